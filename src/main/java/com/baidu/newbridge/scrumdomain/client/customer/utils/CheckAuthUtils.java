/*
 * Asks the server whether the current user may still view a given lead, and turns the answer into
 * one of three listener outcomes. Both checkAuth overloads send the same validateLeadsBelongAuth
 * request. They differ only in the loading dialog: one uses the BaseFragActivity's own dialog, the
 * other an AffDialog shown over any Activity. A true flag calls onAuthSuccess at once. A false
 * flag shows a notice that cannot be cancelled and calls onAuthFail only after its button is
 * tapped. A missing response or a failed request shows a toast and calls onError.
 */
package com.baidu.newbridge.scrumdomain.client.customer.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.bnjs.AffDialog;
import com.baidu.newbridge.scrumdomain.client.customer.model.CheckAuthModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.OnCheckAuthListener;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 校验当前用户是否有权限查看该leadsId的线索
 */
public class CheckAuthUtils {

    /**
     * showDialog controls both showing the loading dialog here and dismissing it in each callback,
     * so the two always pair up; authListener may be null.
     */
    public static void checkAuth(BaseFragActivity activity, boolean showDialog, long leadsId, OnCheckAuthListener authListener) {

        if (showDialog) {
            activity.showDialog("");
        }

        CustomerApi.validateLeadsBelongAuth(leadsId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object result) {

                // The loading dialog is dismissed before the result is examined, so it is gone
                // whichever branch follows.
                if (showDialog) {
                    activity.dismissDialog();
                }

                // The result is cast without a check, so the request must deliver a
                // UniApiResultGateway whose data is a CheckAuthModel.
                UniApiResultGateway responseModel = (UniApiResultGateway) result;

                if (responseModel != null && responseModel.getData() != null && ((CheckAuthModel) responseModel.getData()).leadsBelongAuthValidateFlag) {

                    if (authListener != null) {
                        authListener.onAuthSuccess(null);
                    }

                } else if (responseModel != null && responseModel.getData() != null && !((CheckAuthModel) responseModel.getData()).leadsBelongAuthValidateFlag) {

                    // Reached only when data exists and its flag is false; a null response or null
                    // data falls through to the server-error branch instead.
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                    builder.setTitle("提示")
                            .setMessage("因线索归属人或线索池发生变更等原因，您已无权查看该线索");

                    // Because the notice is not cancelable, back or an outside tap cannot close it
                    // and skip onAuthFail.
                    builder.setCancelable(false);
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (authListener != null) {
                                authListener.onAuthFail();
                            }
                            // The click is reported to Sensors analytics only after the listener
                            // has run.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.create().show();

                } else {
                    // The same fixed text goes to the toast and to onError.
                    ToastUtil.showToast("服务器错误");

                    if (authListener != null) {
                        authListener.onError("服务器错误");
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {

                if (showDialog) {
                    activity.dismissDialog();
                }

                // The failure message from the request layer is shown unchanged and then passed on
                // to onError.
                ToastUtil.showToast(errorMsg);

                if (authListener != null) {
                    authListener.onError(errorMsg);
                }
            }
        });
    }

    /**
     * Follows the same flow as the BaseFragActivity overload; affDialog must be non-null whenever
     * showDialog is true, since it is both shown and dismissed.
     */
    public static void checkAuth(Activity activity, AffDialog affDialog, boolean showDialog, long leadsId, OnCheckAuthListener authListener) {

        if (showDialog) {
            affDialog.showDialog(activity, null);
        }

        CustomerApi.validateLeadsBelongAuth(leadsId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object result) {

                if (showDialog) {
                    affDialog.dismissDialog();
                }

                UniApiResultGateway responseModel = (UniApiResultGateway) result;

                if (responseModel != null && responseModel.getData() != null && ((CheckAuthModel) responseModel.getData()).leadsBelongAuthValidateFlag) {

                    if (authListener != null) {
                        authListener.onAuthSuccess(null);
                    }

                } else if (responseModel != null && responseModel.getData() != null && !((CheckAuthModel) responseModel.getData()).leadsBelongAuthValidateFlag) {

                    // The notice is built on the plain Activity passed in, which must still be
                    // alive when the response arrives.
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                    builder.setTitle("提示")
                            .setMessage("因线索归属人或线索池发生变更等原因，您已无权查看该线索");

                    builder.setCancelable(false);
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (authListener != null) {
                                authListener.onAuthFail();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.create().show();

                } else {
                    ToastUtil.showToast("服务器错误");

                    if (authListener != null) {
                        authListener.onError("服务器错误");
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {

                if (showDialog) {
                    affDialog.dismissDialog();
                }

                ToastUtil.showToast(errorMsg);

                if (authListener != null) {
                    authListener.onError(errorMsg);
                }
            }
        });
    }
}
