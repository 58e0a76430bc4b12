/*
 * Hosts the debug menu: init wires each menu view to start its debug screen, and a close view ends
 * this menu. The base class's header, content and footer hooks and initEvent are left empty, as
 * all the setup happens in init.
 */
package com.baidu.newbridge.debug;

import android.content.Intent;
import android.view.View;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.debug.bnjs.BNJSDebugActivity;
import com.baidu.newbridge.debug.bnjs.BNJSEnvActivity;
import com.baidu.newbridge.debug.h5.H5ConsoleActivity;
import com.baidu.newbridge.debug.h5.H5DebugActivity;
import com.baidu.newbridge.debug.h5.H5VersionActivity;
import com.baidu.newbridge.debug.network.MockActivity;
import com.baidu.newbridge.debug.network.RequestHeaderSettingActivity;

/**
 * The debug menu the floating debug icon opens: one entry per debug screen. The network log entry
 * opens the console screen in its log-switch mode.
 */
public class DebugActivity extends BaseFragActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug;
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
        // Each id must exist in activity_debug; findViewById returns null for a missing one, and
        // setting a listener on it then throws.
        open(R.id.debug_bnjs, new Intent(this, BNJSDebugActivity.class));
        open(R.id.debug_bnjs_env, new Intent(this, BNJSEnvActivity.class));
        open(R.id.debug_h5, new Intent(this, H5DebugActivity.class));
        open(R.id.debug_h5_console, new Intent(this, H5ConsoleActivity.class));
        // Opens the same screen as the entry above; only the boolean extra differs.
        open(R.id.debug_h5_console_log, new Intent(this, H5ConsoleActivity.class)
                .putExtra("H5_DEBUG_CONSOLE_LOG_SWITCH", true));
        open(R.id.debug_h5_version, new Intent(this, H5VersionActivity.class));
        open(R.id.debug_mock, new Intent(this, MockActivity.class));
        open(R.id.debug_request_header, new Intent(this, RequestHeaderSettingActivity.class));
        // finish closes only this menu and returns to the screen that opened it.
        findViewById(R.id.debug_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The intent is built once in init and reused on every click, so each tap starts the same
     * screen with the same extras.
     */
    private void open(int viewId, final Intent intent) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvent() {

    }
}
