/*
 * Gives list animations the ViewGroup that holds the list's rows.
 */
package com.baidu.newbridge.view.baseview;

import android.view.ViewGroup;

/**
 * A list view as the list animations see it.
 */
public interface ListViewWrapper {

    ViewGroup getListView();
}
