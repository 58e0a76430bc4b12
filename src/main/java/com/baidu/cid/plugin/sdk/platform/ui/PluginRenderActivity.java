/*
 * Shows a single plugin inside a FrameLayout, chosen by the plugin id passed in the starting
 * Intent. onCreate reads the title and id extras, hides the Cu view when no title was given, and
 * calls initPlugin, which sets up the PluginManager singleton with the app id, name and key from
 * the same Intent and registers finish and render listeners. When the manager reports a refreshed
 * plugin package, the matching plugin is rendered, and the view it delivers through onViewCreated
 * is added to the Cv layout. The back button, the back key and a finish callback from the plugin
 * all close the activity.
 */
package com.baidu.cid.plugin.sdk.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class PluginRenderActivity extends Activity implements IPluginRenderListener {
    public static final String FAKE_REQUEST_DATA_APP_ID = "YOUR_APP_ID";
    public static final String FAKE_REQUEST_DATA_APP_NAME = "MARKETING_ASSISTANT";
    public static final String FAKE_REQUEST_DATA_APP_SK = "YOUR_APP_SK";

    /**
     * Plugin id from the Intent extras; it is null when the extra is absent, and then no stored
     * plugin matches and nothing is rendered.
     */
    private String pluginId;
    private List<PluginModel> mPluginModelList;

    private FrameLayout mPluginLayout;
    private PluginManager pluginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.Cw);

        // An empty or missing title extra hides the Cu view; the title TextView is still set below
        // with the same value.
        if (TextUtils.isEmpty(getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_TITLE))) {
            findViewById(R.id.Cu).setVisibility(View.GONE);
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Cv is the FrameLayout that receives plugin views in onViewCreated.
        mPluginLayout = (FrameLayout) findViewById(R.id.Cv);

        pluginId = getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_PLUGIN_ID);
        String title = getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_TITLE);
        ((TextView) findViewById(R.id.title)).setText(title);

        initPlugin();
    }

    /**
     * Builds the manager config from the Intent extras; if initManager throws, the trace is
     * printed, the finish listener is not set, and the render listener is still registered.
     */
    private void initPlugin() {
        PluginConfig.Builder builder = new PluginConfig.Builder();
        pluginManager = PluginManager.getInstance();
        try {
            pluginManager.initManager(this, builder
                    .addAppId(getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_APP_ID))
                    .addAppName(getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_APP_NAME))
                    .addAppSK(getIntent().getStringExtra(PluginConstants.BUNDLES.BUNDLE_APP_SK))
                    .build());

            // After initManager: before it the manager has no receiver to hand the listener to.
            pluginManager.setActivityFinishListener(new PluginRenderFinishListener() {
                @Override
                public void finishView(MessageModel messageModel) {
                    PluginUtils.finishActivity(PluginRenderActivity.this, messageModel);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        pluginManager.setRenderListener(this);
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
    public void onRefreshPluginPackageSuccess(PluginManager manager) {
        // 渲染与当前 pluginId 匹配的插件
        mPluginModelList = manager.getPluginDaoHelper().query();
        // Only the first plugin whose id equals pluginId is rendered, with an empty second
        // argument; entries with a null id are skipped, and if none match nothing is rendered.
        for (PluginModel pluginModel : mPluginModelList) {
            if (pluginModel.getPulginId() != null && pluginModel.getPulginId().equals(pluginId)) {
                pluginManager.render(pluginModel.getPulginId(), "");
                break;
            }
        }
    }

    @Override
    public void onRefreshException(PluginManager manager, String errorMessage,
                                   String errorCode) {
    }

    @Override
    public void onRefreshSuccess(PluginManager manager, View pluginView) {

    }

    @Override
    public void onRenderSuccess(PluginManager manager, View pluginView) {

    }

    @Override
    public void onViewCreated(PluginManager manager, View pluginView) {
        // Each delivered view is appended, so the layout keeps every view the manager hands over.
        mPluginLayout.addView(pluginView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果是返回按钮，直接关闭本界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes the activity here, and the event is then still passed to the
            // superclass handler.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback the manager uses to ask this activity to close; the implementation in initPlugin
     * forwards the message to PluginUtils.finishActivity.
     */
    public interface PluginRenderFinishListener {
        public void finishView(MessageModel messageModel);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new Intent goes only to the push analytics helper; its extras are not read again, so
        // the shown plugin stays the one chosen in onCreate.
        PushAutoTrackHelper.onNewIntent(this,intent);
    }
}
