/*
 * Opens the container's input box with type, placeholder and initial text from the request, and
 * relays typing back to the caller through InputListener. The listener reports each text change as
 * type 1 and completion as type 2. On completion it also hides the soft keyboard, using an
 * activity it holds only weakly.
 */
package com.baidu.hybrid.provider.ui;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.tuan.core.util.Log;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShowKeyboardAction extends BaseAction {
    public static final String TAG = "ShowKeyboardAction";


    @Override
    public void doAction(final HybridContainer container, final JSONObject params, final AsyncCallback callback, Component component, String callbackId) {
        // Null params leaves type 0 and empty text and placeholder. A null container skips the
        // input box, so no callback ever fires.
        int type = 0;
        String text = "", placeholder = "";
        if (params != null) {
            type = params.optInt("type", 0);
            text = params.optString("text", "");
            placeholder = params.optString("placeholder", "");
        }

        if (container != null) {
            InputListener listener = new InputListener(container.getActivityContext(), callback);
            container.showInputBox(type, placeholder, text, listener);
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * Holds the activity through a WeakReference, so keeping this listener does not by itself keep
     * the activity alive; if the activity is gone, completion still reports the text but leaves
     * the keyboard alone.
     */
    public static class InputListener implements NoProguard {
        private AsyncCallback callback;
        private WeakReference<Activity> reference;

        public InputListener(Activity context, AsyncCallback callback) {
            this.callback = callback;
            this.reference = new WeakReference<Activity>(context);
        }

        public void onTextChanged(String text) {
            callback(1, text);
        }

        public void onFinished(String text) {
            callback(2, text);
        }

        /**
         * Sends {"type":type,"text":text}; finishing with "hi" sends {"type":2,"text":"hi"}. Any
         * exception while building, sending or hiding the keyboard is caught and logged, so it
         * never reaches the caller.
         */
        private void callback(int type, String text) {
            if (callback != null) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("type", type);
                    o.put("text", text);
                    callback.callback(NativeResponse.success(o));
                    if (type == 2) {
                        Activity context = reference.get();
                        if (context == null) {
                            return;
                        }
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }
}
