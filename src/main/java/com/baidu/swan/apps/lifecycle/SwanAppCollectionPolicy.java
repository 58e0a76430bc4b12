package com.baidu.swan.apps.lifecycle;

import android.content.Context;

public class SwanAppCollectionPolicy {
    public SwanAppCollectionPolicy() {
    }

    public void cancelCollection() {
    }

    public void reset() {
    }

    public void setController(AiBaseController aiBaseController) {
    }

    public void startCollection(Context context) {
    }

    public void stopCollection(Context context) {
    }
}
