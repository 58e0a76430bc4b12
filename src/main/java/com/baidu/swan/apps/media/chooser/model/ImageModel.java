/*
 * Carries an image entry for the media chooser. The setters store its size and the time it was
 * added, each written as given without checks. getSize returns the stored size as the MediaModel
 * contract asks.
 */
package com.baidu.swan.apps.media.chooser.model;

import android.os.Parcel;

public class ImageModel implements MediaModel {
    public ImageModel() {
    }

    public ImageModel(String text) {
    }

    private long dateAdded;
    private long size;

    public int compareTo(MediaModel mediaModel) {
        return 0;
    }

    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return null;
    }

    public long getSize() {
        return size;
    }

    public int getStability() {
        return 0;
    }

    public String getTempPath() {
        return null;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void writeToParcel(Parcel parcel, int value) {
    }
}
