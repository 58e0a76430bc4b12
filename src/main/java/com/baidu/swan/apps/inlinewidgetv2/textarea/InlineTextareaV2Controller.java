/*
 * Holds one shared instance that keeps a confirm-bar listener. Showing and hiding the confirm bar
 * do nothing in this class.
 */
package com.baidu.swan.apps.inlinewidgetv2.textarea;

public class InlineTextareaV2Controller {
    /**
     * The constructor is public, so instances other than the shared one can be created.
     */
    public InlineTextareaV2Controller() {
    }

    private InlineTextareaV2Controller.IConfirmBarCallbackListener confirmBarListener;
    /**
     * Volatile for the double-checked lock in getInstance.
     */
    private static volatile InlineTextareaV2Controller sInstance;

    public static InlineTextareaV2Controller getInstance() {
        if (sInstance == null) {
            synchronized (InlineTextareaV2Controller.class) {
                if (sInstance == null) {
                    sInstance = new InlineTextareaV2Controller();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing here.
     */
    public void hideConfirmBar() {
    }

    public void setConfirmBarListener(InlineTextareaV2Controller.IConfirmBarCallbackListener iConfirmBarCallbackListener) {
        // Replaces any earlier listener; null is accepted.
        this.confirmBarListener = iConfirmBarCallbackListener;
    }

    /**
     * Does nothing here; the int argument is ignored.
     */
    public void showConfirmBar(int value) {
    }

    /**
     * A class rather than an interface, so listeners subclass it and override onConfirmBtnClick,
     * which does nothing by default.
     */
    public static class IConfirmBarCallbackListener {
        public IConfirmBarCallbackListener() {
        }

        public void onConfirmBtnClick() {
        }
    }
}
