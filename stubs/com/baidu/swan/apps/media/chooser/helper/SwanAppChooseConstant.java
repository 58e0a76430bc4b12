// Plain stand-in for the mini-app engine's SwanAppChooseConstant (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.media.chooser.helper;

public class SwanAppChooseConstant {
    public static boolean DEBUG;
    public static boolean PREVIEW_AUTO_PLAY;
    public static boolean sAllowSpecialImages;

    public SwanAppChooseConstant() {
    }
}
