/*
 * Works in two steps: an openFileChooser overload stores the page's callback and returns a chooser
 * Intent to start, and onResult later turns the returned Intent into Uris and answers that
 * callback. Each open clears the other callback, so a later open replaces an earlier pending one.
 * onResult clears both, so only the first result after an open is delivered.
 */
package com.baidu.hybrid.context.webcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Runs one file chooser for a page: builds the picking intent, then hands the picked files (or
 * null when cancelled) to the page's callback. Only one of the two callbacks is set at a time.
 */
public class ValueCallbackHandler {

    private Context context;
    private IValueCallback<Uri> uploadMsg;
    /**
     * Several-file callback; only the IFileChooserParams overload sets it.
     */
    private IValueCallback<Uri[]> uploadMsgs;

    public ValueCallbackHandler(Context context) {
        this.context = context;
    }

    public Intent openFileChooser(IValueCallback<Uri> uploadMsg, String acceptType) {
        return openFileChooser(uploadMsg, acceptType, null);
    }

    public Intent openFileChooser(IValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.uploadMsg = uploadMsg;
        this.uploadMsgs = null;
        // acceptType becomes the only candidate MIME type.
        return createIntent(new String[]{acceptType}, false);
    }

    public Intent openFileChooser(IValueCallback<Uri[]> uploadMsg, IFileChooserParams params) {
        this.uploadMsgs = uploadMsg;
        this.uploadMsg = null;
        if (params == null) {
            // Without params the chooser takes any type and a single file.
            return createIntent(null, false);
        }
        // Mode 1 asks for several files; any other mode, 0 or 3, gets a single pick.
        return createIntent(params.getAcceptTypes(), params.getMode() == 1);
    }

    private Intent createIntent(String[] acceptTypes, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String type = "*/*";
        if (acceptTypes != null && acceptTypes.length > 0 && !TextUtils.isEmpty(acceptTypes[0])) {
            type = acceptTypes[0];
        }
        intent.setType(type);
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // Wrapped in a system chooser with no title.
        return Intent.createChooser(intent, null);
    }

    /**
     * Delivers the chooser's result once; a cancelled or empty result delivers null.
     */
    public void onResult(int resultCode, Intent intent) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // ClipData is checked first because a multi-pick returns its items there; three picked
            // items give a Uri[3] in pick order.
            if (intent.getClipData() != null && intent.getClipData().getItemCount() > 0) {
                int count = intent.getClipData().getItemCount();
                results = new Uri[count];
                for (int i = 0; i < count; i++) {
                    results[i] = intent.getClipData().getItemAt(i).getUri();
                }
            } else if (intent.getData() != null) {
                results = new Uri[]{intent.getData()};
            }
        }
        if (uploadMsg != null) {
            // A single-file callback gets only the first Uri, even if several came back.
            uploadMsg.onReceiveValue(results == null ? null : results[0]);
        } else if (uploadMsgs != null) {
            uploadMsgs.onReceiveValue(results);
        }
        uploadMsg = null;
        uploadMsgs = null;
    }
}
