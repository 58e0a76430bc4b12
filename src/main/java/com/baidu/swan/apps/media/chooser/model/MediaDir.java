package com.baidu.swan.apps.media.chooser.model;

import java.util.ArrayList;
import java.util.List;

public class MediaDir {
    public ArrayList<MediaModel> mediaList;

    public MediaDir() {
    }

    public void addMedia(MediaModel mediaModel) {
    }

    public List<T:T:Comparable> getMedias() {
        return null;
    }

    public String getPath() {
        return null;
    }

    public void setLastModified(long value) {
    }

    public void setName(Object obj) {
    }

    public void setPath(String text) {
    }
}
