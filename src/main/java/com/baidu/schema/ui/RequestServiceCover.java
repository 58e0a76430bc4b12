/*
 * Deprecated helper that removes its frame view from the window manager on dismiss. It then clears
 * the manager, so later dismiss calls do nothing. DismissClickListener calls dismiss on click and
 * then passes the view to click tracking.
 */
package com.baidu.schema.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

@Deprecated
public class RequestServiceCover {

    private MyFrameLayout frameLayout;
    private WindowManager windowManager;

    public void dismiss() {
        if (windowManager != null) {
            windowManager.removeView(frameLayout);
            windowManager = null;
        }
    }

    class MyFrameLayout extends FrameLayout {

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // A key event whose action value is 4 is reported as unhandled and never reaches the
            // child views.
            if (event.getAction() == 4) {
                return false;
            }
            return super.dispatchKeyEvent(event);
        }

        protected MyFrameLayout() {
            super(null);
        }
    }

    static class DismissClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cover.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        RequestServiceCover cover;

        DismissClickListener(RequestServiceCover requestservicecover) {
            cover = requestservicecover;
        }
    }
}
