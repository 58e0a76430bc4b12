/*
 * Hosts a Swan mini-program in an embed view inside an ordinary activity. prepareContentView calls
 * reload, which creates a SwanAppEmbedView, adds it to the content container, configures it and
 * loads the scheme passed in the intent extra. Lifecycle, key, back, result, permission,
 * configuration and memory events are forwarded to the current embed view once it exists. When the
 * mini-program exits, the view is torn down and a placeholder with a retry button is shown. The
 * retry button calls reload again.
 */
package com.baidu.newbridge.swan.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcherHolder;
import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;
import com.baidu.swan.apps.framework.SwanFrameConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序容器
 */
public class SwanContainerActivity extends BaseFragActivity implements ActivityResultDispatcherHolder {

    private BGATitleBar titleBar;
    private LinearLayout contentContainer;
    /**
     * Null until reload first runs; each reload assigns a new instance.
     */
    private SwanAppEmbedView embedView;
    private LinearLayout placeholderView;
    private TextView retryView;
    //重试按钮连点
    private long lastClickTime = 0;

    @Override
    protected void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs last in reload, after the embed view, frame config and exit callback are set. If the
     * extra is absent, an empty string goes to loadAppUrl.
     */
    private void loadScheme() {
        Intent intent = getIntent();
        String scheme = "";
        if (intent.hasExtra("INTENT_EXTRA_SWAN_SCHEME")) {
            scheme = intent.getStringExtra("INTENT_EXTRA_SWAN_SCHEME");
        }
        embedView.loadAppUrl(scheme, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null checks here and in the other forwarders cover events that arrive before reload
        // has created the embed view.
        if (embedView != null) {
            embedView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (embedView != null) {
            embedView.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (embedView != null) {
            embedView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (embedView != null) {
            embedView.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (embedView != null) {
            // The embed view sees the key first. Returning true consumes it and skips the
            // inherited handling.
            if (embedView.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (embedView != null) {
            // Back navigation inside the mini-program takes priority. The inherited handling runs
            // only when the embed view declines the event.
            if (embedView.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (embedView != null) {
            // Results the embed view handles are not passed on to the superclass.
            if (embedView.onActivityResult_2(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (embedView != null) {
            embedView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void initEvent() {

        // Requires retryView and titleBar to be assigned already by the prepare methods, otherwise
        // the listener calls here would dereference null.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重试按钮连点
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Example: an accepted click at 10,000 ms followed by one at 10,300 ms gives a
                    // gap of 300, which is not above 500, so the second click is ignored. The
                    // initial value of 0 lets the first click through.
                    lastClickTime = System.currentTimeMillis();
                    //重新拉取小程序
                    reload();
                }

                // Tracking runs on every click, including clicks dropped by the time check.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (embedView != null) {
            embedView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (embedView != null) {
            embedView.onTrimMemory(level);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (embedView != null) {
            embedView.onDestroy();
        }
    }

    @Override
    public ActivityResultDispatcher getResultDispatcher() {
        if (embedView != null) {
            // Before the first reload there is no embed view, so no dispatcher is available and
            // null is returned.
            return embedView.getResultDispatcher();
        }
        return null;
    }

    @Override
    public void prepareHeaderView() {
        titleBar = (BGATitleBar) findViewById(2131299281);
    }

    @Override
    public void prepareContentView() {
        contentContainer = findViewById(R.id.content_view);
        placeholderView = findViewById(R.id.placeholder_view);
        retryView = findViewById(R.id.retry_load);
        // Starts the first load, so the embed view exists only once the content view is prepared.
        reload();
    }

    public void reload() {
        // Hides the placeholder that an earlier exit made visible before a new embed view is
        // built.
        placeholderView.setVisibility(View.GONE);
        embedView = new SwanAppEmbedView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(embedView.getLayoutParams());
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Index 0 places the new embed view first among the container's children.
        contentContainer.addView(embedView, 0);

        // Night mode is turned on and frameMode takes the status bar height. Both are applied
        // before the exit callback is attached and the scheme is loaded.
        SwanFrameConfig frameConfig = new SwanFrameConfig();
        frameConfig.nightMode = true;
        frameConfig.frameMode = ResourcesManager.getStatusBarHeight();
        embedView.setFrameConfig(frameConfig);

        // The app's exit (its launch failed, or its view was destroyed): the view is removed, the
        // placeholder is shown and a launch-failure event is tracked.
        embedView.setEmbedCallback(new SwanLifecycleCallback() {
            @Override
            public void handleAppExit(SwanAppLifecycleEvent event) {
                super.handleAppExit(event);
                Log.d("Aff_Swan", "小程序onAppExit");
                // No teardown or tracking happens while the activity itself is finishing.
                if (isFinishing()) {
                    return;
                }
                removeEmbedView();

                // Builds the same payload shape as ShenCeTrackUtils.buildButtonName, inline.
                JSONObject properties = new JSONObject();
                try {
                    properties.put("button_name", "swan_view_msg_center_launch_fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAPI.sharedInstance().track("swan_view_event", properties);
            }
        });
        loadScheme();
    }

    /**
     * 结束并移除view
     */
    public void removeEmbedView() {
        try {
            if (embedView != null) {
                // Finishing and detaching are posted to the UI thread, while the placeholder is
                // shown right away on the calling thread. The field keeps pointing at the old view
                // until the next reload replaces it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        embedView.finish();

                        // The parent is read when the runnable runs, so a view that is already
                        // detached is left alone.
                        ViewGroup parent = (ViewGroup) embedView.getParent();
                        if (parent != null) {
                            parent.removeView(embedView);
                        }
                    }
                });
            }
            placeholderView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Exceptions here are only logged, and the activity stays open.
            Log.e("Aff_Swan", "finish swan embeded view error:" + e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_swan_container;
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
