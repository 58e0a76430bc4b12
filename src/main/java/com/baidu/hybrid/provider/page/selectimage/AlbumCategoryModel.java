/*
 * Holds one album category: its path, its display name and its images, all non-null by default.
 */
package com.baidu.hybrid.provider.page.selectimage;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AlbumCategoryModel {
    public String categoryPath = "";
    public String categoryName = "";
    public ArrayList<AlbumItem> categoryImages = new ArrayList<AlbumItem>();
    private AtomicInteger categoryPos;
}
