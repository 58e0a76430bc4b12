package com.baidu.searchbox.bdeventbus;

import com.baidu.swan.apps.res.widget.dialog.BaseActivityDialog;
import com.baidu.swan.game.ad.maxview.AdVideoDetailEvent;

public class BdEventBus {
    public static Object ciC;

    public BdEventBus() {
    }

    public static class Companion {
        public Companion() {
        }

        public static BdEventBus.Companion getDefault() {
            return null;
        }

        public void post(Object obj) {
        }

        public void register(BaseActivityDialog.Builder builder, Class<BaseActivityDialog.Builder.EventObject> classValue, Action<BaseActivityDialog.Builder.EventObject> action) {
        }

        public void register(Object obj, Class<AdVideoDetailEvent> classValue, int value, Action action) {
        }

        public void unregister(Object obj) {
        }
    }
}
