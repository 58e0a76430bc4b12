/*
 * Holds one named form group's ordered row models; getRows returns the list itself, so
 * FormParseManager inserts, removes and renumbers rows directly in it.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单组数据,
 * 存放的是条目数据
 */
public class NativeFormGroupModel {

    /*
     * 行rows数据 List。
     * */
    private List<NativeFormRowModel> rows = new ArrayList<>();

    //分组name
    public String name;

    public List<NativeFormRowModel> getRows() {
        return rows;
    }

    public String getName() {
        return name;
    }
}
