/*
 * Declares an inner Dialog subclass whose constructor passes a null context to Dialog.
 */
package com.baidu.newbridge.home;

import android.app.Dialog;

public class H5TestHelper {

    public class H5JumpDialog extends Dialog {
        protected H5JumpDialog() {
            super(null);
        }
    }
}
