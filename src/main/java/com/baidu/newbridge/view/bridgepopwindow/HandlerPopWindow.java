/*
 * Popup window with no behavior of its own: it sizes itself from inherited dimensions, sets an
 * animation style, and exposes the inherited content view as its UI screen; every lifecycle hook
 * is empty.
 */
package com.baidu.newbridge.view.bridgepopwindow;

import android.app.Activity;

import com.baidu.newbridge.view.popwindow.BasePopWindow;

public class HandlerPopWindow extends BasePopWindow {

    public HandlerPopWindow(Activity acitvity) {
        super(acitvity);
        // Sized from BasePopWindow's mWidth and mHight fields.
        this.setWidth(mWidth);
        this.setHeight(mHight);

        this.setAnimationStyle(2131886329);
    }

    @Override
    public Object getUiScreen() {
        return conentView;
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public int getLayoutId() {
        return 2131493443;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }
}
