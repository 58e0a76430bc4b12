/*
 * Opens the native schedule-creation screen, prefilled from a hybrid page's parameters. The
 * customer name and id, customer type, schedule type and topic are copied into
 * ScheduleCreateActivity intent extras.
 */
package com.baidu.newbridge.bnjs;

import android.content.Intent;
import android.os.Build;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleCreateActivity;

import org.json.JSONObject;

public class CreateNewScheduleAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String pkg) {
        try {
            // The opt getters do not throw. A missing "custName" or "topic" becomes "", and a
            // missing "custId", "customerType" or "type" becomes 0, so absent fields do not stop
            // the screen from opening.
            String relationName = params.optString("custName");
            long relationId = params.optLong("custId");
            int relationType = params.optInt("customerType");
            int scheduleType = params.optInt("type");
            String topic = params.optString("topic");
            Intent intent = new Intent(container.getActivityContext(), ScheduleCreateActivity.class);
            intent.putExtra("INTENT_RELATION_ID", relationId);
            intent.putExtra("INTENT_RELATION_TYPE", relationType);
            intent.putExtra("INTENT_RELATION_NAME", relationName);
            intent.putExtra("INTENT_SCHEDULE_TYPE", scheduleType);
            intent.putExtra("INTENT_SCHEDULE_TOPIC", topic);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            container.getActivityContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
