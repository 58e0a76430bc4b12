/*
 * Shows a bottom popup for entering a verification code, optionally with an account field. It
 * gives the caller getters, listener setters and a 60-second resend countdown. show builds the
 * popup and binds every view field, so each other method that touches a view needs show to have
 * run first. Opening the popup dims the activity window to half alpha. Dismissing it restores full
 * alpha and cancels the stored countdown. The caller wires the get-code and confirm actions
 * through the setters and reads input through getAccount, getCode and isInputEmpty.
 */
package com.baidu.crm.lib.account.sample;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.crm.lib.account.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MobilePopupHelper {

    private String pendingText = "";
    private Activity mActivity;
    private PopupWindow popupWindow;
    private TextView tipView;

    // 账号
    private boolean accountMode = false;
    private EditText accountInput;

    // 验证码
    private EditText codeInput;
    private ImageView clearButton;
    private TextView getCodeButton;

    /**
     * Holds the timer from the latest startCountDown so that dismissal can cancel it.
     */
    private CountDownTimer countDownTimer;


    // 确认按钮
    private RelativeLayout mConfirmBtn;

    public MobilePopupHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call inflates a new view and replaces popupWindow and all view fields, so later calls
     * act on the most recently shown popup. The final constructor argument makes the popup
     * focusable, so its inputs can take keyboard input.
     */
    public void show(View view, boolean isAccountMode) {

        // 创建背景图样
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);

        // 创建Window的视图
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.ND, null, false);

        // 创建PopupWindow实例
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup gets three quarters of the display height; for a 1920-pixel display, 1920 * 3
        // / 4 = 1440.
        int height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        popupWindow.setHeight(height * 3 / 4);

        popupWindow.setBackgroundDrawable(dw);

        // 设置popupview加载并显示的位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the window only after showing; the dismiss listener below undoes both the dimming
        // and the countdown.
        setWindowAlpha(0.5f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches unconsumed, so child views still receive them.
                return false;
            }
        });


        ImageView closeButton = contentView.findViewById(R.id.Nr);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tipView = contentView.findViewById(R.id.Ny);
        accountInput = contentView.findViewById(R.id.Nx);
        codeInput = contentView.findViewById(R.id.Nt);
        clearButton = contentView.findViewById(R.id.Nw);
        getCodeButton = contentView.findViewById(R.id.Ns);
        mConfirmBtn = contentView.findViewById(R.id.Nu);
        accountMode = isAccountMode;

        // Account mode swaps the tip for the account field; isInputEmpty uses the same flag to
        // decide which fields must be filled.
        if (isAccountMode) {
            tipView.setVisibility(View.GONE);
            accountInput.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            accountInput.setVisibility(View.GONE);
        }

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the code field has text. Clearing the field
                // fires this again and hides the button.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }
    /**
     * Returns an empty string rather than null when the field has no text.
     */
    public String getAccount() {
        if(!TextUtils.isEmpty(accountInput.getText())){
            return accountInput.getText().toString();
        }
        return "";

    }
    public String getCode() {
        if(!TextUtils.isEmpty(codeInput.getText())){
            return codeInput.getText().toString();
        }
        return "";

    }

    public void setGetCodeListener(View.OnClickListener listener) {
        getCodeButton.setOnClickListener(listener);
    }
    public void setGetCodeEnabled(boolean enabled){
        getCodeButton.setEnabled(enabled);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mConfirmBtn.setOnClickListener(listener);
    }

    /**
     * Disables the button, then counts 60 seconds in one-second ticks. On finish it re-enables the
     * button and restores its label.
     */
    public void startCountDown() {
        disableGetCode();
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 59,400 ms shows "59S".
                getCodeButton.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                enableGetCode();
                getCodeButton.setText("获取验证码");
            }
        }.start();
    }

    public void disableGetCode() {
        setGetCodeEnabled(false);
    }

    public void enableGetCode() {
        setGetCodeEnabled(true);
    }

    public void clearInputs() {
        accountInput.setText("");
        codeInput.setText("");
    }

    /**
     * Inputs are cleared after dismissal, so later reads return empty strings.
     */
    public void dismiss() {
        popupWindow.dismiss();
        clearInputs();
    }


    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    /**
     * In account mode both fields must be filled; otherwise only the code field counts.
     */
    public boolean isInputEmpty(){
        if(accountMode) {
            return TextUtils.isEmpty(accountInput.getText().toString()) || TextUtils.isEmpty(codeInput.getText().toString());
        }
        else{
            return TextUtils.isEmpty(codeInput.getText().toString());
        }

    }

}
