package com.baidu.swan.apps.embed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;
import com.baidu.swan.apps.embed.page.SwanEmbedPageManager;
import com.baidu.swan.apps.framework.SwanFrameConfig;

public class SwanEmbedContainer {
    public SwanEmbedContainer() {
    }

    private SwanFrameConfig frameConfig;

    public SwanEmbedPageManager getPageManager() {
        return null;
    }

    public ActivityResultDispatcher getResultDispatcher() {
        return null;
    }

    public boolean isDestroyed() {
        return false;
    }

    public boolean isInBackground() {
        return false;
    }

    public void loadApp(Bundle bundle, Activity activity) {
    }

    public boolean onActivityResult(int value, int value2, Intent intent) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(int value, KeyEvent keyEvent) {
        return false;
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int value, String[] strings, int[] ints) {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onTrimMemory(int value) {
    }

    public void setFrameConfig(SwanFrameConfig swanFrameConfig) {
        this.frameConfig = swanFrameConfig;
    }
}
