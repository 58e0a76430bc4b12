/*
 * The constructor calls getLayoutId and initUI, which come through ListItemScreen, before the
 * subclass is fully built. They run before the subclass's field initializers and constructor body,
 * so they must not rely on either.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.view.baseview.ListItemScreen;

/**
 * A list row that inflates its own layout (getLayoutId) into itself and then binds its views
 * (initUI); the place, time and content texts most rows show are kept here for the subclasses.
 */
public abstract class BaseListItemView extends LinearLayout implements ListItemScreen {

    protected TextView tvLocale;

    protected TextView tvTime;

    protected TextView tvContent;

    public BaseListItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initUI();
    }
}
