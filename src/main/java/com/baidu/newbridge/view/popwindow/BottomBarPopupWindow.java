/*
 * Shows a close-button popup 78% of the display wide, placed just above an anchor view and
 * centered on it horizontally. show must measure the content before showing it, because both
 * offsets depend on the content's measured width and height. Those sizes are unknown until measure
 * runs. makeDropDownMeasureSpec turns the popup's width and height settings into the specs used
 * for that measure. Unlike the dimming popups, show ends with allAlpha, which leaves the host
 * window fully opaque.
 */
package com.baidu.newbridge.view.popwindow;

import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import androidx.core.widget.PopupWindowCompat;

import com.baidu.commonkit.app.SystemManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.DisplayUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BottomBarPopupWindow extends BasePopupWindow {
    /**
     * 关闭按钮
     */
    private View mCloseBtn;



    /**
     * 代理
     */
    private PopupWindowDelegate mDelegate;
    public static final String PREF_KEY_SHOWN = "bottombarpopupwindow_has_shown";

    public BottomBarPopupWindow(Activity context, View anchorView) {
        super(context, R.layout.view_bottom_bar_popup_window, anchorView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void findView() {
        mCloseBtn = getViewById(R.id.btn_close);

    }

    @Override
    protected void processLogic() {
        mCloseBtn.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void show() {
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        int popWidth;
        int popHeight;
        // Example: a 1080 px wide display gives 1080 * 0.78 = 842.4, which the int cast truncates
        // to 842.
        popWidth = (int) (SystemManager.getWindowManager().getDefaultDisplay().getWidth() * 0.78);
        popHeight = SystemManager.getWindowManager().getDefaultDisplay().getHeight();
        setWidth(popWidth);
        setHeight(DisplayUtil.dp2px(mActivity, 74));
        // This WRAP_CONTENT height replaces the dp height set on the line above, so the popup's
        // height follows its content.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the example width, 842 is measured EXACTLY, while the WRAP_CONTENT height becomes
        // UNSPECIFIED so the content reports its natural height.
        getContentView().measure(makeDropDownMeasureSpec(getWidth()),
                makeDropDownMeasureSpec(getHeight()));
        //计算水平偏移量，保证与控件居中对齐
        int offsetX = -Math.abs(getContentView().getMeasuredWidth() - mAnchorView.getWidth()) / 2;
        //计算向上偏移量，保证显示在控件以上
        int offsetY = -(getContentView().getMeasuredHeight() + mAnchorView.getHeight());
        // A drop-down starts at the anchor's bottom edge. offsetY lifts the popup so its bottom
        // meets the anchor's top, and the extra 8 dp lowers it to overlap the anchor by 8 dp.
        // Example: measured width 842 and anchor width 200 give offsetX = -321. The popup's left
        // edge sits 321 px left of the anchor, and both centers line up at 100 px past the
        // anchor's left edge.
        PopupWindowCompat.showAsDropDown(this, mAnchorView, offsetX, offsetY + DisplayUtil.dp2px(mActivity, 8), Gravity.START);
        allAlpha();

    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha float
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // 获取当前窗口的WindowManager.LayoutParams
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // 设置背景图片的透明度
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public void allAlpha() {
        setBackgroundAlpha(1.0f);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        mDelegate = delegate;
    }

    public interface PopupWindowDelegate {
        /**
         * 回调
         *
         * @param date String
         */
        void onOkClick(String date);

        /**
         * 回调
         */
        void onCancelClick();
    }

    /**
     * 将设定的尺寸转换以供指定
     *
     * @param measureSpec int
     * @return int
     */
    public static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        // WRAP_CONTENT is a negative flag, not a size, so it is measured UNSPECIFIED; any other
        // value is treated as a pixel size and measured EXACTLY.
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = MeasureSpec.UNSPECIFIED;
        } else {
            mode = MeasureSpec.EXACTLY;
        }
        // getSize strips the mode bits, so a plain pixel count such as 842 passes through
        // unchanged.
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureSpec), mode);
    }
}
