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

    private String appIcon;
    private String appName;
    private int payProtected;
    private int status;

    public static void preload(Application application) {
    }

    public static void releaseCache() {
    }

    public void onHideStart() {
    }

    public void reset() {
    }

    public void setAppIcon(String text) {
        this.appIcon = text;
    }

    public void setAppName(String text) {
        this.appName = text;
    }

    public void setPayProtected(int value) {
        this.payProtected = value;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void show(boolean flag, boolean flag2, SwanEvent.Impl impl) {
    }

    public void stopLoading() {
    }

    public void updateProgress(float value) {
    }
}
