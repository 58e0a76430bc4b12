/*
 * Handles an analysis report push by restarting the main tab screen in a fresh task, with the
 * whole payload attached and a flag telling it to hide dialogs.
 */
package com.baidu.newbridge.baidupush.adapter;

import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.baidupush.AffBasePush;
import com.baidu.newbridge.baidupush.model.AnalysisPushData;

/**
 * 数据推送
 */

public class AnalysisReportAdapter extends AffBasePush<AnalysisPushData> {

    @Override
    protected boolean onIntercept(Context context, int ownerType, long msgId, AnalysisPushData params) {
        // Without a payload or redirect it returns true and starts nothing.
        if (params==null||params.getRedirect()==null) {
            return true;
        }
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK only takes effect together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("INTENT_HIDE_DIALOG", true);
        intent.putExtra("INTENT_ANALYSIS_REPORT_DATA",params);
        context.startActivity(intent);
        return false;
    }
}
