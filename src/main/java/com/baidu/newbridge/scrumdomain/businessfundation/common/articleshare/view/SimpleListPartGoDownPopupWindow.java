/*
 * A full-width popup with a cancel row and two option rows, shown as a drop-down below its anchor
 * view. A tap on an option passes the stored contentModel to a PopupWindowDelegate and then
 * dismisses the popup. dismiss is wrapped so that an OnPopupWindowListener is told both before and
 * after the base dismissal. The BasePopupWindow hooks findView and setListener bind the three text
 * views and attach their listeners, so setListener depends on findView having run. show sets the
 * width and touch flags, makes the anchor absorb key events and restores full window opacity
 * before displaying.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.commonkit.app.SystemManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListModel;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 简单的列表弹框
 */
public class SimpleListPartGoDownPopupWindow extends BasePopupWindow {

    /**
     * Passed unchanged to whichever option callback fires.
     */
    private ArticleShareListModel.ContentModel contentModel;

    private TextView cancelText;
    private TextView firstOptionText;
    private TextView secondOptionText;
    private PopupWindowDelegate delegate;
    private OnPopupWindowListener listener;

    @Override
    protected void findView() {
        // Each id must resolve to a TextView in the popup's layout, or the cast fails.
        cancelText = (TextView) getViewById(R.id.cancel_text);
        firstOptionText = (TextView) getViewById(R.id.first_option_text);
        secondOptionText = (TextView) getViewById(R.id.second_option_text);
    }

    @Override
    protected void setListener() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        firstOptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a delegate an option only dismisses the popup. The callback runs before the
                // popup is dismissed.
                if (delegate != null) {
                    delegate.onFirstOptionSelected(contentModel);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Mirrors the first option, but calls onSecondOptionSelected.
        secondOptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onSecondOptionSelected(contentModel);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    protected SimpleListPartGoDownPopupWindow() {
        super(null, 0, null, 0, 0);
    }

    @Override
    public void show() {
        // The width is read from the default display so the popup spans the full screen width.
        int width = SystemManager.getWindowManager().getDefaultDisplay().getWidth();
        int height = SystemManager.getWindowManager().getDefaultDisplay().getHeight();

        setWidth(width);
        setHeight(getHeight());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mAnchorView.setFocusable(true);
        mAnchorView.setFocusableInTouchMode(true);
        // Returning true reports every key event that reaches the anchor as handled.
        mAnchorView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // Alpha 1.0 takes the branch in setBackgroundAlpha that clears FLAG_DIM_BEHIND, so the
        // window behind stays at full opacity without dimming.
        setBackgroundAlpha(1.0F);
        showAsDropDown(mAnchorView);
    }

    /**
     * 设置popupwindow背景半透明
     *
     * @param alpha (0.0)-1.0
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Only exactly 1.0 clears the dim flag; any other value, for example 0.5, adds
        // FLAG_DIM_BEHIND together with the lowered alpha.
        if (alpha == 1.0f)
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        else
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The changed alpha and flags on the window take effect only once the attributes are
        // written back.
        mActivity.getWindow().setAttributes(lp);
    }

    public interface PopupWindowDelegate {
        void onFirstOptionSelected(ArticleShareListModel.ContentModel contentModel);

        void onSecondOptionSelected(ArticleShareListModel.ContentModel contentModel);
    }

    /**
     * The order is popupWindowWillDismiss, then the base dismissal, then popupWindowDidDismiss;
     * with no listener only the base dismissal runs.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.popupWindowWillDismiss();
        }
        super.dismiss();
        if (listener != null) {
            listener.popupWindowDidDismiss();
        }
    }

    /**
     * Lets a caller react around every dismissal, including the ones that follow an option tap.
     */
    public interface OnPopupWindowListener {

        void popupWindowWillDismiss();

        void popupWindowDidDismiss();
    }

}
