/*
 * Groups chooser media by folder. mediaList keeps entries in insertion order, and getMedias
 * returns that same list, not a copy. compareTo sorts by lastModified, newest first: folders
 * stamped 200 and 100 sort as 200 then 100. Long.compare avoids the overflow that subtracting the
 * stamps could cause.
 */
package com.baidu.swan.apps.media.chooser.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A folder of the album: its name, path, newest modification time and the media in it. Folders
 * sort newest first; two folders are equal when name and path are.
 */
public class MediaDir implements Comparable<MediaDir> {

    public ArrayList<MediaModel> mediaList = new ArrayList<>();

    private String name;
    private String path;
    private long lastModified;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void addMedia(MediaModel media) {
        mediaList.add(media);
    }

    public ArrayList<MediaModel> getMedias() {
        return mediaList;
    }

    @Override
    public int compareTo(MediaDir other) {
        return Long.compare(other.lastModified, lastModified);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaDir)) {
            return false;
        }
        MediaDir other = (MediaDir) obj;
        return TextUtils.equals(name, other.name) && TextUtils.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        // Computed as 31 times the name hash plus the path hash, with null counted as 0. This
        // matches equals, where TextUtils.equals treats two nulls as equal, so equal folders hash
        // alike.
        return (name == null ? 0 : name.hashCode()) * 31 + (path == null ? 0 : path.hashCode());
    }
}
