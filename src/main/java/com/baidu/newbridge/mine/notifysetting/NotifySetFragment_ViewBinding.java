/*
 * Connects NotifySetFragment's fields to views in the inflated layout and routes three clicks to
 * its @OnClick methods, then undoes both in unbind. Every lookup is required, so a missing id
 * throws with the quoted field description. Fragment methods that read these fields rely on this
 * binding having run. unbind nulls all of them, which is why the fragment's delayed callbacks
 * check views for null.
 */
package com.baidu.newbridge.mine.notifysetting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.newbridge.mine.view.BindWXBtn;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.SwitchButton;

public class NotifySetFragment_ViewBinding implements Unbinder {
    /**
     * Nulled in unbind, so a second unbind call throws IllegalStateException.
     */
    private NotifySetFragment target;

    /**
     * These three views are kept only so unbind can remove the click listeners it set on them.
     */
    private View systemConfigStateLayoutView;
    private View soundConfigLayoutView;
    private View msgExceptionCheckLayoutView;

    public NotifySetFragment_ViewBinding(final NotifySetFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, 0x7f090bf2, "field 'mTitleBar'", BGATitleBar.class);
        // Looked up as a plain View first because it needs both the field assignment and a click
        // listener; castView then checks the RelativeLayout type.
        View view = Utils.findRequiredView(source, 0x7f0907f2, "field 'mSystemConfigStateLayout' and method 'onMsgSystemConfigClick'");
        target.mSystemConfigStateLayout = Utils.castView(view, 0x7f0907f2, "field 'mSystemConfigStateLayout'", RelativeLayout.class);
        systemConfigStateLayoutView = view;
        // The debouncing listener filters rapid repeated clicks before calling
        // onMsgSystemConfigClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMsgSystemConfigClick();
            }
        });
        target.mPushNotifySettingEnterLayout = Utils.findRequiredViewAsType(source, 0x7f0907f0, "field 'mPushNotifySettingEnterLayout'", LinearLayout.class);
        target.mMessageCenterRemindLayout = Utils.findRequiredViewAsType(source, 0x7f09014f, "field 'mMessageCenterRemindLayout'", LinearLayout.class);
        target.mSystemConfigStateOn = Utils.findRequiredViewAsType(source, 0x7f090b9d, "field 'mSystemConfigStateOn'", LinearLayout.class);
        target.mSystemConfigStateOff = Utils.findRequiredViewAsType(source, 0x7f090b9c, "field 'mSystemConfigStateOff'", LinearLayout.class);
        target.mPcOnlineSwitchBtn = Utils.findRequiredViewAsType(source, 0x7f090151, "field 'mPcOnlineSwitchBtn'", BindWXBtn.class);
        // Same pattern as above, binding the sound config row and routing its clicks to
        // onSoundConfigClick.
        view = Utils.findRequiredView(source, 0x7f090aa7, "field 'mSoundConfigLayout' and method 'onSoundConfigClick'");
        target.mSoundConfigLayout = Utils.castView(view, 0x7f090aa7, "field 'mSoundConfigLayout'", RelativeLayout.class);
        soundConfigLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSoundConfigClick();
            }
        });
        target.mAppClueCallFloatSwitchOther = Utils.findRequiredViewAsType(source, 0x7f09014c, "field 'mAppClueCallFloatSwitchOther'", SwitchButton.class);
        // wx_config and wxTitle are declared as View in the fragment, so they are bound with no
        // type cast.
        target.wx_config = Utils.findRequiredView(source, 0x7f090e22, "field 'wx_config'");
        target.wxTitle = Utils.findRequiredView(source, 0x7f090e26, "field 'wxTitle'");
        target.wxTextState = Utils.findRequiredViewAsType(source, 0x7f0907d1, "field 'wxTextState'", TextView.class);
        target.mAppClueCallFloatMiuiVivo = Utils.findRequiredViewAsType(source, 0x7f090c58, "field 'mAppClueCallFloatMiuiVivo'", TextView.class);
        target.mClueInfoPhoneLayoutOther = Utils.findRequiredViewAsType(source, 0x7f09014a, "field 'mClueInfoPhoneLayoutOther'", LinearLayout.class);
        target.mClueInfoPhoneLayoutMiuiVivo = Utils.findRequiredViewAsType(source, 0x7f090149, "field 'mClueInfoPhoneLayoutMiuiVivo'", LinearLayout.class);
        // Binds the message exception check row and routes its clicks to onMsgExceptionCheckClick.
        view = Utils.findRequiredView(source, 0x7f0907ee, "field 'mMsgExceptionCheckLayout' and method 'onMsgExceptionCheckClick'");
        target.mMsgExceptionCheckLayout = Utils.castView(view, 0x7f0907ee, "field 'mMsgExceptionCheckLayout'", LinearLayout.class);
        msgExceptionCheckLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMsgExceptionCheckClick();
            }
        });
        target.switchVibration = Utils.findRequiredViewAsType(source, 0x7f090db9, "field 'switchVibration'", BindWXBtn.class);
        target.switchSound = Utils.findRequiredViewAsType(source, 0x7f090aac, "field 'switchSound'", BindWXBtn.class);
    }

    @Override
    public void unbind() {
        NotifySetFragment target = this.target;
        // Local copy is checked first so a repeated unbind fails fast instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mSystemConfigStateLayout = null;
        target.mPushNotifySettingEnterLayout = null;
        target.mMessageCenterRemindLayout = null;
        target.mSystemConfigStateOn = null;
        target.mSystemConfigStateOff = null;
        target.mPcOnlineSwitchBtn = null;
        target.mSoundConfigLayout = null;
        target.mAppClueCallFloatSwitchOther = null;
        target.wx_config = null;
        target.wxTitle = null;
        target.wxTextState = null;
        target.mAppClueCallFloatMiuiVivo = null;
        target.mClueInfoPhoneLayoutOther = null;
        target.mClueInfoPhoneLayoutMiuiVivo = null;
        target.mMsgExceptionCheckLayout = null;
        target.switchVibration = null;
        target.switchSound = null;

        // Removing the listeners drops their references to the fragment before the saved views are
        // released.
        systemConfigStateLayoutView.setOnClickListener(null);
        systemConfigStateLayoutView = null;
        soundConfigLayoutView.setOnClickListener(null);
        soundConfigLayoutView = null;
        msgExceptionCheckLayoutView.setOnClickListener(null);
        msgExceptionCheckLayoutView = null;
    }
}
