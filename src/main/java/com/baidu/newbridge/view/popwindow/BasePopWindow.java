/*
 * Base class for popups: it inflates the subclass layout, records the screen size, and makes the
 * popup focusable and dismissable by outside touch. The construction hooks initViews, initEvents
 * and init then run in that order. The show helpers place the popup at the top, bottom or center
 * of the window, or as a drop-down below a given view.
 */
package com.baidu.newbridge.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.newbridge.view.baseview.PrepareView;

/**
 * 该类是所有PopUpWindow的基类，封装了一部分的初始化逻辑，具体弹出窗口需实现这个类做个性化的需求
 */
abstract public class BasePopWindow extends PopupWindow implements PrepareView {

    /**
     * Screen width and height in pixels, read once at construction.
     */
    protected int mWidth;

    protected int mHight;

    public Activity activity;

    public View conentView;

    public View tagView;

    /**
     * 弹窗样式类型
     */
    public enum PopWindowStytle {
        HANDLER_POP, MSG_DETAIL_POP, MSG_SELECT_POP, STATICS_SELECT_POP
    }

    public BasePopWindow(Activity context) {
        super(context);
        this.activity = context;
        // This placeholder background is replaced below by a transparent ColorDrawable, which is
        // the background the popup keeps.
        setBackgroundDrawable(new BitmapDrawable());
        // The layout id comes from getLayoutId(), which is called during construction.
        conentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                getLayoutId(), null);
        mHight = context.getWindowManager().getDefaultDisplay().getHeight();
        mWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(conentView);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));
        // These hooks run inside the base constructor, before any subclass field initializers run,
        // so they can rely only on conentView and the fields set above.
        initViews();
        initEvents();
        init();
    }

    /**
     * Only forwards to PopupWindow. No layout is inflated, no hooks run, and activity and
     * conentView stay null.
     */
    public BasePopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showViewTopCenter(View view) {
        this.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showViewBottomCenter(View view) {
        this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showViewCenter(View view) {
        this.showAtLocation(view, Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Remembers the anchor in tagView and then shows the popup just below it.
     */
    public void showPopupWindow(View view) {
        this.tagView = view;
        this.showAsDropDown(this.tagView);
    }

    public abstract void init();

    public abstract void initEvents();

    public abstract void initViews();

}
