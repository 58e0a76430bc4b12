package com.baidu.swan.apps.core.fragment;

import android.util.Pair;
import com.baidu.swan.apps.embed.page.PageContainerType;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.model.SwanAppParam;

public class SwanAppFragment {
    public SwanAppFragment() {
    }

    public static SwanAppBaseFragment newInstance(PageContainerType eMBED*/, SwanAppParam swanAppParam) {
        return null;
    }

    public static void setPageParam(Object obj) {
    }

    public static void setRouteTag(String text) {
    }

    public Pair<Integer,Integer> getFrameSize() {
        return null;
    }

    public CharSequence getPageId() {
        return null;
    }

    // TODO-I14 unknown: ["deref:getScrollY", "deref:setScrollY", "deref:getHeight"] com/baidu/swan/apps/inlinewidgetv2/input/InlineInputV2Controller.java:328 com/baidu/swan/apps/inlinewidgetv2/input/InlineInputV2Controller.java:329
    public Object getWebViewContainer() {
        return null;
    }

    public String getWebViewId() {
        return null;
    }

    // TODO-I14 unknown: ["deref:getWebViewHolder", "deref:getWebViewHolder"] com/baidu/swan/apps/inlinewidgetv2/input/InlineInputV2Controller.java:189 com/baidu/swan/apps/inlinewidgetv2/SoftInputShowTask.java:20
    public Object getWebViewManager() {
        return null;
    }

    public boolean isImmersive() {
        return false;
    }

    public void updatePageParam(SwanAppPageParam swanAppPageParam) {
    }
}
