package com.baidu.schema.ui;

import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Puts a FrameLayout over the window. dismiss removes it.
 */
@Deprecated
public class RequestServiceCover {

    private MyFrameLayout frameLayout;
    private WindowManager windowManager;

    /**
     * Clearing windowManager makes repeated dismiss calls do nothing instead of removing the view
     * twice.
     */
    public void dismiss() {
        if (windowManager != null) {
            windowManager.removeView(frameLayout);
            windowManager = null;
        }
    }

    class MyFrameLayout extends FrameLayout {

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getAction() == 4) {
                return false;
            }
            return super.dispatchKeyEvent(event);
        }

        protected MyFrameLayout() {
            super(null);
        }
    }
}
