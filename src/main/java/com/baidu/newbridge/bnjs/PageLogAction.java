/*
 * Forwards a page log event from JS to `TrackUtil.trackWithContext` with the URL-encoded `pageId`,
 * `eventKey`, `env` and `self`. Before that, a "dataFinish" event on either of two list pages also
 * records a timestamp. A missing parameter object returns a failure response.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PageLogAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(final HybridContainer container,
                                       JSONObject param, Component component, String jsFunctionPath) {
        // 某些业务场景下，不会传过来参数。
        if (param == null) {
            return NativeResponse.fail();
        }
        // If encoding throws, `pageId` stays null; the timestamp check then skips, but tracking
        // still runs with null.
        String pageId = null;
        try {
            pageId = URLEncoder.encode(param.optString("pageId"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String eventKey = param.optString("eventKey");
        String env = param.optString("env");
        String self = param.optString("self");
        try {
            // The comparison uses the encoded id. These two ids hold only letters, digits and
            // underscores, which URL encoding leaves unchanged, so they match their raw form.
            if (pageId != null && eventKey != null) {
                if (pageId.equals("npjs_custom_2_3_custList") || pageId
                        .equals("npjs_custom_2_4_leadsPoolList")){
                    if (eventKey.equals("dataFinish")) {
                        TrackUtil.recordTimestamp(pageId, 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrackUtil.trackWithContext(container.getActivityContext(), pageId, eventKey, env, self);
        return NativeResponse.success();
    }

}
