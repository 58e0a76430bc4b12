package com.baidu.hybrid.model;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * An activity on the page stack, with the page id (tag) and sub id the page set for it. The
 * activity is held weakly, so the stack does not keep a finished activity alive.
 */
public class ActivityData {

    private final WeakReference<Activity> activity;
    private String tag;
    private String subTag;

    public ActivityData(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        return activity.get();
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
