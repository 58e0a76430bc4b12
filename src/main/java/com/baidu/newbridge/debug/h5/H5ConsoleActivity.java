/*
 * One settings screen serves two persisted debug switches, chosen by whether the launching intent
 * carries the "H5_DEBUG_CONSOLE_LOG_SWITCH" extra: with it the switch controls the network-request
 * log flag, and without it the console flag. Both flags are booleans in PreferencesUtil that
 * default to false. The static getters and setters let other code use them without opening this
 * screen. The getters return false whenever APP.isFeatureEnabled() is true, regardless of the
 * stored value, but the setters always write.
 */
package com.baidu.newbridge.debug.h5;

import android.view.View;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.utils.APP;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.view.SwitchButton;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

/**
 * h5 console log
 **/
public class H5ConsoleActivity extends BaseFragActivity {
    @Override
    protected void init() {
        BGATitleBar titleBarHome = findViewById(R.id.titlebar);
        // Only the title bar is null-checked, and the other widgets are assumed present in the
        // layout.
        if (titleBarHome != null) {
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
        }
        SwitchButton consoleSwitch = findViewById(R.id.console_switch);
        TextView title = findViewById(R.id.title);
        TextView showTitle = findViewById(R.id.title_show);
        // Only the presence of the extra is tested, and its value is ignored.
        if (getIntent().hasExtra("H5_DEBUG_CONSOLE_LOG_SWITCH")) {
            // The plain title is hidden only in log mode, and in console mode it stays as laid
            // out.
            title.setVisibility(View.GONE);
            showTitle.setText("打印网络请求日志开关");
            // The starting state comes from the gated getter, so when the feature check is true
            // the switch starts off even if the stored flag is on, yet toggling it still writes
            // the flag.
            consoleSwitch.setChecked(isConsoleLogEnabled());
            consoleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton button, boolean isChecked) {

                    setConsoleLogEnabled(isChecked);
                }
            });
        } else {
            showTitle.setText("VConsole开关设置");
            consoleSwitch.setChecked(isConsoleEnabled());
            consoleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton button, boolean isChecked) {

                    setConsoleEnabled(isChecked);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_console_debug;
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

    public static boolean isConsoleEnabled() {

        // For example, stored true with isFeatureEnabled() true gives false, and stored true with
        // it false gives true.
        if (APP.isFeatureEnabled()) {
            return false;
        }
        return PreferencesUtil.getBoolean("H5_DEBUG_CONSOLE_SWITCH", false);
    }


    public static void setConsoleEnabled(boolean isChecked) {
        PreferencesUtil.putBoolean("H5_DEBUG_CONSOLE_SWITCH", isChecked);
    }

    public static boolean isConsoleLogEnabled() {

        // This uses the same gate as isConsoleEnabled, applied to the log flag's key.
        if (APP.isFeatureEnabled()) {
            return false;
        }
        return PreferencesUtil.getBoolean("H5_DEBUG_CONSOLE_LOG_SWITCH", false);
    }


    public static void setConsoleLogEnabled(boolean isChecked) {
        PreferencesUtil.putBoolean("H5_DEBUG_CONSOLE_LOG_SWITCH", isChecked);
    }
}
