/*
 * Shares a page snapshot as a WeChat mini program card. It reads title, path and ifrUrl from the
 * arguments, asks BNJSUtil for a 330 by 330 snapshot of ifrUrl, then reports success and opens the
 * share with that image. The parameter map stays empty, so only path reaches the mini program.
 */
package com.baidu.newbridge.bnjs;

import android.graphics.Bitmap;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.utils.BNJSUtil;
import com.baidu.newbridge.utils.ShareWXUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class WXShareCardAction extends BaseAction {
    /**
     * Mini program id used by every share this action opens.
     */
    private static final String WX_ORIGIN_ID = "YOUR_CARD_MINI_PROGRAM_ID";

    @Override
    public void doAction(final HybridContainer hybridContainer, JSONObject jsonObject, final AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, s);
        final String title = jsonObject.optString("title");
        final String path = jsonObject.optString("path");
        String ifrUrl = jsonObject.optString("ifrUrl");

        final HashMap<String, String> paramMap = new HashMap<>();

        BNJSUtil.captureSnapshot(hybridContainer, ifrUrl, 330, 330, new BNJSUtil.OnSnapshotGenerate() {
            @Override
            public void onSnapshot(Bitmap bitmap) {
                // The page gets success before the share opens, so it confirms only that the
                // snapshot arrived.
                if (asyncCallback != null) {
                    asyncCallback.callback(NativeResponse.success());
                }
                ShareWXUtil.shareMiniProgramWithParams(WX_ORIGIN_ID, hybridContainer.getActivityContext(), path,
                        bitmap, paramMap, title, "");
            }
        });
    }
}
