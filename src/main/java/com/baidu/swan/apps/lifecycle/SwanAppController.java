package com.baidu.swan.apps.lifecycle;

import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.event.message.SwanAppLifecycleMessage;
import com.baidu.swan.apps.ioc.impl.DefaultAdHelperImpl;

public class SwanAppController {
    public SwanAppController() {
    }

    public static SwanAppController getInstance() {
        return null;
    }

    public static void release() {
    }

    public Object getConfigData() {
        return null;
    }

    public ISwanAppWebView getCurrentAppWebView() {
        return null;
    }

    public String getCurrentPageId() {
        return null;
    }

    // TODO-I14 unknown: ["deref:toSchemePath"] com/baidu/swan/apps/publisher/SwanAppReplyEditorDialog.java:591
    public Object getFileSystem() {
        return null;
    }

    public ISwanPageManager getPageManager() {
        return null;
    }

    public DefaultAdHelperImpl getScreenSize() {
        return null;
    }

    public SwanAppFragment getTopFragment() {
        return null;
    }

    public DefaultAdHelperImpl getWindowSize() {
        return null;
    }

    public void sendMessage(SwanAppLifecycleMessage swanAppLifecycleMessage) {
    }
}
