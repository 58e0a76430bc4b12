/*
 * Receives a tapped desktop row's view, layout position, bound DesktopItem and current OPSTATUS.
 */
package com.baidu.newbridge.desktop.adapter;

import android.view.View;

import com.baidu.newbridge.desktop.model.DesktopItem;
import com.baidu.newbridge.desktop.model.OPSTATUS;

public interface OnItemClickListener {
    void onItemClick(View view, int position, DesktopItem item, OPSTATUS status);
}
