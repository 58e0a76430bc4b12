package com.baidu.swan.apps.runtime;

import com.baidu.swan.apps.scheme.actions.forbidden.AbsSwanForbidden;
import com.baidu.swan.pms.network.PmsHttp;

public class SwanService extends Swan {
    public SwanService() {
    }

    public AbsSwanForbidden createForbidden() {
        return null;
    }

    public PmsHttp createPmsHttp() {
        return null;
    }

    public void onInit() {
    }
}
