/*
 * Serializable selectable option made of a title, an optional id and a select flag that starts
 * false.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class SelectDataModel implements KeepAttr, Serializable {

    public String title;
    public String id;
    public boolean select;

    public SelectDataModel(String _title, String _id) {
        this.title = _title;
        this.id = _id;
    }

    /**
     * Creates a title-only option; id stays null.
     */
    public SelectDataModel(String _title) {
        title = _title;
    }
}
