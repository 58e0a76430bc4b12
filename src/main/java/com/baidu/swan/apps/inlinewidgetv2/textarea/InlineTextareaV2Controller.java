package com.baidu.swan.apps.inlinewidgetv2.textarea;

public class InlineTextareaV2Controller {
    public InlineTextareaV2Controller() {
    }

    // TODO-I14 unknown: ["deref:setConfirmBarListener", "deref:showConfirmBar", "deref:hideConfirmBar"] com/baidu/swan/apps/inlinewidgetv2/InlineWidgetV2Api.java:167 com/baidu/swan/apps/inlinewidgetv2/InlineWidgetV2Api.java:168
    public static Object getInstance() {
        return null;
    }

    public static class IConfirmBarCallbackListener {
        public IConfirmBarCallbackListener() {
        }

        public void onConfirmBtnClick() {
        }
    }
}
