/*
 * Declares the image work a host must implement: styling a Fresco drawee hierarchy, adjusting an
 * image request builder from string options, and previewing, saving, choosing or compressing
 * images, where the last three take their arguments as one JSON object.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Map;

import org.json.JSONObject;

/**
 * swanApp 有关image的接口适配
 */
public interface ISwanAppImage {
    void applyImageHierarchy(GenericDraweeHierarchy hierarchy, boolean isSmartApp);

    void previewImages(Context context, String[] urls, int current);

    ImageRequestBuilder configureImageRequest(ImageRequestBuilder builder, Map<String, String> options);

    void saveImageToAlbum(Context context, JSONObject params);

    void chooseImage(Context context, JSONObject params);

    void compressImage(Context context, JSONObject params);

}
