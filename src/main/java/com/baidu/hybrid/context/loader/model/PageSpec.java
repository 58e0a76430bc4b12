/*
 * Immutable entry of the page mapping: all four fields are final and set once by the constructor,
 * so a spec cannot change after it is built.
 */
package com.baidu.hybrid.context.loader.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * One page of the scheme mapping: the name a link's host gives, the fragment that shows it (null
 * when the activity shows it alone) and the activity that hosts it (null for the mapping's
 * loader).
 */
public class PageSpec {

    public final String name;
    public final Class<? extends Fragment> fragment;
    public final Class<? extends Activity> activity;
    /**
     * Only records whether the page needs login; nothing in this class checks or enforces it.
     */
    public final boolean needLogin;

    public PageSpec(String name, Class<? extends Fragment> fragment, Class<? extends Activity> activity, boolean needLogin) {
        this.name = name;
        this.fragment = fragment;
        this.activity = activity;
        this.needLogin = needLogin;
    }
}
