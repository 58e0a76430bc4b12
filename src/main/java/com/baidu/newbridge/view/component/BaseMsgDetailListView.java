/*
 * getLayoutId runs inside this constructor, before a subclass's field initializers and constructor
 * body, so its result must need neither. baseView stays null until the subclass sets it.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.view.baseview.MsgDetailListScreen;

/**
 * A row of a detail list that inflates its own layout (getLayoutId) into itself; baseView is the
 * row's main text, which each subclass looks up in its layout.
 */
public abstract class BaseMsgDetailListView extends LinearLayout implements MsgDetailListScreen {

    public TextView baseView;

    public BaseMsgDetailListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }
}
