/*
 * Shows a bottom popup that asks the user to authorize or refuse a request, with four time-span
 * buttons of which exactly one is selected. findView binds the views, then processLogic links each
 * button to its position in a parallel list of span strings and wires the clicks. Refuse and
 * confirm pass the selected span string to the delegate without dismissing the popup, and close
 * only dismisses it. As in the sibling popup, show() dims the activity window until allAlpha()
 * restores it.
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
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.List;

public class AgentConfigAuthorizeMsgPopupWindow extends BasePopupWindow {
    private TextView mRefuseBtn;
    private TextView mConfirmBtn;
    private LinearLayout mCloseBtn;
    private TextView mName;
    private List<TextView> mBtnList;
    /**
     * Index into both mBtnList and mTimeSpanList. It starts at 0, which matches the first button
     * being pre-selected.
     */
    private int selectedIndex = 0;
    private TextView mTimeSpanBtn0;
    private TextView mTimeSpanBtn3;
    private TextView mTimeSpanBtn7;
    private TextView mTimeSpanBtn30;
    private List<String> mTimeSpanList;
    private String mHeaderName = "";

    private PopupWindowDelegate mDelegate;

    /**
     * The header name is written only if mName is already bound when the constructor body runs.
     */
    public AgentConfigAuthorizeMsgPopupWindow(Activity activity, View anchor, String headerName, PopupWindowDelegate delegate) {
        super(activity, R.layout.agent_authorize_msg_view, anchor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDelegate = delegate;
        mHeaderName = headerName;
        if (mName != null) {
            mName.setText(headerName);
        }
    }

    /**
     * Replaces each button's view id with its list index, 0 to 3, so a click handler can recover
     * the position from v.getId(). After this, lookups by the original layout ids no longer find
     * these buttons.
     */
    private void dataInit() {
        mBtnList = Arrays.asList(mTimeSpanBtn0, mTimeSpanBtn3, mTimeSpanBtn7, mTimeSpanBtn30);
        for (int i = 0; i < mBtnList.size(); i++) {
            mBtnList.get(i).setId(i);
        }
        // Parallel to mBtnList: index 2, the third button, maps to "7".
        mTimeSpanList = Arrays.asList("0","3","7","30");
        mTimeSpanBtn0.setSelected(true);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    protected void findView() {
        mRefuseBtn = (TextView) getViewById(R.id.refuse_btn);
        mConfirmBtn = (TextView) getViewById(R.id.confirm_btn);
        mCloseBtn = (LinearLayout) getViewById(R.id.close_btn);
        mName = (TextView) getViewById(R.id.name_txt);
        mTimeSpanBtn0 = (TextView) getViewById(R.id.time_span_0);
        mTimeSpanBtn3 = (TextView) getViewById(R.id.time_span_3);
        mTimeSpanBtn7 = (TextView) getViewById(R.id.time_span_7);
        mTimeSpanBtn30 = (TextView) getViewById(R.id.time_span_30);
    }

    @Override
    protected void processLogic() {
        // Must run after findView, because it reads the bound buttons, and before the loop below,
        // which iterates mBtnList.
        dataInit();

        mRefuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    // Passes the selected span string to the delegate. With the default selection
                    // the delegate receives "0".
                    mDelegate.onRefuseClick(mTimeSpanList.get(selectedIndex));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onConfirmClick(mTimeSpanList.get(selectedIndex));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Clicking the fourth button sets selectedIndex to its id, 3, and deselects the rest, so a
        // later confirm sends "30".
        for (int i = 0; i < mBtnList.size(); i++) {
            mBtnList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(true);
                    selectedIndex = v.getId();
                    refreshTimeSpanBtnsStyle();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void show() {
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);//设置pw弹出的位置
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);

    }

    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = f;
        mActivity.getWindow().setAttributes(params);
    }

    public void allAlpha() {
        setBackgroundAlpha(1f);
    }

    /**
     * Keeps the invariant that only the button at selectedIndex is in the selected state.
     */
    private void refreshTimeSpanBtnsStyle() {
        for (int i = 0; i < mBtnList.size(); i++) {
            TextView btn = mBtnList.get(i);
            if (i == selectedIndex) {
                btn.setSelected(true);
            }else {
                btn.setSelected(false);
            }
        }
    }
    /**
     * Both callbacks receive one of "0", "3", "7" or "30".
     */
    public interface PopupWindowDelegate {
        void onRefuseClick(String time);

        void onConfirmClick(String time);
    }
}
