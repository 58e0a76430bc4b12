/*
 * Opens the schedule detail screen for a hybrid page. doAction reads a numeric schedule id from
 * the JSON parameters and starts ScheduleDetailActivity with that id as an intent extra.
 */
package com.baidu.newbridge.bnjs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleDetailActivity;

import org.json.JSONObject;

public class ScheduleDetailPageAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String permission) {
        super.doAction(container, params, callback, component, permission);
        // Without parameters or a container there is no id and no context to launch with, so the
        // call returns at once and the callback is never invoked.
        if (params == null || container == null) {
            return;
        }
        Context context = container.getActivityContext();
        // optLong yields 0 when scheduleId is absent or not numeric, so the activity still starts,
        // with id 0.
        long scheduleId = params.optLong("scheduleId");
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("INTENT_SCHEDULE_ID", scheduleId);
        // Only on API 28 and later is FLAG_ACTIVITY_NEW_TASK added. On older versions the activity
        // starts in the caller's task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
