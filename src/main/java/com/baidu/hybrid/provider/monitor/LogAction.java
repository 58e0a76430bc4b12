/*
 * Turns a "log" bridge call carrying one performance segment into an APMLogModel and hands it to
 * APMMonitorService. doAction checks args and the nested segment, then fills in component and page
 * identity. It takes the page route from the page stack when the calling activity is on top, and
 * builds a segment holding a single start or end time. The log is keyed by the container's hash
 * code.
 */
package com.baidu.hybrid.provider.monitor;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.utils.CompUtils;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.manger.ModuleData;
import com.baidu.hybrid.manger.PageData;
import com.baidu.hybrid.manger.PageManger;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.service.monitorservice.APMMonitorService;
import com.baidu.hybrid.service.monitorservice.model.APMLogModel;

import org.json.JSONObject;

public class LogAction extends BaseAction {
    @Override
    public void doAction(HybridContainer context, final JSONObject args, AsyncCallback callback,
                         Component comp, String compPage) {
        super.doAction(context, args, callback, comp, compPage);
        // Missing args or a missing segment fail with code 60011, and nothing is logged; the other
        // paths return without calling the callback.
        if (args == null) {
            callback.callback(NativeResponse.fail(60011L, "args is null"));
            return;
        }
        // With no component given, the component with a fixed ID is looked up in the component
        // manager.
        if (comp == null) {
            comp = ServiceManager.instance().compManager().queryComp("fe-sales");
        }

        String performanceType = args.optString("performanceType", "aff_apm_0");
        int frameType = args.optInt("frameType", 2);
        String optId = args.optString("optId");
        int optType = args.optInt("optType", 0);

        JSONObject segmentJSON = args.optJSONObject("segment");
        if (segmentJSON == null) {
            callback.callback(NativeResponse.fail(60011L, "segment is null"));
            return;
        }
        long time = segmentJSON.optLong("time", 0);
        int timeType = segmentJSON.optInt("timeType", 0);
        String segType = segmentJSON.optString("segType");
        String segId = segmentJSON.optString("segId");
        JSONObject tags = segmentJSON.optJSONObject("tags");
        APMLogModel apmLogModel = new APMLogModel();
        apmLogModel.setPerformanceType(performanceType);
        apmLogModel.setFrameType(frameType);
        apmLogModel.setCompName(comp.getID());
        apmLogModel.setCompVersion(comp.getVersion());

        ModuleData moduleData = PageManger.getInstance().peekModuleData();
        String route = null;
        // The top page's path is used only when the module on top of the page stack belongs to
        // this container's activity and holds at least two pages.
        if (moduleData != null && context.getActivityContext() == moduleData.activity &&
                moduleData.size() >= 2) {
            PageData pageData = moduleData.peek();
            route = pageData != null ? pageData.path : null;
        }

        // the page path, when known, serves as both page url and page name
        String pageName = route;
        // Otherwise the route is derived from the component and compPage, and compPage becomes the
        // page name; "apmTest" fills in for either one that is still null.
        if (TextUtils.isEmpty(route)) {
            route = CompUtils.getRouteUrlByCompPageName(comp, compPage);
        }
        if (TextUtils.isEmpty(pageName)) {
            pageName = compPage;
        }
        apmLogModel.setPageUrl(route != null ? route : "apmTest");
        apmLogModel.setCompPage(pageName != null ? pageName : "apmTest");
        apmLogModel.setOptId(optId);
        apmLogModel.setOptType(optType);

        // A segment of type "ft" with timeType 0 is dropped here, after the model is filled but
        // before anything is logged.
        if (segType.equals("ft") && timeType == 0) {
            return;
        }
        APMLogModel.Segment segment = new APMLogModel.Segment();
        segment.setTimeType(timeType);
        // timeType 0 stores time as the start and 1 as the end; any other value sets neither.
        if (timeType == 0) {
            segment.setStartTime(time);
        } else if (timeType == 1) {
            segment.setEndTime(time);
        }
        segment.setSegType(segType);
        segment.setSegId(segId);
        segment.setTags(tags);
        apmLogModel.setSegment(segment);

        // The same container object always yields the same key for every segment it sends.
        int key = context.hashCode();
        APMMonitorService.getInstance().logH5(key, apmLogModel);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
