package com.baidu.swan.apps.media.chooser.model;

import android.os.Parcel;

public class VideoModel implements MediaModel {
    public VideoModel() {
    }

    public VideoModel(String text) {
    }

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
        return 0L;
    }

    public int getStability() {
        return 0;
    }

    public String getTempPath() {
        return null;
    }

    public void setDateAdded(long value) {
    }

    public void setDuration(long value) {
    }

    public void setHeight(int value) {
    }

    public void setSize(long value) {
    }

    public void setWidth(int value) {
    }

    public void writeToParcel(Parcel parcel, int value) {
    }
}
