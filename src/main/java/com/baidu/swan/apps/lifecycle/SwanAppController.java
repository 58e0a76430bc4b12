package com.baidu.swan.apps.lifecycle;

import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.event.message.SwanAppLifecycleMessage;

public class SwanAppController {
    public static Object getConfigData;
    public static Object getInstance;

    public SwanAppController() {
    }

    public static SwanAppController getInstance() {
        return null;
    }

    public static void release() {
    }

    public SwanAppController.getConfigData getConfigData() {
        return null;
    }

    public ISwanAppWebView getCurrentAppWebView() {
        return null;
    }

    public CharSequence getCurrentPageId() {
        return null;
    }

    // TODO-I14 unknown: ["deref:toSchemePath"] com/baidu/swan/apps/publisher/SwanAppReplyEditorDialog.java:591
    public Object getFileSystem() {
        return null;
    }

    public ISwanPageManager getPageManager() {
        return null;
    }

    // TODO-I14 unknown: ["deref:second"] com/baidu/swan/apps/view/SwanAppHalfScreenView.java:66
    public Object getScreenSize() {
        return null;
    }

    public SwanAppFragment getTopFragment() {
        return null;
    }

    // TODO-I14 unknown: ["deref:first", "deref:second"] com/baidu/swan/apps/ioc/impl/DefaultAdHelperImpl.java:89 com/baidu/swan/apps/ioc/impl/DefaultAdHelperImpl.java:95
    public Object getWindowSize() {
        return null;
    }

    public void sendMessage(SwanAppLifecycleMessage swanAppLifecycleMessage) {
    }
}
