// Plain stand-in for the mini-app engine's SwanSailorImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.requred.webview;

import com.baidu.swan.apps.adaptation.interfaces.ISwanSailor;
import com.baidu.swan.apps.core.sailor.SwanSailorInstallListener;
import com.baidu.swan.apps.core.sailor.SwanSailorUpdateModel;
import com.baidu.swan.pms.solib.SoPkgInstaller;

public class SwanSailorImpl implements ISwanSailor {
    public SwanSailorImpl() {
    }

    public SoPkgInstaller getSoPkgInstaller() {
        return null;
    }

    public void installSailorPackage(SwanSailorUpdateModel swanSailorUpdateModel, SwanSailorInstallListener swanSailorInstallListener) {
    }

    public boolean isSailorEnabled() {
        return false;
    }

    public boolean isSailorInstalled() {
        return false;
    }
}
