// Stand-in for the push service SDK's PushManager: registration, settings and the bind broadcast; no push server is reached.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the push settings the app makes and answers a start with the bind broadcast the push
 * service sends to the app's {@link PushMessageReceiver}. This device has no vendor channel, so a
 * bind is always of the plain kind (bind type 1).
 */
public class PushManager {
    /** startWork's api key was empty, so the service refused the bind. */
    public static final int ERROR_NO_API_KEY = 10002;

    private static final String PREFS = "push_service";
    private static final SparseArray<BasicPushNotificationBuilder> notificationBuilders = new SparseArray<>();
    private static final Map<String, Boolean> proxies = new HashMap<>();
    private static int launchTaskLevel;
    private static boolean backStatus;
    private static int[] noDisturbMode;

    /**
     * The loginType argument is ignored, and the user and channel ids are made here from random
     * UUIDs, kept in preferences and broadcast straight back, where the real SDK binds through the
     * push server and gets those ids from it.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = prefs(context);
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        if (TextUtils.isEmpty(apiKey)) {
            intent.putExtra(PushConstants.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
        } else {
            String userId = prefs.getString("userId", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString().replace("-", "");
            }
            String channelId = prefs.getString("channelId", null);
            if (channelId == null) {
                channelId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            }
            prefs.edit().putString("apiKey", apiKey).putString("userId", userId)
                    .putString("channelId", channelId).putBoolean("bound", true).commit();
            intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
            intent.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
            intent.putExtra(PushConstants.EXTRA_USER_ID, userId);
            intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
        }
        context.sendBroadcast(intent);
    }

    /** Starts again with the api key of the last successful start; does nothing before one. */
    public static void reStartWork(Context context) {
        String apiKey = prefs(context).getString("apiKey", null);
        if (apiKey != null) {
            startWork(context, 0, apiKey);
        }
    }

    /** 0: not bound, 1: bound through the push service's own channel. */
    public static int getBindType(Context context) {
        return prefs(context).getBoolean("bound", false) ? 1 : 0;
    }

    public static void setNotificationBuilder(Context context, int id, BasicPushNotificationBuilder builder) {
        synchronized (notificationBuilders) {
            notificationBuilders.put(id, builder);
        }
    }

    public static BasicPushNotificationBuilder getNotificationBuilder(int id) {
        synchronized (notificationBuilders) {
            return notificationBuilders.get(id);
        }
    }

    public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbMode = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public static void setPushLaunchTaskLevel(int level, Context context) {
        launchTaskLevel = level;
    }

    public static void setPushBackStatus(Context context, boolean inBackground) {
        backStatus = inBackground;
    }

    /**
     * These vendor switches only record a flag in a map that nothing here reads, and the extra app
     * ids, keys and secrets of the other enable calls are dropped, so no vendor channel is ever
     * set up, unlike the real SDK.
     */
    public static void enableHuaweiProxy(Context context, boolean enable) {
        proxies.put("huawei", enable);
    }

    public static void enableHonorProxy(Context context, boolean enable) {
        proxies.put("honor", enable);
    }

    public static void enableVivoProxy(Context context, boolean enable) {
        proxies.put("vivo", enable);
    }

    public static void enableOppoProxy(Context context, boolean enable, String appKey, String appSecret) {
        proxies.put("oppo", enable);
    }

    public static void enableMeizuProxy(Context context, boolean enable, String appId, String appKey) {
        proxies.put("meizu", enable);
    }

    public static void enableXiaomiProxy(Context context, boolean enable, String appId, String appKey) {
        proxies.put("xiaomi", enable);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
