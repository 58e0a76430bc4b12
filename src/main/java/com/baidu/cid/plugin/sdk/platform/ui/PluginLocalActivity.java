/*
 * Activity that renders one plugin through the PluginManager singleton. onCreate reads the intent
 * extras, sets the global local-plugin path, builds the header, and renders immediately through
 * initPlugin. The manager returns the view via onViewCreated, which adds it to the layout. The
 * back key or back button finishes the activity, and no container is tracked or released.
 */
package com.baidu.cid.plugin.sdk.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.cid.hybird.framework.R;
import com.baidu.cid.plugin.sdk.platform.IPluginRenderListener;
import com.baidu.cid.plugin.sdk.platform.PluginConfig;
import com.baidu.cid.plugin.sdk.platform.PluginConstants;
import com.baidu.cid.plugin.sdk.platform.PluginManager;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.model.PluginModel;
import com.baidu.cid.plugin.sdk.platform.utils.PluginUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

public class PluginLocalActivity extends Activity implements IPluginRenderListener {
    public static final String FAKE_REQUEST_DATA_APP_ID = "YOUR_APP_ID";
    public static final String FAKE_REQUEST_DATA_APP_NAME = "MARKETING_ASSISTANT";
    public static final String FAKE_REQUEST_DATA_APP_SK = "YOUR_APP_SK";

    private FrameLayout mPluginLayout;

    private List<PluginModel> mPluginModelList;

    private String pluginId;
    private PluginManager pluginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty extra resets the shared static path to "", so a value left by an earlier
        // host does not carry over.
        String localPluginPath = getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_LOCAL_PLUGIN_PATH);
        if (!TextUtils.isEmpty(localPluginPath)) {
            PluginConstants.LOCALPLUGIN.LOCAL_PLUGIN_PATH = localPluginPath;
        } else {
            PluginConstants.LOCALPLUGIN.LOCAL_PLUGIN_PATH = "";
        }
        setContentView(R.layout.Cw);
        // Without a title extra, the header view is hidden, although the title text is still set
        // below.
        if (TextUtils.isEmpty(getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_TITLE))) {
            findViewById(R.id.Cu).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first, then reports the click to the analytics helper.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPluginLayout = findViewById(R.id.Cv);
        // May be null when the extra is absent; it is passed to render unchanged.
        pluginId = getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_PLUGIN_ID);
        String title = getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_TITLE);
        ((TextView) findViewById(R.id.title)).setText(title);
        initPlugin();
    }

    /**
     * Uses the same config keys as the fragment host. An initialization exception is only printed
     * and rendering still proceeds, and the finish listener targets this activity.
     */
    private void initPlugin() {
        PluginConfig.Builder builder = new PluginConfig.Builder();
        pluginManager = PluginManager.getInstance();
        try {
            pluginManager.initManager(this,
                    builder.addAppId(getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_APP_ID))
                            .addAppName(getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_APP_NAME))
                            .addAppSK(getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_APP_SK))
                            .build());
            pluginManager.setActivityFinishListener(new PluginRenderActivity.PluginRenderFinishListener() {
                @Override
                public void finishView(MessageModel model) {
                    PluginUtils.finishActivity(PluginLocalActivity.this, model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered before rendering so that onViewCreated receives the resulting view.
        pluginManager.setRenderListener(this);
        mPluginModelList = PluginManager.getInstance().getPluginDaoHelper().query();
        renderDirectly();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRenderSuccess(PluginManager pluginManager, View pluginView) {

    }

    @Override
    public void onRefreshSuccess(PluginManager pluginManager, View pluginView) {

    }

    @Override
    public void onRefreshException(PluginManager pluginManager, String exception, String invocations) {

    }

    @Override
    public void onRefreshPluginPackageSuccess(PluginManager pluginManager) {

    }

    @Override
    public void onViewCreated(PluginManager pluginManager, View pluginView) {
        // Appends each delivered plugin view; nothing removes earlier views.
        mPluginLayout.addView(pluginView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void renderDirectly() {
        // Stored models route to a lookup by id; with none, the plugin id is rendered directly.
        if (mPluginModelList != null && mPluginModelList.size() > 0) {
            Log.e("PluginLocalActivity","renderDirectly1");
            renderFromManager();
        } else {
            Log.e("PluginLocalActivity","renderDirectly2");
            pluginManager.render(pluginId, "");
        }
    }

    /**
     * Unlike the fragment version, this falls back to rendering pluginId when no stored model
     * matches. For example, with stored ids "a" and "b" and pluginId "c", the loop finds nothing
     * and "c" is rendered by id.
     */
    private void renderFromManager() {
        for (PluginModel model : mPluginModelList) {
            if (model.getPulginId() != null && model.getPulginId().equals(pluginId)) {
                pluginManager.render(model.getPulginId(), "");
                return;
            }
        }
        pluginManager.render(pluginId, "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only reports the new intent to the push analytics helper; its extras are not re-read, so
        // the shown plugin stays the same.
        PushAutoTrackHelper.onNewIntent(this, intent);

    }
}
