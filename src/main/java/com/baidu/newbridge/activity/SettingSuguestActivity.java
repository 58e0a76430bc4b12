/*
 * Shows a device-specific guide for keeping the app running in the background and receiving
 * notifications. onCreate reads the build manufacturer and brand, picks step lists, and appends
 * titled sections to one container; each section has a button whose listener opens a system or
 * vendor screen. Two independent if/else chains run in order, so a device can get a general
 * section from the first chain and then more vendor sections from the second. The has* checks scan
 * installed packages before a vendor section is offered, and openAppLauncher is the shared
 * fallback when a direct component cannot be started.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.SetViewLayout;
import com.baidu.newbridge.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SettingSuguestActivity extends Activity {
    /**
     * Static because the static getSystemProperty uses it as its log tag.
     */
    static String TAG = "SettingSuguestActivity";

    /**
     * Receives every guide section. It is assigned in onCreate before any addGuideSection call,
     * and addGuideSection needs it to be non-null.
     */
    private LinearLayout guideContainer;
    
    // 设置跳转按钮点击监听器
    private View.OnClickListener settingsClickListener = v -> onSettingsClick(v);
    
    // 统一的设置跳转方法
    private void onSettingsClick(View v) {
        // 打开系统设置主页
        startActivity(new Intent(Settings.ACTION_SETTINGS));
        // Reports the click to the analytics helper. Every section built with
        // settingsClickListener ends here, as does the direct call at the end of onCreate, which
        // passes a null view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the title bar, then the guide sections. Sections appear in the order addGuideSection
     * is called, so a section from the first chain always sits above any section added by the
     * second chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_suguest);
        BGATitleBar titleTitleBar = (BGATitleBar) findViewById(R.id.settingsTitleTitleBar);
        titleTitleBar.setTitleText("设置说明");
        // Only the left button acts. The title and right-button callbacks exist because the
        // Delegate interface requires them, and their bodies are empty.
        titleTitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // Leaves this screen the same way the hardware back key would.
                onBackPressed();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });

        // Must run before any guide section is added, since addGuideSection appends to this
        // container.
        guideContainer = findViewById(R.id.layout);
        
        // 检测手机品牌并显示对应的指导信息
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        // The manufacturer is upper-cased and compared exactly, while the brand is lower-cased and
        // searched as a substring. For example, a brand value "Xiaomi" becomes "xiaomi" and
        // matches the contains test whatever its original case.
        String brand = Build.BRAND.toLowerCase();

        // First chain: at most one branch runs. Every branch but the last accepts either an exact
        // manufacturer or a brand substring, while the last checks only the manufacturer. All
        // branches pass settingsClickListener, so their button opens the main settings screen.
        if (manufacturer.equals("XIAOMI") || brand.contains("xiaomi")) {
            // 小米/MIUI 指导
            List<String> xiaomi = new ArrayList<>();
            xiaomi.add("WLAN > 底部高级设置 > 选择“休眠下始终保持”/关闭“WLAN优化”");
            xiaomi.add("“电量” > 找到并关闭“省电模式”");
            // Two steps, so addGuideSection labels them 1 and 2.
            addGuideSection("点击下方“去设置”进入手机设置页面", xiaomi, settingsClickListener);
            
        } else if (manufacturer.equals("HUAWEI") || brand.contains("huawei")) {
            // 华为 指导
            List<String> huawei = new ArrayList<>();
            huawei.add("WLAN > 高级设置 > 在休眠状态下保持WLAN连接");
            huawei.add("无线和网络(更多) > 移动网络 > “始终连接数据业务”/打开“自动使用移动数据连接”");
            huawei.add("高级设置 > 电池管理 > 受保护的应用 > 将爱番番勾选成已保护");
            addGuideSection("点击下方“去设置”进入手机设置页面", huawei, settingsClickListener);
            
        } else if (manufacturer.equals("OPPO") || brand.contains("oppo")) {
            // OPPO/ColorOS 指导
            List<String> oppo = new ArrayList<>();
            oppo.add("安全服务 > 通知中心 > 把爱番番添加进去即可");
            oppo.add("设置与状态栏 > 通知管理 > 爱番番 > 打开允许通知 和 通知铃声和震动");
            oppo.add("电池 > 爱番番 > 关闭 后台冻结 和 耗电异常优化");
            oppo.add("关闭 低电量模式 或者 免打扰模式");
            addGuideSection("点击下方“去设置”进入手机设置页面", oppo, settingsClickListener);
            
        } else if (manufacturer.equals("SMARTISAN")) {
            // 锤子 指导
            List<String> smartisan = new ArrayList<>();
            // A single step, so it is shown with no number label.
            smartisan.add("锤子的手机在“安全中心”中，找到“应用权限管理”，“第三方权限管理”，找到“爱番番”，打开“桌面悬浮窗”和“开机自启动”选项\"");
            addGuideSection("点击下方“去设置”进入手机设置页面", smartisan, settingsClickListener);
        }
        
        // 额外显示针对部分品牌的权限指导
        if (brand.contains("xiaomi")) {
            // 小米特殊处理：先显示权限设置指导
            showPermissionHintGuide();
            // MIUI V7 额外显示神隐模式指导
            if ("V7".equals(getSystemProperty("ro.miui.ui.version.name"))) {
                // Shown only when getprop prints exactly "V7". The literal is on the left, so a
                // null result from getSystemProperty gives false instead of throwing.
                showMiuiHiddenModeGuide();
            }
            // This branch of the second chain tests only the brand, not the manufacturer. The
            // package scan decides the security-center section independently of the version check
            // above.
            if (hasMiuiSecurityCenter(this)) {
                // 小米特殊处理：再显示自启动指导
                showMiuiAutostartGuide();
            }
        } else if (("HUAWEI".equals(manufacturer) || brand.contains("huawei")) && hasHuaweiSystemManager(this)) {
            // 华为特殊处理
            showHuaweiGuide();
        } else if (brand.contains("samsung") && hasSamsungSmartManager(this)) {
            // 三星特殊处理
            showSamsungSmartManagerGuide();
        } else if (brand.contains("oppo") && hasColorOsSafeCenter(this)) {
            // OPPO特殊处理：先显示安全中心指导，再显示后台应用和电量指导
            showOppoSafeGuide();
            // These three calls fix the display order: the safe-center section, then background,
            // then power.
            showOppoBackgroundGuide();
            showOppoPowerGuide();
        } else if (brand.contains("meizu")) {
            // 魅族特殊处理：先显示权限设置指导
            showPermissionHintGuide();
            // The permission section above is always added for this brand. The vendor section is
            // added only if its package is installed.
            if (hasMeizuSafe(this)) {
                // 魅族特殊处理：再显示自启动指导
                showMeizuSafeGuide();
            }
        } else if (brand.contains("vivo") && hasIqooSecure(this)) {
            // Vivo特殊处理
            showVivoGuide();
        } else {
            // Reached when no condition in the second chain holds, including on devices that
            // already got a first-chain section. For those devices the settings screen opens at
            // once during creation, because the listener is invoked directly.
            settingsClickListener.onClick(null);
        }
    }

    // 添加一个指导部分
    private void addGuideSection(String title, List<String> instructions, View.OnClickListener clickListener) {
        // Each section gets its title, then its numbered steps, then a button bound to the given
        // listener.
        SetViewLayout section = new SetViewLayout(this);
        section.setTitle(title);
        
        // 添加指导列表
        if (instructions != null) {
            // An empty or null list adds no steps, but the section is still built with its title
            // and button.
            for (int i = 0; i < instructions.size(); i++) {
                String instruction = instructions.get(i);
                // 如果只有一项，显示无数字标签，否则显示阅读顺序（阿拉伯数字1,2,3...）
                if (instructions.size() == 1) {
                    section.addContent(instruction, -1);
                } else {
                    // Steps are numbered from i + 1, so three instructions get labels 1, 2, 3. A
                    // single instruction takes the -1 branch instead.
                    section.addContent(instruction, i + 1);
                }
            }
        }
        
        // 设置按钮点击监听器
        section.setBtnClick(clickListener);
        
        // Appends to the end of the container, so call order equals on-screen top-to-bottom order.
        guideContainer.addView(section);
    }

    /**
     * 判断是否显示特殊设备指导
     * @param context Context对象
     * @return boolean 是否显示特殊设备指导
     */
    public static boolean shouldShowSpecialGuide(Context context) {
        // Static, so it can be called without an instance of this activity. Checks run in order
        // and the first match returns true. For two of the brands, a true result needs the vendor
        // package as well. Without it, the method falls through to later checks and returns false
        // unless the brand also contains another listed name.
        String manufacturer = android.os.Build.MANUFACTURER.toUpperCase();
        String brand = android.os.Build.BRAND.toLowerCase();
        // 小米设备始终显示
        if (manufacturer.equals("XIAOMI") || brand.contains("xiaomi")) {
            return true;
        }

        // 三星设备检查SmartManager
        if ("SAMSUNG".equals(manufacturer) || brand.contains("samsung")) {
            // Without the package this brand does not return here, and the remaining checks still
            // run.
            if (hasSamsungSmartManager(context)) {
                return true;
            }
        }
        // OPPO设备检查ColorOsSafeCenter
        if ("OPPO".equals(manufacturer) || brand.contains("oppo")) {
            if (hasColorOsSafeCenter(context)) {
                return true;
            }
        }
        // 魅族设备始终显示
        if (manufacturer.equals("MEIZU") || brand.contains("meizu")) {
            return true;
        }
        // VIVO设备始终显示
        if (manufacturer.equals("VIVO") || brand.contains("vivo")) {
            return true;
        }
        // 华为设备始终显示
        if (manufacturer.equals("HUAWEI") || brand.contains("huawei")) {
            return true;
        }
        // 锤子设备始终显示
        if (manufacturer.equals("SMARTISAN") || brand.contains("smartisan")) {
            return true;
        }
        // No listed manufacturer or brand matched.
        return false;
    }
    
    /**
     * 检查是否有三星智能管理器
     */
    public static boolean hasSamsungSmartManager(Context context) {
        // Flags 0 request only basic package info. The loop compares packageName exactly and
        // returns on the first hit. A null list, or a list without the package, gives false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int index = 0; index < packageInfos.size(); index++) {
                if (packageInfos.get(index).packageName.equals("com.samsung.android.sm")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 检查是否有OPPO ColorOS安全中心
     */
    public static boolean hasColorOsSafeCenter(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            // Same scan as above, but either of two package names counts as a match.
            for (int index = 0; index < packageInfos.size(); index++) {
                String packageName = packageInfos.get(index).packageName;
                if (packageName.equals("com.color.safecenter")) {
                    return true;
                } else if (packageName.equals("com.coloros.safecenter")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 检查是否有魅族安全中心
     */
    public static boolean hasMeizuSafe(Context context) {
        // Exact-name scan against the installed list; any other package leaves the result false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int index = 0; index < packageInfos.size(); index++) {
                if (packageInfos.get(index).packageName.equals("com.meizu.safe")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 检查是否有VIVO安全模块
     */
    public static boolean hasIqooSecure(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int index = 0; index < packageInfos.size(); index++) {
                if (packageInfos.get(index).packageName.equals("com.iqoo.secure")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 检查是否有小米安全中心
     */
    public static boolean hasMiuiSecurityCenter(Context context) {
        // Used by onCreate to decide whether the security-center section is shown.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int index = 0; index < packageInfos.size(); index++) {
                if (packageInfos.get(index).packageName.equals("com.miui.securitycenter")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 检查是否有华为系统管理器
     */
    public static boolean hasHuaweiSystemManager(Context context) {
        // In onCreate, a false result skips the vendor section for this brand. In that case the
        // else branch runs and opens settings directly.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int index = 0; index < packageInfos.size(); index++) {
                if (packageInfos.get(index).packageName.equals("com.huawei.systemmanager")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取系统属性值
     * @param propName 属性名
     * @return String 属性值
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command as a separate process, with the property name
            // appended after a space. The value is the first line of its standard output.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // readLine returns null when getprop prints nothing. Callers can therefore get null
            // both for an unset property and for the IOException path below.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            android.util.Log.e(TAG, "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            // input stays null only if exec or the reader setup threw before it was assigned.
            // Otherwise the reader is closed here on both the success and error paths.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }
        // Either the first output line or null; the trailing newline is already stripped by
        // readLine.
        return line;
    }

    /**
     * 显示MIUI神隐模式指导
     */
    private void showMiuiHiddenModeGuide() {
        // One step, so it is shown without a number label.
        List<String> steps = new ArrayList<>();
        steps.add("其他高级设置 > 电量和性能 > 神隐模式 > 应用配置 > 找到爱番番关闭");
        // Uses its own handler, which catches launch failures and shows a toast, instead of
        // settingsClickListener.
        addGuideSection("关闭神隐模式:", steps, v -> onHiddenModeClick(v));
    }
    
    /**
     * MIUI神隐模式点击处理
     */
    private void onHiddenModeClick(View v) {
        // Opens the same generic settings screen as onSettingsClick. Here, though, a failure to
        // start it is caught and reported with a long toast.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "界面跳转失败，需要手动在手机桌面开启", Toast.LENGTH_LONG).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示MIUI自启动指导
     */
    private void showMiuiAutostartGuide() {
        List<String> steps = new ArrayList<>();
        steps.add("授权管理 > 自启动管理 > 找到爱番番打开");
        steps.add("应用权限管理 > 找到爱番番 > 打开显示悬浮窗");

        // The escaped quotes are part of the displayed title text.
        addGuideSection("点击下方\"去设置\"进入手机\"安全中心\"：", steps, v -> onMiuiSecurityClick(v));
    }

    /**
     * MIUI安全中心点击处理
     */
    private void onMiuiSecurityClick(View v) {
        // openAppLauncher returns false when the package is absent, when it has no launcher
        // activity, or when starting that activity throws. Any of these shows the toast.
        if (!openAppLauncher("com.miui.securitycenter")) {
            Toast.makeText(getApplicationContext(), "界面跳转失败，需要手动在手机桌面开启", Toast.LENGTH_LONG).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示华为指导
     */
    private void showHuaweiGuide() {
        List<String> steps = new ArrayList<>();
        steps.add("省电管理（电池管理） > 受保护后台应用 > 找到爱番番勾上");
        steps.add("省电管理（电池管理） > 后台耗电应用（耗电排行） > 找到爱番番勾上所有权限");
        steps.add("权限管理 > 找到爱番番 > 信任此应用程序");

        // Three steps, numbered 1 to 3 by addGuideSection.
        addGuideSection("点击下方\"去设置\"进入手机\"手机管家\"：", steps, v -> onHuaweiSecurityClick(v));
    }
    
    /**
     * 华为系统管理器点击处理
     */
    private void onHuaweiSecurityClick(View v) {
        // Launches the vendor tool's own entry screen. Unlike some handlers below, it does not
        // first try a specific activity.
        if (!openAppLauncher("com.huawei.systemmanager")) {
            Toast.makeText(getApplicationContext(), "界面跳转失败，需要手动在手机桌面开启", Toast.LENGTH_LONG).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    /**
     * 显示三星指导
     */
    private void showSamsungSmartManagerGuide() {
        List<String> steps = new ArrayList<>();
        steps.add("内存 > 自动运行应用程序 > 找到爱番番打开");

        // One step, so it is shown unnumbered.
        addGuideSection("点击下方\"去设置\"进入手机\"智能管理器\"：", steps, v -> onSamsungSmartManagerClick(v));
    }
    
    /**
     * 三星智能管理器点击处理
     */
    private void onSamsungSmartManagerClick(View v) {
        // An explicit component targets one activity inside the vendor package. If that activity
        // is missing, startActivity throws ActivityNotFoundException, which the catch below
        // handles by falling back to the package's launcher.
        Intent smartManagerIntent = new Intent();
        // 三星智能管理器的类名
        smartManagerIntent.setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"));

        try {
            startActivity(smartManagerIntent);
        } catch (Exception e) {
            // 改为启动该应用的主界面
            if (!openAppLauncher("com.samsung.android.sm")) {
                // The toast appears only when both the direct component and the launcher fallback
                // fail.
                Toast.makeText(getApplicationContext(), "界面跳转失败，需要手动在手机桌面开启", Toast.LENGTH_LONG).show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示魅族指导
     */
    private void showMeizuSafeGuide() {
        List<String> steps = new ArrayList<>();
        steps.add("权限隐私 > 自启动管理 > 找到爱番番打开");

        addGuideSection("点击下方\"去设置\"进入手机\"安全中心\"：", steps, v -> onMeizuSafeClick(v));
    }
    
    /**
     * 魅族安全中心点击处理
     */
    private void onMeizuSafeClick(View v) {
        // Same two-stage pattern: first the named activity, then the package's launcher entry,
        // then a toast.
        Intent safeIntent = new Intent();
        // 魅族安全中心的类名
        safeIntent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.SecurityCenterActivity"));

        try {
            startActivity(safeIntent);
        } catch (Exception e) {
            // 改为启动该应用的主界面
            if (!openAppLauncher("com.meizu.safe")) {
                Toast.makeText(getApplicationContext(), "界面跳转失败，需要手动在手机桌面开启", Toast.LENGTH_LONG).show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示VIVO指导
     */
    private void showVivoGuide() {
        List<String> steps = new ArrayList<>();
        steps.add("软件管理(或手机加速) > 自启动管理 > 找到爱番番打开");
        steps.add("省电管理 > 后台高耗电 > 找到爱番番允许运行");

        addGuideSection("点击下方\"去设置\"进入手机\"I管家\"：", steps, v -> onIqooSecureClick(v));
    }
    
    /**
     * VIVO安全模块点击处理
     */
    private void onIqooSecureClick(View v) {
        Intent secureIntent = new Intent();
        // VIVO安全中心的类名
        secureIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity"));

        // A missing or non-startable activity lands in the catch, which tries the launcher of the
        // same package.
        try {
            startActivity(secureIntent);
        } catch (Exception e) {
            // 改为启动该应用的主界面
            if (!openAppLauncher("com.iqoo.secure")) {
                Toast.makeText(getApplicationContext(), "界面跳转失败，需要手动在手机桌面开启", Toast.LENGTH_LONG).show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示OPPO安全中心指导
     */
    private void showOppoSafeGuide() {
        List<String> steps = new ArrayList<>();
        steps.add("权限隐私 > 自启动管理 > 找到爱番番打开");

        addGuideSection("点击下方\"去设置\"进入手机\"安全中心\"：", steps, v -> onOppoSafeClick(v));
    }
    
    /**
     * OPPO安全中心点击处理
     */
    private void onOppoSafeClick(View v) {
        // The component is in the first of the two package names that hasColorOsSafeCenter
        // accepts.
        Intent safeIntent = new Intent();
        // OPPO安全中心的类名
        safeIntent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.SecureSafeMainActivity"));

        try {
            startActivity(safeIntent);
        } catch (Exception e) {
            // 改为启动该应用的主界面
            if (!openAppLauncher("com.color.safecenter") && !openAppLauncher("com.coloros.safecenter")) {
                // The && short-circuits. The second package's launcher is tried only if the first
                // attempt returned false, and the toast appears only when both fail.
                Toast.makeText(getApplicationContext(), "界面跳转失败，需要手动在手机桌面开启", Toast.LENGTH_LONG).show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示OPPO电池指导
     */
    private void showOppoPowerGuide() {
        List<String> steps = new ArrayList<>();
        steps.add("电量 > 智能省电模式 > 耗电异常优化 > 找到爱番番打开");

        addGuideSection("点击下方\"去设置\"进入手机\"安全中心\"：", steps, v -> onOppoPowerClick(v));
    }
    
    /**
     * OPPO电池点击处理
     */
    private void onOppoPowerClick(View v) {
        // Uses the same component as onOppoSafeClick, so this button and the safe-center button
        // open the same screen. The fallback here tries only the first package name.
        Intent powerIntent = new Intent();
        // OPPO安全中心的类名（用于电池管理）
        powerIntent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.SecureSafeMainActivity"));

        try {
            startActivity(powerIntent);
        } catch (Exception e) {
            // 改为启动该应用的主界面
            if (!openAppLauncher("com.color.safecenter")) {
                Toast.makeText(getApplicationContext(), "界面跳转失败，需要手动在手机桌面开启", Toast.LENGTH_LONG).show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示OPPO后台指导
     */
    private void showOppoBackgroundGuide() {
        List<String> steps = new ArrayList<>();
        steps.add("设置 > 电量节省 > 纯净后台应用管控 > 找到爱番番关闭");

        // The title matches the other two safe-center sections. Only the step text tells them
        // apart.
        addGuideSection("点击下方\"去设置\"进入手机\"安全中心\"：", steps, v -> onOppoBackgroundClick(v));
    }
    
    /**
     * OPPO后台应用点击处理
     */
    private void onOppoBackgroundClick(View v) {
        // Same target and single-package fallback as onOppoPowerClick.
        Intent backgroundIntent = new Intent();
        // OPPO安全中心的类名（用于后台应用管理）
        backgroundIntent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.SecureSafeMainActivity"));

        try {
            startActivity(backgroundIntent);
        } catch (Exception e) {
            // 改为启动该应用的主界面
            if (!openAppLauncher("com.color.safecenter")) {
                Toast.makeText(getApplicationContext(), "界面跳转失败，需要手动在手机桌面开启", Toast.LENGTH_LONG).show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示权限提示指导
     */
    private void showPermissionHintGuide() {
        List<String> steps = new ArrayList<>();
        steps.add("如果有权限管理开关，将“自启动”/“悬浮窗”打开");

        // This button opens this app's own details page rather than a vendor tool.
        addGuideSection("点击下方\"去设置\"进入爱番番设置", steps, v -> onAppDetailsClick(v));
    }

    /**
     * 应用详情页面跳转
     */
    private void onAppDetailsClick(View v) {
        //获取包名
        String packageName = getPackageName();
        // The "package:" URI names which app's details page ACTION_APPLICATION_DETAILS_SETTINGS
        // should show; here it is this app's own package.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent powerIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        try {
            startActivity(powerIntent);
        } catch (Exception e) {
            // The message differs from the vendor handlers because this page lives under the
            // system app settings.
            Toast.makeText(getApplicationContext(), "界面跳转失败，需要手动在设置>应用中开启", Toast.LENGTH_LONG).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 启动指定包名应用的主界面
     * @param packageName 包名
     */
    private boolean openAppLauncher(String packageName) {
        // The outer try turns anything thrown while resolving or starting the activity into a
        // false result.
        try {
            PackageInfo packageInfo = null;
            try {
                // Throws NameNotFoundException when the package is not installed. That is caught
                // just below, leaves packageInfo null, and leads to false.
                packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo == null) {
                return false;
            } else {
                // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                // ACTION_MAIN with CATEGORY_LAUNCHER, limited by setPackage, matches only the
                // launcher entries of that one package.
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(packageInfo.packageName);
                // 通过getPackageManager()的queryIntentActivities方法遍历
                List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(resolveIntent, 0);
                // Takes the first matching activity. If no launcher activity exists, next() throws
                // NoSuchElementException and the outer catch returns false.
                ResolveInfo resolveInfo = resolveInfoList.iterator().next();
                if (resolveInfo != null) {
                    // packagename = 参数packname
                    String packageNameTmp = resolveInfo.activityInfo.packageName;
                    // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
                    String className = resolveInfo.activityInfo.name;
                    // LAUNCHER Intent
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // 设置ComponentName参数1:packagename参数2:MainActivity路径
                    ComponentName cn = new ComponentName(packageNameTmp, className);
                    intent.setComponent(cn);
                    // Started through a new intent with the matched component set explicitly. A
                    // failure here also ends in the outer catch, so the method returns false.
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        } catch (Exception e) {}
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards each new intent delivered to this running activity to the push analytics
        // helper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
