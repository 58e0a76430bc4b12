// Plain stand-in for the mini-app engine's SwanAppImmersionHelper (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.view.Immersion;

import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.res.widget.dialog.BaseDialog;

public class SwanAppImmersionHelper {
    public static boolean SUPPORT_IMMERSION;

    public SwanAppImmersionHelper() {
    }

    public static boolean isImmersive(BaseDialog baseDialog) {
        return false;
    }

    public static void setImmersive(BaseDialog baseDialog) {
    }

    public void setActionBarTopMargin(SwanAppBaseFragment swanAppBaseFragment, int value) {
    }
}
