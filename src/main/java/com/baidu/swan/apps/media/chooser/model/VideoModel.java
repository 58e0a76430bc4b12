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

    public void setDateAdded(long value) {
        this.dateAdded = value;
    }

    public void setDuration(long value) {
        this.duration = value;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public void setSize(long value) {
        this.size = value;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public void writeToParcel(Parcel parcel, int value) {
    }
}
