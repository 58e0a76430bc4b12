/*
 * Checks that the microphone and external-storage write permissions are both granted before speech
 * input, asking the system only on the first attempt. With both granted, it replies success. On
 * the first denial, it requests both through PermissionControler and replies from the grant or
 * deny result. On later denials, it shows a settings hint dialog and replies fail at once.
 */
package com.baidu.newbridge.bnjs;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionDialogUtils;
import com.baidu.newbridge.utils.permission.PermissionListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class AsrReqPermitAction extends BaseAction {

    /**
     * Preference key "AsrReqPermitAction-permission"; its presence records that the system request
     * was already made.
     */
    public static final String PERMISSION_FLAG_KEY = AsrReqPermitAction.class.getSimpleName() + "-permission";

    @Override
    public void doAction(final HybridContainer container, JSONObject args,
                         final AsyncCallback callback, Component component, String className) {
        super.doAction(container, args, callback, component, className);
        final Activity activity = container.getActivityContext();

        // Builds a two-line tip, "1.<voice text>\n2.<storage text>", from string resources.
        String tip = "1.".concat(activity.getString(R.string.voice_allow_text)).
                concat("\n").concat("2.").
                concat(activity.getString(R.string.write_device_file_allow_text));

        try {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // are granted. One denial gives -1; two give -2.
            final int permitStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) + ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasPermit = permitStatus == PackageManager.PERMISSION_GRANTED;
            if (!hasPermit) {
                // Only ask through the system once; afterwards show the settings hint
                if (!PreferencesUtil.contains(PERMISSION_FLAG_KEY)) {
                    // The flag is stored before the request, so even if the request flow is
                    // abandoned, the next call goes to the settings hint.
                    PreferencesUtil.putString(PERMISSION_FLAG_KEY, "onChecked");
                    PermissionListener listener = new PermissionListener() {

                        @Override
                        public void onGranted() {
                            callback.callback(NativeResponse.success());
                        }

                        @Override
                        public void onDenied(ArrayList<String> deniedPermissions) {
                            callback.callback(NativeResponse.fail());
                        }
                    };
                    new PermissionControler(activity).setListener(listener)
                            .setTip(tip)
                            .setPermissionContent("创建和保存语音信息\n创建设备照片、媒体内容和文件")
                            .setTitle("使用麦克风需要开启以下权限")
                            .setPermissions(Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
                } else {
                    PermissionDialogUtils.showPermissionDialog(activity, "使用麦克风需要开启以下权限"
                            , "创建和保存语音信息\n创建设备照片、媒体内容和文件");
                    callback.callback(NativeResponse.fail());
                }
            } else {
                callback.callback(NativeResponse.success());
            }
        } catch (Exception e) {
            // An exception here is printed and no reply is sent.
            e.printStackTrace();
        }
    }
}
