package com.baidu.swan.apps.inlinewidgetv2.textarea;

public class InlineTextareaV2Controller {
    public InlineTextareaV2Controller() {
    }

    public static InlineTextareaV2Controller getInstance() {
        return null;
    }

    public void hideConfirmBar() {
    }

    public void setConfirmBarListener(InlineTextareaV2Controller.IConfirmBarCallbackListener iConfirmBarCallbackListener) {
    }

    public void showConfirmBar(int value) {
    }

    public static class IConfirmBarCallbackListener {
        public IConfirmBarCallbackListener() {
        }

        public void onConfirmBtnClick() {
        }
    }
}
