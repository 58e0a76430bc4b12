/*
 * Bottom popup holding a wheel of strings with a title, OK and Cancel, built on BasePopupWindow's
 * hooks for finding views and wiring logic. setItem loads the strings and selects the first, the
 * wheel's onSelected callback tracks the current choice, and OK hands that string to the
 * PopupWindowDelegate before closing. While shown, the anchor view consumes key events; dismiss
 * releases it.
 */
package com.baidu.newbridge.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.commonkit.app.SystemManager;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.baidu.topsaler.customui.wheelview.WheelView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class WheelSelectorPopupWindow extends BasePopupWindow {

    /**
     * Position selected after items are loaded, and the offset passed to the wheel.
     */
    private static int ITEM_DEFAULT_POSITION = 0;
    private static int ITEM_OFFSET_ON_WHEEL = 1;

    private WheelView mItemPicker;
    private List<String> mItems;

    private TextView mTextViewOk;
    private TextView mTextViewCancel;
    private TextView mTextViewTitle;

    private PopupWindowDelegate mDelegate;

    private String mSelectedItem;

    private int mSelectedIndex;

    public WheelSelectorPopupWindow(Activity activity, View view, List<String> item) {
        super(activity, R.layout.popop_item_layout, view, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Needs the views found first, since it uses mItemPicker. The initial selection is captured so
     * that OK without scrolling returns the first item.
     */
    public void setItem(final List<String> items) {
        mItems = items;
        mItemPicker.setOffset(ITEM_OFFSET_ON_WHEEL);
        mItemPicker.setItems(mItems);
        mItemPicker.setSelection(ITEM_DEFAULT_POSITION);
        mSelectedItem = mItemPicker.getSelectedItem();
    }

    /**
     * Only moves the wheel; mSelectedItem changes only through the onSelected callback.
     */
    public void setDefaultPosition(int position) {
        mItemPicker.setSelection(position);
    }

    @Override
    protected void findView() {

        mItemPicker = (WheelView) getViewById(R.id.item_picker);
        mTextViewOk = (TextView) getViewById(R.id.tv_ok);
        mTextViewTitle = (TextView) getViewById(R.id.tv_title);
        mTextViewTitle.setText("");
        mTextViewCancel = (TextView) getViewById(R.id.tv_cancel);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {

        mItemPicker.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mSelectedIndex = selectedIndex;
                mSelectedItem = item;
            }
        });
        mTextViewOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delegate receives the string last recorded, or null if setItem was never
                // called.
                if (mDelegate != null) {
                    mDelegate.onOkClick(mSelectedItem);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void show() {
        // The popup spans the full display width.
        int width = SystemManager.getWindowManager().getDefaultDisplay().getWidth();
        SystemManager.getWindowManager().getDefaultDisplay().getHeight();
        setWidth(width);
        // getHeight returns the popup's current height, so the height set earlier is kept.
        setHeight(getHeight());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mAnchorView.setFocusable(true);
        mAnchorView.setFocusableInTouchMode(true);
        // Returning true consumes every key event reaching the anchor while the popup is open.
        mAnchorView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        this.showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        // The key listener is cleared before closing so that the anchor handles keys normally
        // again.
        mAnchorView.setOnKeyListener(null);
        super.dismiss();
    }

    public void setTitle(String title) {
        mTextViewTitle.setText(title);
    }

    /**
     * Sets the host activity's window alpha, from 0 (transparent) to 1 (opaque); allAlpha restores
     * 1.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public void allAlpha() {
        setBackgroundAlpha(1.0f);
    }

    public interface PopupWindowDelegate {
        void onOkClick(String selectedItem);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        mDelegate = delegate;
    }

}
