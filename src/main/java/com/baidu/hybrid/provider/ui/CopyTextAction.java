/*
 * Copies the text param to the system clipboard as a plain-text clip labelled comptext, and
 * reports success or failure to the page. The base action runs first; then an absent or empty text
 * fails with 60011, and any exception while getting the clipboard service or setting the clip is
 * printed and reported as 60017.
 */
package com.baidu.hybrid.provider.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

public class CopyTextAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject param, AsyncCallback callback,
            Component component, String tag) {
        super.doAction(container, param, callback, component, tag);

        String text = param.optString("text", "");
        if (TextUtils.isEmpty(text)) {
            callback.callback(NativeResponse.fail(60011, "text is null"));
            return;
        }

        try {
            ClipboardManager clipboard = (ClipboardManager) container.getActivityContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("comptext", text);
            clipboard.setPrimaryClip(clip);

            callback.callback(NativeResponse.success());
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(60017, "copy text failed"));
            return;
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }

}
