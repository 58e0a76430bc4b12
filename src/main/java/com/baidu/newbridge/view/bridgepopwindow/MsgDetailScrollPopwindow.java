/*
 * Popup window with no behavior of its own: it takes its size from BasePopWindow's mWidth and
 * mHight and leaves every lifecycle hook empty.
 */
package com.baidu.newbridge.view.bridgepopwindow;

import android.app.Activity;

import com.baidu.newbridge.view.popwindow.BasePopWindow;

public class MsgDetailScrollPopwindow extends BasePopWindow {
    public MsgDetailScrollPopwindow(Activity acitvity) {
        super(acitvity);
        this.setWidth(mWidth);
        this.setHeight(mHight);
    }

    @Override
    public Object getUiScreen() {
        // Unlike HandlerPopWindow, the UI screen here is the window itself, not its content view.
        return this;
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
        return 2131493535;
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
