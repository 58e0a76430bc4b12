/*
 * Launches a QR scanner activity for a hybrid page and returns the scanned text through the
 * caller's callback. doAction stores the callback in qrcodeHandler, installs an activity-result
 * listener on the container, and then starts the scanner with request code 5. The listener answers
 * once and clears the field, so only one scan can be pending per action instance.
 */
package com.baidu.hybrid.provider.hardware;

import android.content.Intent;
import android.net.Uri;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.OnActivityResultListener;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.test.UnitTestAnnotation;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeAction extends BaseAction {
    /**
     * Callback of the scan in progress, where non-null means busy. It is set in doAction and reset
     * to null after a result is delivered or when the container is destroyed.
     */
    private AsyncCallback qrcodeHandler;

    @Override
    @UnitTestAnnotation(checkField = "qrcodeHandler", targetName = "ScanQrCodeActonDoAction")
    public void doAction(final HybridContainer hybridContainer, JSONObject param, AsyncCallback handler, Component fromComponent, String invokeContext) {
        // A second call while a scan is pending fails at once with 3001 and leaves the first
        // callback untouched.
        if (qrcodeHandler != null) {
            handler.callback(NativeResponse.fail(3001, "qrcode scanning, try it later"));
            return;
        }

        qrcodeHandler = handler;

        // The listener is installed before the activity starts so the result has a receiver, and
        // results with any other request code are ignored.
        hybridContainer.replaceOnActivityResultListener(new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (5 == requestCode) {
                    // A null intent is reported as cancel whatever the resultCode is.
                    if (null == data) {
                        qrcodeHandler.callback(NativeResponse.fail(3002, "cancel"));
                        qrcodeHandler = null;
                        return;
                    }

                    // -1 is Activity.RESULT_OK
                    if (-1 == resultCode) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("content", data.getStringExtra("content"));
                        } catch (JSONException e) {
                        }

                        qrcodeHandler.callback(NativeResponse.success(response));
                    } else {
                        qrcodeHandler.callback(NativeResponse.fail(3002, "scan qrcode failed"));
                    }
                    qrcodeHandler = null;
                }
            }
        });

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(ServiceManager.instance().configService().getLocalString("scheme") + "://scanner?fromjs=true"));
        hybridContainer.startActivityForResult(intent, 5);

        //处理生命周期
        hybridContainer.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
            @Override
            public void onDestroy() {
                // Clearing the field here lets a later scan start, but the pending caller gets no
                // reply from this path.
                qrcodeHandler = null;
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
