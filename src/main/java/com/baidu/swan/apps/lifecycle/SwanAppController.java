package com.baidu.swan.apps.lifecycle;

import android.graphics.drawable.Animatable;
import android.util.Pair;
import android.view.MotionEvent;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.event.message.SwanAppLifecycleMessage;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;

public class SwanAppController implements DraweeController {
    public SwanAppController() {
    }

    public static SwanAppController getInstance() {
        return null;
    }

    public static void release() {
    }

    public Animatable getAnimatable() {
        return null;
    }

    public Object getConfigData() {
        return null;
    }

    public String getContentDescription() {
        return null;
    }

    public ISwanAppWebView getCurrentAppWebView() {
        return null;
    }

    public String getCurrentPageId() {
        return null;
    }

    public ISwanFilePaths getFileSystem() {
        return null;
    }

    public DraweeHierarchy getHierarchy() {
        return null;
    }

    public ISwanPageManager getPageManager() {
        return null;
    }

    public Pair<Integer,Integer> getScreenSize() {
        return null;
    }

    public SwanAppFragment getTopFragment() {
        return null;
    }

    public Pair<Integer,Integer> getWindowSize() {
        return null;
    }

    public boolean isSameImageRequest(DraweeController draweeController) {
        return false;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onFrameFinished() {
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public void onViewportVisibilityHint(boolean flag) {
    }

    public void sendMessage(SwanAppLifecycleMessage swanAppLifecycleMessage) {
    }

    public void setContentDescription(String text) {
    }

    public void setHierarchy(DraweeHierarchy draweeHierarchy) {
    }
}
