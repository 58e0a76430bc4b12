/*
 * Callback the photo source dialog calls when the user picks the camera or the gallery, or when
 * the dialog closes.
 */
package com.baidu.hybrid.provider.page.selectimage;

/**
 * The choice made in the photo source dialog.
 */
public interface AlbumSelectCallback {

    void doPhoto();

    void doGallery();

    void doDismiss();
}
