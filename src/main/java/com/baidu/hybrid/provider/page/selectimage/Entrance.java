/*
 * Starts image picking for a container: the camera through TakePhotoUtil, or the album page
 * through a view intent whose URI is the configured scheme plus "://albums". The results come back
 * to the container under the two request codes.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.content.Intent;
import android.net.Uri;

import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.service.ServiceManager;

/**
 * Starts the two ways of picking images for a page: the camera (result request 1000) and the album
 * grid (result request 1001, with "result" holding the picked images).
 */
public class Entrance {

    /**
     * Request codes the container tells apart in its activity result, so they must stay distinct.
     */
    public static final int REQUEST_TAKE_PHOTO = 1000;
    public static final int REQUEST_SELECT_GALLERY = 1001;

    /**
     * Opens the camera; the returned util knows where the photo is saved.
     */
    public TakePhotoUtil doTakePhoto(HybridContainer container) {
        TakePhotoUtil takePhoto = new TakePhotoUtil(container);
        // take runs before the util is returned, so the caller holds it to find the saved photo
        // when the result arrives.
        takePhoto.take();
        return takePhoto;
    }

    /**
     * Opens the album grid allowing up to limit images.
     */
    public void doSelectGalley(HybridContainer container, int limit) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceManager.instance().configService()
                .getLocalString("scheme") + "://albums"));
        // The maximum count travels as the "limit" extra of the intent.
        intent.putExtra("limit", limit);
        container.startActivityForResult(intent, REQUEST_SELECT_GALLERY);
    }
}
