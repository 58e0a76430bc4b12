/*
 * Opens the UfoSDK feedback screen after setting the current user id as both the SDK user id and
 * the user name; the two entry points differ in how the intent is obtained and in whether the
 * new-task flag is added.
 */
package com.baidu.newbridge.mine.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.ufosdk.UfoSDK;

public class UFOUtils {

    public static void openFeedbackWithNewTask(Context context) {
        UfoSDK.setUserId(AccountUtils.getUserId());
        UfoSDK.setUserName(AccountUtils.getUserId());
        Intent intent = UfoSDK.hA(context);
        // From API 28 on, starting an activity from a non-Activity context requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openFeedback(Context context) {
        UfoSDK.setUserId(AccountUtils.getUserId());
        UfoSDK.setUserName(AccountUtils.getUserId());
        Intent intent = UfoSDK.b(
                context, 35246, 0);
        context.startActivity(intent);
    }
}
