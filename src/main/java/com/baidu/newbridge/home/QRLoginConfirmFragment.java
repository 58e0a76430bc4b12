/*
 * Lets a signed-in user approve or reject a login requested by a scanned QR code. init reads the
 * scanned string from the fragment arguments and queues a page-view analytics event; the confirm
 * and cancel buttons each send that string with a target status through HomeApi.updateQrCodeStatus
 * while a wait dialog is shown. The status returned in the response decides the outcome: on
 * confirm, CONFIRMED closes the page with a success toast and TIMEOUT opens an expiry dialog; on
 * cancel, CANCEL_QRCODE or TIMEOUT closes the page. From the expiry dialog the user either posts a
 * QRCodeConfirmTimeOutEvent and closes the page, or just closes it.
 */
package com.baidu.newbridge.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.model.QRCodeConfirmTimeOutEvent;
import com.baidu.newbridge.home.model.QrCodeStatusEnum;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码授权登录Fragment
 */

public class QRLoginConfirmFragment extends BaseFragment {

    /**
     * These four fields are filled and released by QRLoginConfirmFragment_ViewBinding, which also
     * wires the two buttons to the click handlers below.
     */
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    @BindView(R.id.confirm_btn)
    TextView confirmBtn;

    @BindView(R.id.logo_img_iv)
    ImageView logoImgIV;

    @BindView(R.id.title_bar_layout)
    BGATitleBar titleBar;

    // 扫码登录二维码urlStr
    private String scannedQrStr;

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_qr_confirm_login;
    }

    @Override
    protected void init() {
        // Without arguments scannedQrStr stays null, and a missing key gives an empty string; both
        // go through the JudgmentUtil.isNotEmpty checks at the top of each click handler, which
        // decide whether any request is sent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            scannedQrStr = bundle.getString("key_scanned_qr_str", "");
        }

        // 触发神策埋点
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posting to the main looper runs the tracking call on a later turn of the main thread's
        // message loop rather than inside init itself.
        mainHandler.post(QRLoginConfirmFragment::trackLoginPageView);
    }

    /**
     * Sends an app_pv event with location_module set; any failure, including one from the
     * analytics SDK, is printed and swallowed so it cannot escape the posted task.
     */
    private static void trackLoginPageView() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("location_module", "扫码登录确认页");
            SensorsDataAPI.sharedInstance().track("app_pv", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Only the left title-bar button does anything: it forwards to the host activity's back
     * handling, and the null check covers a fragment no longer attached to an activity.
     */
    @Override
    public void prepareHeaderView() {
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickLeftCtv() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @OnClick
    public void onConfirmBtnClick() {
        // Without a scanned string no request is made and no wait dialog is shown.
        if (!JudgmentUtil.isNotEmpty(scannedQrStr)) {
            return;
        }
        // The wait dialog is closed in both onSuccess and onFailed.
        showDialog("请稍候...");
        HomeApi.updateQrCodeStatus(requireContext(), scannedQrStr, QrCodeStatusEnum.CONFIRMED.getText(), new BaseRequester.RequestCallback<UniApiResultGateway<String>>() {
            @Override
            public void onSuccess(UniApiResultGateway<String> model) {
                try {
                    dismissDialog();
                    // An unsuccessful or empty response closes only the dialog; the page stays
                    // open so the user can press a button again.
                    if (model == null || !model.isSuccess()) {
                        return;
                    }
                    String status = model.getData();
                    if (!JudgmentUtil.isNotEmpty(status)) {
                        return;
                    }
                    QrCodeStatusEnum qrCodeStatusEnum = QrCodeStatusEnum.fromText(status);
                    // Statuses other than TIMEOUT and CONFIRMED match no case, take no action and
                    // leave the page open.
                    switch (qrCodeStatusEnum) {
                        case TIMEOUT:
                            // 如果失效，提示用户
                            showQrExpiredDialog();
                            break;
                        case CONFIRMED:
                            // 确认成功
                            ToastUtil.showToast("登录成功");
                            finishView();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("登录失败，请重试");
                    finishView();
                }
            }

            @Override
            public void onFailed(String error) {
                // On a failed request the dialog is closed with no message and the page stays
                // open.
                dismissDialog();
            }
        });
    }

    @OnClick
    public void onCancelBtnClick() {
        if (!JudgmentUtil.isNotEmpty(scannedQrStr)) {
            return;
        }
        showDialog("请稍候...");

        HomeApi.updateQrCodeStatus(requireContext(), scannedQrStr, QrCodeStatusEnum.CANCEL_QRCODE.getText(), new BaseRequester.RequestCallback<UniApiResultGateway<String>>() {

            @Override
            public void onSuccess(UniApiResultGateway<String> model) {
                try {
                    dismissDialog();
                    if (model == null || !model.isSuccess()) {
                        return;
                    }

                    String status = model.getData();
                    if (!JudgmentUtil.isNotEmpty(status)) {
                        return;
                    }
                    QrCodeStatusEnum qrCodeStatusEnum = QrCodeStatusEnum.fromText(status);
                    switch (qrCodeStatusEnum) {
                        // On the cancel path an expired code needs no prompt: the page simply
                        // closes.
                        case TIMEOUT:
                            finishView();
                            break;
                        case CANCEL_QRCODE:
                            // 成功取消登录
                            ToastUtil.showToast("取消登录成功");
                            finishView();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                dismissDialog();
            }
        });

    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it; the user must pick rescan or
     * cancel login.
     */
    private void showQrExpiredDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(requireContext());
        builder.setMessage("二维码已失效，请重新扫码")
                .setTitle("提示")
                .setPositiveButton("重新扫码", (dialog, which) -> onRescanClick(dialog, which))
                .setNegativeButton("取消登录", (dialog, which) -> onCancelLoginClick(dialog, which));
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Posts QRCodeConfirmTimeOutEvent before closing the page so subscribers to that event can
     * react to the expired code; the analytics call records which dialog button was pressed.
     */
    private void onRescanClick(DialogInterface dialog, int which) {
        postQrTimeOutEvent();
        finishView();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Closes the dialog and the page without posting the timeout event.
     */
    private void onCancelLoginClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        finishView();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Delivery depends on which objects have registered with the app's EventBus default instance
     * for this event type.
     */
    private void postQrTimeOutEvent() {
        EventBus.getDefault().post(new QRCodeConfirmTimeOutEvent());
    }

}
