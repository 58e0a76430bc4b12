/*
 * Environment switch screen: one button removes a stored environment preference and the other
 * stores it. Both then go through restartApp, which clears component data, shows a toast and
 * progress dialog, waits five seconds on the main thread, relaunches the launcher activity and
 * kills the current process. A URL box, prefilled with a component-scheme link, opens any page
 * through Pages.open so the active environment can be checked.
 */
package com.baidu.newbridge.debug.bnjs;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.Pages;
import com.baidu.hybrid.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 环境切换页面
 **/
public class BNJSEnvActivity extends BaseFragActivity {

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
            }
        });
        EditText commandEdit = findViewById(R.id.edit);
        // The inner url parameter is already percent-encoded because it sits inside another URL,
        // and the text is passed to Pages.open unchanged.
        commandEdit.setText("aifanfan://component?url=http%3A%2F%2F203.0.113.20%2Fnpjs%2Fexample%2Fstatic%2Fapi" +
                ".html");
        findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commandStr = commandEdit.getText().toString();
                Pages.open(BNJSEnvActivity.this, commandStr);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.env_reset).setOnClickListener((v) -> this.resetEnv(v));
        findViewById(R.id.env_override).setOnClickListener((v) -> this.setEnvOverride(v));
    }

    private void resetEnv(View v) {
        // After removal the key is absent, so whatever reads it falls back to its no-value case on
        // the next launch.
        PreferencesUtil.remove("PREF_KEY_BNJS_SWITCH_ENV");
        restartApp();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setEnvOverride(View v) {
        // The value stored is the key name itself, and this screen never reads it back, so its
        // meaning rests with the code that reads this preference.
        PreferencesUtil.putString("PREF_KEY_BNJS_SWITCH_ENV", "PREF_KEY_BNJS_SWITCH_ENV");
        restartApp();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void restartApp() {
        // This runs immediately, and only the relaunch waits for the delay.
        HybridAPI.clearCompsData();
        ToastUtil.showToast("正在切换环境, 请稍候...");
        showDialog("正在切换环境, 请稍候...");
        // This anonymous Handler runs on the main looper and does not inspect the message code, so
        // the single delayed message sent below triggers the restart five seconds later.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {

                    dismissDialog();
                    // Other activities are closed first, then the launch intent is started with
                    // CLEAR_TOP. Killing the process last means the relaunched screen starts in a
                    // new process that reads the changed preference.
                    BaseFragActivity.closeApplication();
                    // context is inherited from the base activity. If getLaunchIntentForPackage
                    // returns null, addFlags throws and the catch only prints the trace, so the
                    // process keeps running after the dialog is gone.
                    Intent mStartActivity =
                            context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    //这样就是主界面了
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mStartActivity);
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

        }.sendEmptyMessageDelayed(0x404, 5000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bnjs_env;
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
    protected void initEvent() {

    }
}
