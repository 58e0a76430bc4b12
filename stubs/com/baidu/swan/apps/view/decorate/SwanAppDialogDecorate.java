// Plain stand-in for the mini-app engine's SwanAppDialogDecorate (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.view.decorate;

import com.baidu.swan.apps.res.widget.dialog.SwanAppAlertDialog;

public class SwanAppDialogDecorate implements SwanAppAlertDialog.IDecorate {
    public SwanAppDialogDecorate() {
    }

    public void decorate(SwanAppAlertDialog swanAppAlertDialog, SwanAppAlertDialog.DialogElement dialogElement) {
    }
}
