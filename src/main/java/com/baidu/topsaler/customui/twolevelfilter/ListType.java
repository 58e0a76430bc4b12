package com.baidu.topsaler.customui.twolevelfilter;

/**
 * listview类型
 */
public enum ListType {

    /**
     * 普通
     */
    NORMAL,
    /**
     * 收藏夹
     */
    FAV,
    /***
     * 搜索
     */
    SEARCH
}
