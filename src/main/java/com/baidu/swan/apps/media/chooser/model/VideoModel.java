/*
 * Carries a video entry for the media chooser. The setters record its size, the time added,
 * duration, width and height, and getSize returns the stored size. Each setter writes straight
 * into its field without checks, so zero or negative values are kept as given.
 */
package com.baidu.swan.apps.media.chooser.model;

import android.os.Parcel;

public class VideoModel implements MediaModel {
    public VideoModel() {
    }

    public VideoModel(String text) {
    }

    private long dateAdded;
    private long duration;
    private int height;
    private long size;
    private int width;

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

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void writeToParcel(Parcel parcel, int value) {
    }
}
