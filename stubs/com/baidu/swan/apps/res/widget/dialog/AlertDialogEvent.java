// Plain stand-in for the mini-app engine's AlertDialogEvent (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.res.widget.dialog;

public class AlertDialogEvent {
    public AlertDialogEvent() {
    }

    public AlertDialogEvent(String text) {
    }
}
