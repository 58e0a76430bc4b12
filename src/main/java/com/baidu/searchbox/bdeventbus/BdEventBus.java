package com.baidu.searchbox.bdeventbus;

public class BdEventBus {
    public static Object ciC;

    public BdEventBus() {
    }

    public static class Companion {
        public Companion() {
        }

        // TODO-I14 unknown: ["deref:register", "deref:unregister", "deref:post"] com/baidu/swan/game/ad/maxview/AdVideoImmersiveTipsView.java:282 com/baidu/swan/game/ad/maxview/AdVideoImmersiveTipsView.java:400
        public static Object getDefault() {
            return null;
        }
    }
}
