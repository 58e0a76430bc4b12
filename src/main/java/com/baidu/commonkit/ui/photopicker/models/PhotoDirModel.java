package com.baidu.commonkit.ui.photopicker.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of photos as the picker groups them; the cover is its newest photo.
 */
public class PhotoDirModel {

    private final String name;
    private final List<String> paths = new ArrayList<>();

    public PhotoDirModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return paths.isEmpty() ? null : paths.get(0);
    }

    public List<String> getPaths() {
        return paths;
    }

    public void addPath(String path) {
        paths.add(path);
    }
}
