package com.baidu.swan.apps.view;

import android.app.Application;
import android.view.View;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.runtime.SwanEvent;

public class SwanAppLoadingView {
    public Object ballView;
    public Object barView;
    public View maskView;

    public SwanAppLoadingView() {
    }

    public SwanAppLoadingView(ISwanFrameContainer iSwanFrameContainer) {
    }

    public static void preload(Application application) {
    }

    public static void releaseCache() {
    }

    public void onHideStart() {
    }

    public void reset() {
    }

    public void setAppIcon(String text) {
    }

    public void setAppName(String text) {
    }

    public void setPayProtected(int value) {
    }

    public void setStatus(int value) {
    }

    public void show(boolean flag, boolean flag2, SwanEvent.Impl impl) {
    }

    public void stopLoading() {
    }

    public void updateProgress(float value) {
    }
}
