/*
 * Builds a focusable PopupWindow from an inflated layout, then calls findView, setListener and
 * processLogic in that order from its own constructor. These hooks therefore run before a
 * subclass's field initialisers and constructor body; show() is left to each subclass to place the
 * popup against mAnchorView.
 */
package com.baidu.newbridge.view.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the popups shown next to an anchor view: it inflates the layout as the content, then lets
 * the subclass find its views, set its listeners and fill them, in that order. show() places it.
 */
public abstract class BasePopupWindowDF extends PopupWindow {

    protected Activity mActivity;

    protected View mAnchorView;

    public BasePopupWindowDF(Activity activity, int layoutId, View anchorView, int width, int height) {
        super(View.inflate(activity, layoutId, null), width, height, true);
        mActivity = activity;
        mAnchorView = anchorView;
        // A background together with outside-touchable lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        findView();
        setListener();
        processLogic();
    }

    /**
     * A view of the popup's content, by id.
     */
    @SuppressWarnings("unchecked")
    protected <VT extends View> VT getViewById(int id) {
        // The caller's target type decides VT, so a wrong type fails with a ClassCastException
        // where the result is assigned.
        return (VT) getContentView().findViewById(id);
    }

    protected abstract void findView();

    protected void setListener() {
    }

    protected abstract void processLogic();

    public abstract void show();
}
