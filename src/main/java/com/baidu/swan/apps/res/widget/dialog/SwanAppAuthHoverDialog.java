package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;

import com.baidu.swan.apps.R;

/**
 * Full-width alert dialog anchored to the bottom of the screen, with no title, divider or close
 * button.
 */
public class SwanAppAuthHoverDialog extends SwanAppAlertDialog {

    protected SwanAppAuthHoverDialog(Context context) {
        super(context, R.style.BottomDialogTheme);
        setImmersionEnabled(false);

        Window window = getWindow();
        // getWindow() can return null. Gravity, size and animation are applied only when a window
        // exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so these builder settings are the last ones applied during
        // creation.
        getBuilder().setBackgroundRes(R.drawable.auth_dialog_background)
                .setFullWidth(true)
                .setDividerVisible(false)
                .hideTitle(true)
                .setShowClose(false);
    }

    public interface AuthHoverListener {

    }

    public static class Builder extends SwanAppAlertDialog.Builder{
        CheckBox checkBox;
        boolean showCheckBox;

        protected SwanAppAuthHoverDialog createDialog(Context context) {
            return new SwanAppAuthHoverDialog(context);
        }

        protected Builder() {
            super(null);
        }

        public SwanAppAuthHoverDialog build() {
            return (SwanAppAuthHoverDialog) super.create();
        }

        /**
         * setDialogOnCancelListener and setOnCancelListener call each other. The chain ends only
         * because setOnCancelListener calls super, so keep that super call to avoid endless
         * recursion.
         */
        @Override
        public SwanAppAlertDialog.Builder setDialogOnCancelListener(DialogInterface.OnCancelListener listener) {
            return setOnCancelListener(listener);
        }

        public SwanAppAuthHoverDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            super.setDialogOnCancelListener(listener);
            return this;
        }

        public SwanAppAuthHoverDialog.Builder setCancelable(boolean cancelable) {
            super.setDialogCancelable(cancelable);
            return this;
        }

        @Override
        public SwanAppAlertDialog.Builder setDialogCancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        @Override
        protected SwanAppAlertDialog newDialog(Context context) {
            return this.createDialog(context);
        }

        /**
         * build() calls super.create(), which ends the create/build loop. The cast in build()
         * holds because newDialog returns createDialog's result.
         */
        @Override
        public SwanAppAlertDialog create() {
            return this.build();
        }
    }
}
