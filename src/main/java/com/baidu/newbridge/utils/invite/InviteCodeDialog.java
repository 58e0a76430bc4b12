/*
 * Runs the invite-code flow for promotion builds. checkPromotion passes a callback to AppUtils.a,
 * and that callback runs checkActivated. checkActivated derives deviceId and asks the server
 * whether the device is already activated; if it is not, the channel asset starts with "prom_" and
 * no code is saved, a non-cancelable dialog opens. Confirming checks the three-digit code against
 * codeMessages and submits it with device info. On success the code is saved, the dialog closes
 * and a bind event is tracked. deviceId is shared state set by checkActivated and read by
 * submitInviteCode, so the check must run before a submission.
 */
package com.baidu.newbridge.utils.invite;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.cid.plugin.sdk.platform.utils.GsonUtils;
import com.baidu.commonkit.util.NetworkUtil;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.SmartCardUtil;
import com.baidu.newbridge.tracking.TrackingApi;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.MacUtils;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge2019.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class InviteCodeDialog {
    /**
     * Both views are assigned in createDialog, so the watcher, confirmInviteCode and hideKeyboard
     * can only run after the dialog has been built.
     */
    private EditText inviteCodeEdit;
    private TextView tipView;
    /**
     * Built lazily on the first showInviteDialog and reused by later calls.
     */
    private CustomAlertDialog dialog;
    /**
     * The keys are the codes that can pass validation; each value is the tip text validateCode
     * shows for that code.
     */
    private Map<String, String> codeMessages = new HashMap<>();
    private InviteRequest request;
    /**
     * Set in checkActivated and sent by submitInviteCode; it stays null if checkActivated returned
     * early.
     */
    private String deviceId;
    private BaseFragActivity activity;

    public InviteCodeDialog(BaseFragActivity activity) {
        this.activity = activity;
        request = new InviteRequest();
        initCodeMessages();
    }

    /**
     * Only the keys put here can pass validateCode, and only when their text is non-empty.
     */
    private void initCodeMessages() {
        codeMessages.put("001", "");
        codeMessages.put("006", "");
        codeMessages.put("007", "");
        codeMessages.put("013", "");
        codeMessages.put("015", "");
        codeMessages.put("019", "");
        codeMessages.put("024", "");
        codeMessages.put("026", "");
        codeMessages.put("027", "");
        codeMessages.put("029", "");
        codeMessages.put("031", "");
        codeMessages.put("035", "");
        codeMessages.put("039", "");
        codeMessages.put("042", "");
        codeMessages.put("043", "");
        codeMessages.put("046", "");
        codeMessages.put("048", "");
        codeMessages.put("049", "");
        codeMessages.put("050", "");
        codeMessages.put("051", "");
        codeMessages.put("053", "");
        codeMessages.put("059", "");
        codeMessages.put("060", "");
        codeMessages.put("063", "");
        codeMessages.put("064", "");
        codeMessages.put("068", "");
        codeMessages.put("069", "");
        codeMessages.put("071", "");
        codeMessages.put("076", "");
        codeMessages.put("079", "");
        codeMessages.put("080", "");
        codeMessages.put("081", "");
        codeMessages.put("083", "");
        codeMessages.put("087", "");
        codeMessages.put("089", "");
        codeMessages.put("091", "");
        codeMessages.put("095", "");
        codeMessages.put("097", "");
        codeMessages.put("099", "");
    }

    private CustomAlertDialog createDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.invite_dialog, null);
        inviteCodeEdit = view.findViewById(R.id.inviteCodeEdit);
        tipView = view.findViewById(R.id.tip);
        addInputWatcher();
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setView(view);
        builder.showTitle(false);
        // Back and outside taps cannot close the dialog; onCodeActivated is the only place it is
        // dismissed.
        builder.setCancelable(false);
        builder.setPositiveButtonTextSize(18);
        builder.setPositiveButtonColor(activity.getResources().getColor(R.color.bridge_text_deep_red));
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmInviteCode();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        CustomAlertDialog dialog = builder.create();
        // Keeps the dialog open after the positive click, so a rejected code can show its error
        // and the user can retry.
        dialog.setOnClickPositivieButtonDismiss(false);
        return dialog;
    }

    /**
     * The checks run in order: exactly three characters, a parsed value from 0 to 100, then a
     * codeMessages match. "05" fails on length; "abc" fails to parse, so the value stays -1 and is
     * rejected; "-01" parses to -1 and is rejected; "042" parses to 42 and goes on to the lookup.
     */
    private void confirmInviteCode() {
        String text = inviteCodeEdit.getText().toString();
        if (TextUtils.isEmpty(text) || text.length() != 3) {
            showInputError();
            return;
        }
        // -1 is the result used when parsing fails, so a non-numeric entry falls into the range
        // check below.
        int value = -1;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (value < 0 || value > 100) {
            showInputError();
            return;
        }
        if (!validateCode(text)) {
            showInputError();
            return;
        }
        submitInviteCode(text);
        // The keyboard is hidden as soon as the request is sent, not when its response arrives.
        hideKeyboard();
    }

    private void resetEditBackground() {
        inviteCodeEdit.setBackgroundResource(R.drawable.invite_edit_bg);
    }

    /**
     * The error background stays until the next edit, when the text watcher calls
     * resetEditBackground.
     */
    private void showInputError() {
        inviteCodeEdit.setBackgroundResource(R.drawable.invite_edit_error_bg);
        tipView.setText("输入的邀请码不正确，请联系您的客服进行确认");
        tipView.setTextColor(Color.parseColor(""));
        tipView.setVisibility(View.VISIBLE);
    }

    private void addInputWatcher() {
        inviteCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit clears the error background and re-runs validateCode so the tip matches
            // the current text; its boolean result is ignored here.
            @Override
            public void afterTextChanged(Editable s) {
                resetEditBackground();
                validateCode(inviteCodeEdit.getText().toString());
            }
        });
    }

    /**
     * Returns true only when the code maps to non-empty tip text, which is then shown in black.
     * Otherwise the tip is hidden with INVISIBLE, which keeps its layout space.
     */
    private boolean validateCode(String code) {
        String tip = codeMessages.get(code);
        if ("".equals("Online_") && "100".equals(code)) {
            tip = "";
        }
        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.INVISIBLE);
            return false;
        }
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tip);
        tipView.setTextColor(activity.getResources().getColor(com.baidu.crm.te.apm.R.color.black));
        return true;
    }

    /**
     * The dialog opens only for a promotion channel read from the asset file and only while no
     * invite code has been saved.
     */
    private void showInviteDialog() {
        if (!InviteUtils.isPromotionChannel(activity)) {
            return;
        }
        if (!TextUtils.isEmpty(InviteUtils.getInviteCode())) {
            return;
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    public void checkPromotion() {
        AppUtils.a(activity, (source, clipData) -> checkActivated(source, clipData));
    }

    private void checkActivated(String source, String clipData) {
        // With an empty source nothing is checked and deviceId stays unset.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // When SmartCardUtil.a() returns an empty value, deviceId is clipData followed by source;
        // for example, clipData "x" and source "y" give "xy".
        String imei = SmartCardUtil.a();
        if (TextUtils.isEmpty(imei)) {
            deviceId = clipData + source;
        } else {
            deviceId = imei;
        }
        request.checkActivated(deviceId, new NetworkRequestCallBack<CheckInviteData>() {
            @Override
            public void onSuccess(CheckInviteData checkInviteData) {
                // A null response or an activated device shows nothing, and request failures are
                // ignored.
                if (checkInviteData != null && !checkInviteData.isActivated()) {
                    showInviteDialog();
                }
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    public void submitInviteCode(final String code) {
        // The loading dialog is closed in both callbacks, so it cannot stay on screen after a
        // response.
        activity.showDialog("", false, false);
        String info = GsonUtils.toJson(buildDeviceInfo());
        request.commitActivation(code, deviceId, info, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                // A failure leaves the invite dialog open for another attempt, because only this
                // success path calls onCodeActivated.
                onCodeActivated(code);
                activity.dismissDialog();
            }

            @Override
            public void onFailed(String errMsg) {
                activity.dismissDialog();
            }
        });
    }

    /**
     * Holds mac and imei, plus the local IPv4 address when one is found; submitInviteCode
     * serializes it to JSON as extraInfo.
     */
    private Map<String, String> buildDeviceInfo() {
        Map<String, String> data = new HashMap<>();
        InetAddress inetAddress = NetworkUtil.getLocalIpv4Address();
        if (inetAddress != null) {
            data.put("", inetAddress.getHostAddress());
        }
        data.put("mac", MacUtils.a(activity));
        data.put("imei", SmartCardUtil.a());
        return data;
    }

    /**
     * The code must be saved before trackInviteBind, because that method reads the stored code
     * through hasPromotionInvite and returns early without it.
     */
    private void onCodeActivated(String code) {
        InviteUtils.saveInviteCode(code);
        dialog.dismiss();
        InviteUtils.trackInviteBind();
    }

    /**
     * Needs the edit field's window token, so the dialog must already have been created.
     */
    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inviteCodeEdit.getWindowToken(), 0);
    }
}
