/*
 * Pairs a fixed activity reference with two strings that start null and change only through their
 * setters; the activity cannot be replaced after construction.
 */
package com.baidu.hybrid.model;

import android.app.Activity;

/**
 * An activity on the page stack, with the page id (tag) and sub id the page set for it. The stack
 * drops the entry when the activity is destroyed.
 */
public class ActivityData {

    private final Activity activity;
    /**
     * Null until setTag; any value, null included, is accepted.
     */
    private String tag;
    private String subTag;

    public ActivityData(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSubTag() {
        return subTag;
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }
}
