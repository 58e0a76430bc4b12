/*
 * Starts a network (RTC) call requested by a hybrid page. It reads the call parameters from the
 * JSON, and once microphone permission is held it hands them, together with the H5 callback, to
 * RtcCalloutManager. When permission is missing it asks for it first, starting the call only on
 * grant and showing a toast on denial.
 */
package com.baidu.newbridge.bnjs;

import android.Manifest;
import android.content.Context;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.home.RtcCalloutManager;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：通过网络拨打组件
 */
public class CallByRtcAction extends BaseAction {
    /**
     * Overwritten on every request, and the permission listener reads it only when it fires, so a
     * later request changes which context a pending grant uses.
     */
    private Context mContext;

    @Override
    public void doAction(HybridContainer container, JSONObject data, AsyncCallback callback, Component component, String action) {
        mContext = container.getActivityContext();
        // optString returns an empty string for missing keys, so absent fields reach startCall as
        // "" rather than null.
        final String phone = data.optString("phone");
        final String potCustName = data.optString("potCustName");
        final String leadsPool = data.optString("leadsPool");
        final String flowSource = data.optString("flowSource");
        final String source = data.optString("source");
        final String clid = data.optString("clid");
        final String numX = data.optString("numX");
        final String callId = data.optString("callId");

        // 未授予的录音权限列表
        List<String> list = PermissionControler.getDeniedPermissions(mContext, Manifest.permission.RECORD_AUDIO);
        // A null or empty denied list means recording permission is already granted, so the call
        // starts at once without prompting.
        if (list == null || list.size() == 0) {
            RtcCalloutManager.getInstance().startCall(mContext, phone, potCustName, leadsPool, flowSource, source, clid, numX, callId, callback);
            return;
        }
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                RtcCalloutManager.getInstance().startCall(mContext, phone, potCustName, leadsPool, flowSource, source, clid, numX, callId, callback);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> arrayList) {
                ToastUtil.showToast("您未开启麦克风权限，无法使用网络电话功能");
            }
        };
        new PermissionControler(mContext).setListener(listener).setDescription(2131821316).setPermissions(Manifest.permission.RECORD_AUDIO)
                .request();
    }

}
