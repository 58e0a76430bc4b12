/*
 * Debug screen that opens a typed or scanned web address inside PluginContainerActivity. The open
 * button wraps the box text in a plugin bundle built by PluginUtils and starts the container, and
 * the clear button empties the box. The title bar's right action starts a camera scan via
 * DebugScanUtils, and onActivityResult places the scanned "result_string" into the same box for
 * the user to open.
 */
package com.baidu.newbridge.debug.h5;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.baidu.hybrid.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.PluginContainerActivity;
import com.baidu.newbridge.debug.DebugScanUtils;
import com.baidu.newbridge.desktop.functions.PluginUtils;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 打开web页面
 **/
public class H5DebugActivity extends BaseFragActivity {

    @Override
    public int getLayoutId() {
        return R.layout.layout_h5_debug;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void init() {
        BGATitleBar titleBarHome = (BGATitleBar) findViewById(R.id.titlebar);
        titleBarHome.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickRightCtv() {
                DebugScanUtils debugScanUtils = new DebugScanUtils(H5DebugActivity.this);
                debugScanUtils.requestCameraScan();
            }
        });
        final EditText editText = findViewById(R.id.edit);
        // The box starts with just the scheme, and no check on the address is made before opening.
        editText.setText("http://");
        findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(H5DebugActivity.this, PluginContainerActivity.class);
                // The text is passed as is, even when empty or still just the prefilled scheme.
                // The other arguments are fixed literals plus this activity as context, so every
                // launch from here differs only in its address.
                intent.putExtra("plugin_bundle", PluginUtils.buildPluginBundle(
                        editText.getText().toString(), "h5debug", -1L, "debug", "", H5DebugActivity.this));
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This looks up R.id.edit again, which is the same box as editText.
                EditText commandEdit = findViewById(R.id.edit);
                commandEdit.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugScanUtils debugScanUtils = new DebugScanUtils(this);
        // The box is filled only when the helper recognizes the result, and data is not touched
        // otherwise.
        if (debugScanUtils.parseScanResult(requestCode, resultCode, data)) {
            String resultStr = data.getStringExtra("result_string");
            EditText commandEdit = findViewById(R.id.edit);
            commandEdit.setText(resultStr);
        }
    }
}
