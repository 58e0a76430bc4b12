/*
 * Builds a focusable popup around an inflated layout and runs three subclass hooks from its
 * constructor, so subclasses set up their views and data in those hooks rather than in their own
 * constructors.
 */
package com.baidu.topsaler.customui.formmanager.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the popups shown at an anchor view. It inflates the layout as the popup's content, then
 * has the subclass find its views, set its listeners and fill them, in that order; show() places
 * it. The popup takes focus and closes on a touch outside it.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Activity mActivity;

    protected View mAnchorView;

    public BasePopupWindow(Activity activity, int layoutId, View anchorView, int width, int height) {
        super(View.inflate(activity, layoutId, null), width, height, true);
        // The activity and anchor are stored before the hooks run, so findView, setListener and
        // processLogic can already use them.
        mActivity = activity;
        mAnchorView = anchorView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // These hooks run inside the superclass constructor, before the subclass's field
        // initializers and constructor body, so subclass fields still hold their default values
        // here.
        findView();
        setListener();
        processLogic();
    }

    /**
     * The view of the popup's content with this id.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewById(int id) {
        // The cast is unchecked: asking for the wrong view type throws ClassCastException where
        // the result is assigned.
        return (V) getContentView().findViewById(id);
    }

    protected abstract void findView();

    protected abstract void setListener();

    protected abstract void processLogic();

    public abstract void show();
}
