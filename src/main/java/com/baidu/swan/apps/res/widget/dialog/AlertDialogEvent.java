package com.baidu.swan.apps.res.widget.dialog;

public class AlertDialogEvent {
    public AlertDialogEvent() {
    }

    public AlertDialogEvent(String text) {
    }
}
