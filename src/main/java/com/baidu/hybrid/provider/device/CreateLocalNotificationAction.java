/*
 * Schedules a one-shot wake-up alarm that broadcasts the page's arguments at fireDate, given in
 * seconds since the epoch. The alarm is also recorded per domain in the alarmsSet preferences. The
 * domain is args.domainName, or the calling component's ID when that is empty. The stored set
 * keeps each alarm's full argument JSON. Each call adds the new entry, prunes entries whose time
 * has passed, then writes the set back or removes the key when nothing remains.
 * DeleteLocalNotificationAction reads the same store and rebuilds the same intent to cancel an
 * alarm.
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

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateLocalNotificationAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component,
                                       String callbackID) {
        if (args == null) {
            return NativeResponse.fail(60011L, "illegal args");
        } else {
            // A missing or zero fireDate is rejected with 60011.
            int fireDate = args.optInt("fireDate");
            String alertTitle = "title";
            String alertBody = "content";
            String alertActionURL = "alertActionURL";
            if (fireDate == 0 || TextUtils.isEmpty(alertTitle) || TextUtils.isEmpty(alertBody) || TextUtils.isEmpty
                    (alertActionURL)) {
                return NativeResponse.fail(60011L, "illegal args");
            }
        }

        String domainName;
        if (TextUtils.isEmpty(args.optString("domainName"))) {
            domainName = component.getID();
        } else {
            domainName = args.optString("domainName");
        }
        SharedPreferences sp = SharedPreferenceManager.getSharedPreferences(DcpsEnv.getContext(), "alarmsSet", Context.MODE_PRIVATE);
        Calendar uploadCalendar = Calendar.getInstance();
        long time = args.optLong("fireDate");
        // fireDate is in seconds, so it is scaled to milliseconds, e.g. 1000 becomes 1000000.
        uploadCalendar.setTimeInMillis(time * 1000);
        Intent intent = new Intent("baidu.intent.action.ALARM_NOTIFICATION_RECEIVE");
        // The whole argument object travels in the msg extra, and the receiver gets it when the
        // alarm fires.
        intent.putExtra("msg", args.toString());

        // The fire time cast to int is the PendingIntent request code. Different int values
        // therefore get separate alarms. Scheduling the same fireDate again reuses the
        // PendingIntent, and FLAG_UPDATE_CURRENT updates its extras.
        int fireTime = (int) args.optLong("fireDate");
        PendingIntent sender = null;
        Context context = DcpsEnv.getContext();
        PushAutoTrackHelper.hookIntentGetBroadcast(context, fireTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        sender = PendingIntent.getBroadcast(context, fireTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(sender, context, fireTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) DcpsEnv.getContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        am.set(AlarmManager.RTC_WAKEUP, uploadCalendar.getTimeInMillis(), sender);

        // A copy is taken because the set returned by getStringSet must not be modified in place.
        HashSet<String> tempFiresCache = new HashSet<>(sp.getStringSet(domainName, new HashSet<String>()));
        if (tempFiresCache == null) {
            tempFiresCache = new HashSet<>();
        }
        // The new entry is added before pruning, so an alarm whose fireDate is already past is
        // scheduled but not kept in the store.
        tempFiresCache.add(args.toString());

        // Drop alarms whose fire time has already passed
        if (tempFiresCache != null && !tempFiresCache.isEmpty()) {
            JSONObject alarms;
            try {
                Iterator<String> iterator = tempFiresCache.iterator();

                while (iterator.hasNext()) {
                    String string = iterator.next();
                    alarms = new JSONObject(string);
                    // Stored fireDate values are in seconds, so they are scaled to milliseconds
                    // before being compared with the current time.
                    if (System.currentTimeMillis() > alarms.optLong("fireDate") * 1000) {
                        iterator.remove();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (tempFiresCache != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (!tempFiresCache.isEmpty()) {
                editor.putStringSet(domainName, tempFiresCache);
            } else {
                editor.remove(domainName);
            }

            // commit writes synchronously, so the store is updated before success is returned.
            editor.commit();
        }
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
