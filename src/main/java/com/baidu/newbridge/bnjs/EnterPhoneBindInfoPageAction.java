/*
 * Lets a hybrid page change the bound phone number and later receive the new number. doAction
 * stores the page's callback in a static field. It opens ChangeEncryptedPhoneActivity when no
 * current number is given, or ShowOldEncryptedPhoneActivity with the encrypted number otherwise.
 * When notifyPhoneBindResult is invoked, it answers that stored callback.
 */
package com.baidu.newbridge.bnjs;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.account.view.ChangeEncryptedPhoneActivity;
import com.baidu.newbridge.account.view.ShowOldEncryptedPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterPhoneBindInfoPageAction extends BaseAction {
    /**
     * Only one callback is kept. Each doAction overwrites it, so a result goes to the most recent
     * page, and the field stays set after answering.
     */
    private static AsyncCallback pendingCallback;

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String pkg) {
        super.doAction(container, params, callback, component, pkg);
        String oldPhoneNub = params.optString("phoneNumber");

        Activity context = container.getActivityContext();
        pendingCallback = callback;
        // An absent "phoneNumber" becomes "" through optString, which counts as empty here.
        if (TextUtils.isEmpty(oldPhoneNub)) {
            Intent intent = new Intent(context, ChangeEncryptedPhoneActivity.class);
            intent.putExtra("FROM_BUSINESS_CARD_EDITOR", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ShowOldEncryptedPhoneActivity.class);
            intent.putExtra("FROM_BUSINESS_CARD_EDITOR", true);
            intent.putExtra("encryptedPhone", oldPhoneNub);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Answers only when a callback is stored, result is true and phone is non-empty. A false
     * result or an empty phone sends nothing.
     */
    public static void notifyPhoneBindResult(boolean result, String phone) {
        try {
            if (pendingCallback == null) {
                return;
            }
            if (result) {
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                JSONObject resultStr = new JSONObject();
                resultStr.put("phoneNumber", phone);
                pendingCallback.callback(NativeResponse.success(resultStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
