/*
 * Shows a full-width popup anchored at the bottom of the window. Its only control, a close button,
 * dismisses the popup and records the click for analytics. show() dims the host activity's window
 * to half opacity, and allAlpha() sets it back to full opacity.
 */
package com.baidu.newbridge.view.popwindow;

import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AgentCofigAuthorizeHasHandledPopupWindow extends BasePopupWindow {

    private LinearLayout mCloseBtn;

    public AgentCofigAuthorizeHasHandledPopupWindow(Activity activity, View anchor) {
        super(activity, R.layout.authorize_has_handuled_popwindow_view, anchor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    protected void findView() {
        // The close button is a LinearLayout in this layout, not a Button.
        mCloseBtn = (LinearLayout) getViewById(R.id.close_btn);
    }

    @Override
    protected void processLogic() {

        mCloseBtn.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View view) {
                // Dismissing does not restore the window opacity; callers use allAlpha for that.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void show() {
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);//设置pw弹出的位置
        // The transparent background and the focus and outside-touch flags are applied after the
        // popup is shown.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);

    }

    public void setBackgroundAlpha(float f){
        // Changes the alpha of the whole activity window, 0 being invisible and 1 opaque, not the
        // alpha of the popup.
        WindowManager.LayoutParams params=mActivity.getWindow().getAttributes();
        params.alpha=f;
        mActivity.getWindow().setAttributes(params);
    }

    public void allAlpha(){
        setBackgroundAlpha(1f);
    }

}
