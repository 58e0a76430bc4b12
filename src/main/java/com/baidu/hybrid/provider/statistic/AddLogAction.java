/*
 * Bridges a page's log request into the app's statistics service. doActionSync reads the action
 * id, extension, category and note from the JSON payload and tags the entry with the calling
 * component's id, version and current page. It passes everything synchronously to the "statistics"
 * service, then answers with success, or with error 8001 when actionID is empty or missing.
 */
package com.baidu.hybrid.provider.statistic;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 增加统计逻辑
 * AddLog(actionid,actionExt,category,note)给混合栈增加统计日志，这里会有一个的actionid
 */
public class AddLogAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject data,
                                       Component component, String currentPage) {
        String actionid = data.optString("actionID");
        if (TextUtils.isEmpty(actionid)) {
            return NativeResponse.fail(8001L, "actionID is null");
        }
        String actionExt = data.optString("actionExt");
        String category = data.optString("category");
        JSONObject note = data.optJSONObject("note");
        // When a category is given it is appended to actionExt, e.g. actionExt "share" with
        // category "poi" becomes "share-poi"; with no actionExt the result is "-poi".
        if (!TextUtils.isEmpty(category)) {
            actionExt += "-" + category;
        }
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("compid", component == null ? "" : component.getID());
        ext.put("comppage", currentPage);
        ext.put("compv", component == null ? "" : component.getVersion());

        // Note keys are copied after the component fields, so a note key such as compid overwrites
        // the value set above.
        if (note != null) {
            Iterator<?> keysIt = note.keys();
            while (keysIt.hasNext()) {
                String key = (String) keysIt.next();
                ext.put(key, note.opt(key));
            }
        }
        StatisticsService statisticsService = (StatisticsService) ServiceManager.instance().getService("statistics");
        statisticsService.onEventNALog(actionid, actionExt, category, ext);
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
