/*
 * Reports a page view from JS. It sends a tracking event with the URL-encoded `pageId` and the
 * fixed environment "NATIVE", then starts a page statistic under the raw `pageId`. A main-looper
 * `Handler` ends that statistic 700 ms later. The call returns success at once, before the end is
 * recorded.
 */
package com.baidu.newbridge.bnjs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PVAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(final HybridContainer container,
                                       JSONObject param, Component component, String jsFunctionPath) {
        // 某些业务场景下，不会传过来参数。
        if (param == null) {
            return NativeResponse.fail();
        }
        // `pageId` stays null if UTF-8 encoding throws, and the null is then passed to tracking.
        String pageId = null;
        try {
            pageId = URLEncoder.encode(param.optString("pageId"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String eventKey = param.optString("eventKey");
        String env = param.optString("env");
        String self = param.optString("self");
        // The literal "NATIVE" is sent here instead of the `env` value read above.
        TrackUtil.trackWithContext(container.getActivityContext(), pageId, eventKey, "NATIVE", self);
        // `onPageStart` and `onPageEnd` both use the unencoded id, so the start and end calls
        // share one key.
        final String finalPageId = param.optString("pageId");
        // Bound to the main looper, so `onPageEnd` runs on the main thread whatever thread this
        // action is called on.
        Handler mH = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        StatUtil.onPageEnd(container.getActivityContext(), finalPageId);
                        break;
                }
            }
        };
        StatUtil.onPageStart(container.getActivityContext(), finalPageId);
        // Message 1 is the only one handled, so this delayed send is what closes the statistic
        // begun just above.
        mH.sendEmptyMessageDelayed(1, 700);
        return NativeResponse.success();
    }
}
