package com.baidu.swan.pms.node.common.ioc;

import org.json.JSONObject;

public interface ICommonNodeGuide {
    String getGuideHint();

    String getGuideMessage();

    void showGuide(JSONObject guideInfo);
}
