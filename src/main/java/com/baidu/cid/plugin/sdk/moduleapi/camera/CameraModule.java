/*
 * Serves a plugin's request to take a photo: it starts the system camera app and tells the plugin
 * where the picture will be saved.
 */
package com.baidu.cid.plugin.sdk.moduleapi.camera;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.cid.plugin.sdk.platform.module.INaServiceCallback;
import com.baidu.cid.plugin.sdk.platform.module.NaService;
import com.baidu.cid.plugin.sdk.platform.module.NaServiceAnnotation;

/**
 * Lets a plugin page take a picture with the device camera.
 */
public class CameraModule extends NaService {

    public static final int REQUEST_CODE_TAKE_PICTURE = 8702;

    /**
     * Opens the camera, which writes the picture to a new media store entry, and answers with that
     * entry's uri, or "" when the camera can't be opened.
     */
    @NaServiceAnnotation
    public void takePicture(INaServiceCallback naServiceCallback) {
        // startActivityForResult exists only on an Activity, so any other UI context answers with
        // an empty string.
        if (!(uiContext instanceof Activity)) {
            naServiceCallback.invoke("");
            return;
        }
        Activity activity = (Activity) uiContext;
        Uri output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture; insert returns
        // null when the media store refuses the entry.
        if (output == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            naServiceCallback.invoke("");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        // The uri is sent as soon as the camera starts, before any picture is taken. The outcome
        // comes back to the activity's onActivityResult under REQUEST_CODE_TAKE_PICTURE.
        naServiceCallback.invoke(output.toString());
    }
}
