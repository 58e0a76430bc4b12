/*
 * Shows a centered tip popup whose layout holds four step rows. findView fills each row's text
 * with a fixed instruction and hides the number view of the fourth row. The yes button dismisses
 * the popup and then notifies an optional delegate. findView must run before setListener, because
 * the click listener is attached to the button that findView looks up. show dims the host
 * activity's window to half opacity through setBackgroundAlpha, and allAlpha sets it back to fully
 * opaque.
 */
package com.baidu.newbridge.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BcpSourceTipPopWindow extends BasePopupWindow {
    /**
     * 是
     */
    private LinearLayout mLinearLayoutBtnOk;

    /**
     * 代理
     */
    private PopupWindowDelegate mDelegate;

    public BcpSourceTipPopWindow(Activity context, View anchorView) {
        super(context, R.layout.view_bcp_source_tip_pw, anchorView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void findView() {
        mLinearLayoutBtnOk = (LinearLayout) getViewById(R.id.ll_button_yes);

        // Each step row reuses the same inner ids, so txt and num are looked up inside the row
        // view rather than from the popup root, where the id would be ambiguous.
        View step1 = getViewById(R.id.step1);
        TextView textView1 = step1.findViewById(R.id.txt);
        View step2 = getViewById(R.id.step2);
        TextView textView2 = step2.findViewById(R.id.txt);
        View step3 = getViewById(R.id.step3);
        TextView textView3 = step3.findViewById(R.id.txt);
        View step4 = getViewById(R.id.step4);
        TextView textView4 = step4.findViewById(R.id.txt);
        TextView numb4 = step4.findViewById(R.id.num);
        // Only the fourth row's num view is hidden; the first three rows keep theirs.
        numb4.setVisibility(View.GONE);

        textView1.setText("1. 基木鱼-站点管理-我的站点");
        textView2.setText("2. 选择站点-编辑");
        textView3.setText("3. 组件-营销组件-咨询-底部悬浮/侧边中部悬浮");
        textView4.setText("4. 高级设置-勾选:展示引导邀请");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        mLinearLayoutBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the delegate is called, so a delegate that opens
                // another popup runs after this one is gone.
                dismiss();
                if (mDelegate != null) {
                    mDelegate.onYesClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    @Override
    public void show() {
        // The alpha applies to the whole activity window behind the popup, so 0.5 dims the screen
        // around it.
        setBackgroundAlpha(0.5f);
        showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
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
        // Editing lp alone does not refresh the window; setAttributes is what applies the new
        // alpha on screen.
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
         */
        void onYesClick();

    }
}
