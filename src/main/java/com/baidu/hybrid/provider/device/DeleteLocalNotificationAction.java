/*
 * Cancels one scheduled local notification, identified by domain and fireDate, and removes its
 * record from the alarmsSet preferences written by CreateLocalNotificationAction. It rebuilds the
 * broadcast intent with the same action and the same fireDate-based request code. It then looks up
 * the existing PendingIntent with FLAG_NO_CREATE and cancels it if one is found. The domain's
 * stored set is rewritten afterwards, or its key is removed when the set becomes empty.
 */
package com.baidu.hybrid.provider.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.servicebridge.shared.SharedPreferenceManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteLocalNotificationAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component,
                                       String callbackID) {
        long fireDate;
        String domainName;
        if (args == null) {
            return NativeResponse.fail(60011L, "illegal args");
        } else {
            // A missing or zero fireDate is rejected with 60011, before the domain or store is
            // touched.
            if (args.optInt("fireDate") == 0) {
                return NativeResponse.fail(60011L, "illegal args");
            }
            fireDate = args.optLong("fireDate");
        }

        // The domain falls back to the component ID, matching how the entry was stored on
        // creation.
        if (TextUtils.isEmpty(args.optString("domainName"))) {
            domainName = component.getID();
        } else {
            domainName = args.optString("domainName");
        }

        AlarmManager am = (AlarmManager) DcpsEnv.getContext().getSystemService(Context.ALARM_SERVICE);
        SharedPreferences sp = SharedPreferenceManager.getSharedPreferences(DcpsEnv.getContext(), "alarmsSet", Context.MODE_PRIVATE);
        // The stored set is copied, since it must not be modified in place. Null means nothing is
        // stored for this domain; then nothing is cancelled or written, and success is still
        // returned.
        HashSet<String> oldTempFiresCache = sp.getStringSet(domainName, null) == null ? null : new HashSet<String>(sp.getStringSet(domainName, null));
        JSONObject oldFireInfo;
        if (oldTempFiresCache != null) {
            try {
                PendingIntent sender;
                Intent intent;
                intent = new Intent("baidu.intent.action.ALARM_NOTIFICATION_RECEIVE");
                // Cancel and forget only the first stored alarm with the requested fire date
                for (String jsonStr : oldTempFiresCache) {
                    oldFireInfo = new JSONObject(jsonStr);
                    long oldFireDate = oldFireInfo.optLong("fireDate");
                    if (fireDate == oldFireDate) {
                        int oldFireTime = (int) oldFireInfo.optLong("fireDate");
                        // Extras do not affect PendingIntent matching; the action and the request
                        // code identify the alarm.
                        intent.putExtra("msg", oldFireInfo.toString());
                        Context context = DcpsEnv.getContext();
                        PushAutoTrackHelper.hookIntentGetBroadcast(context, oldFireTime, intent, PendingIntent.FLAG_NO_CREATE);
                        // FLAG_NO_CREATE returns null rather than creating a PendingIntent when
                        // none matches; in that case only the stored record is removed.
                        sender = PendingIntent.getBroadcast(context, oldFireTime, intent, PendingIntent.FLAG_NO_CREATE);
                        PushAutoTrackHelper.hookPendingIntentGetBroadcast(sender, context, oldFireTime, intent, PendingIntent.FLAG_NO_CREATE);
                        if (sender != null) {
                            am.cancel(sender);
                        }
                        // Removing inside the for-each is valid only because the loop breaks right
                        // after; continuing to iterate would throw
                        // ConcurrentModificationException.
                        oldTempFiresCache.remove(jsonStr);
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return NativeResponse.fail();
            }
        }

        if (oldTempFiresCache != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (oldTempFiresCache.isEmpty()) {
                editor.remove(domainName);
            } else {
                editor.putStringSet(domainName, oldTempFiresCache);
            }

            editor.commit();
        }
        // Success is returned even when no stored entry matched fireDate.
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
