/*
 * Holds the title of one search-history entry, read through getTitle.
 */
package com.baidu.topsaler.customui.searchview;

public class SearchHistoryItemModel {
    private String title;

    public String getTitle() {
        return title;
    }
}
