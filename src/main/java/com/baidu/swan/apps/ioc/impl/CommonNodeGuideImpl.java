/*
 * Implements the common-node guide interface by forwarding each call unchanged to the matching
 * static method on SwanAppGuideToast, holding no state of its own.
 */
package com.baidu.swan.apps.ioc.impl;

import com.baidu.swan.apps.guide.SwanAppGuideToast;
import com.baidu.swan.pms.node.common.ioc.ICommonNodeGuide;

import org.json.JSONObject;

public class CommonNodeGuideImpl implements ICommonNodeGuide {

    @Override
    public String getGuideMessage() {
        return SwanAppGuideToast.getGuideMessage();
    }

    @Override
    public void showGuide(JSONObject guideInfo) {
        SwanAppGuideToast.showGuide(guideInfo);
    }

    @Override
    public String getGuideHint() {
        return SwanAppGuideToast.getGuideHint();
    }
}
