/*
 * Shows a full-screen, title-less screen with a dimmed background and a centered spinner, which
 * the back button cannot close. It stays until a broadcast with action
 * com.baidu.schema.ACTION_FINISH arrives, and its receiver turns that broadcast into finish. The
 * receiver is registered in onCreate and unregistered in onDestroy, so the two must stay paired.
 */
package com.baidu.schema.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class RequestServiceCoverActivity extends Activity {

    private FinishReceiver finishReceiver;

    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (action.equals("com.baidu.schema.ACTION_FINISH")) {
                RequestServiceCoverActivity.this.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which is why this step comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        setContentView(createContentView());
        IntentFilter intentFilter = new IntentFilter(
                "com.baidu.schema.ACTION_FINISH");
        finishReceiver = new FinishReceiver();
        RequestServiceCoverActivity.this.registerReceiver(finishReceiver,
                intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate; skipping it would leak the
        // receiver once the activity is gone.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Intentionally do nothing.
    }

    private View createContentView() {
        FrameLayout frameLayout = new FrameLayout(this);
        // Semi-transparent black, so the screen underneath stays faintly visible behind the
        // spinner.
        int backgroundColor = Color.parseColor("#45000000");
        frameLayout.setBackgroundColor(backgroundColor);
        // Wrap-content size with center gravity keeps the spinner at its natural size in the
        // middle of the full-screen layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setLayoutParams(params);
        frameLayout.addView(progressBar);
        return frameLayout;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
