/*
 * Click callback from LabelView; position receives the row's tag, not its index.
 */
package com.baidu.newbridge.mine.view;

import android.view.View;

/**
 * item 点击
 */

public interface OnLabelItemClick {

    void onItemClick(int position, View view);

}
