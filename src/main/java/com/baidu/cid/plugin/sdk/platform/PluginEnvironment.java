/*
 * Process-wide static state for the plugin SDK. PluginManager.initManager stores the contexts
 * here, setDebug writes the debug flag, and release resets the fields. The class also picks the
 * plugin package directory and supplies the default table of native modules.
 */
package com.baidu.cid.plugin.sdk.platform;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.baidu.cid.plugin.sdk.moduleapi.callback.GeneralModule;
import com.baidu.cid.plugin.sdk.moduleapi.camera.CameraModule;
import com.baidu.cid.plugin.sdk.moduleapi.dialog.DialogModule;
import com.baidu.cid.plugin.sdk.moduleapi.network.RequestModule;
import com.baidu.cid.plugin.sdk.platform.module.NaService;

import java.io.File;
import java.util.HashMap;

public class PluginEnvironment {

    public static final String SYS_VERSION = Build.VERSION.RELEASE;
    public static final String SYS_MODEL = Build.MODEL;

    public static Context applicationContext;

    public static Context activityContext;

    public static final String SDK_VERSION = "1.0.0";

    public static final String OS = "android";

    public static String mAppToken = "";

    /**
     * volatile, so a write on one thread is seen by reads on other threads.
     */
    public static volatile boolean jsFrameworkInit = false;

    public static boolean sDebugMode = false;

    public static boolean backKeyWebGoback = false;

    /**
     * Returns null until an application context is set. It uses external app files when storage is
     * mounted or not removable, and a private data directory otherwise. In debug mode the fixed
     * debug path wins, and an exception while creating it yields an empty string.
     */
    public static String getPluginPackagePath() {
        if (applicationContext == null) {
            return null;
        }

        File file = applicationContext.getDir("plugin_bundle", Context.MODE_PRIVATE);
        String path = file.getPath();
        //Android SD卡等外部存储
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
         //可调用getExternalFilesDir()获取外部存储的私有文件，文件会在应用卸载后删除
            file = applicationContext.getExternalFilesDir(PluginContacts.PLUGIN_PACKAGE_DIRECTORY_NAME);
        } else {
            file = applicationContext.getDir(PluginContacts.PLUGIN_PACKAGE_DIRECTORY_NAME, Context.MODE_PRIVATE);
        }
        path = file.getPath();
        // in debug mode the debug package directory takes precedence
        if (isApkDebugable()) {
            try {
                file = new File(PluginContacts.PLUGIN_PACKAGE_DEBUG_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                path = file.getPath();
            } catch (Exception e) {
                path = "";
                e.printStackTrace();
            }
        }

        return path;
    }

    /**
     * Stays false until initManager sets the context, so setDebug(true) has no effect before then.
     */
    public static boolean isApkDebugable() {
        if (applicationContext == null) {
            return false;
        }
        return sDebugMode;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void initLocalNaService(PluginManager instance) {
        instance.setPluginModulePackage(new DefaultNaService());
    }

    /**
     * Maps the four bridge names Dialog, Camera, Request and General to their module classes,
     * building a new map on each call.
     */
    public static class DefaultNaService implements IPluginModulePackage {

        @Override
        public HashMap<String, Class<? extends NaService>> getRegisterNativeModules() {
            HashMap<String, Class<? extends NaService>> modules = new HashMap<String, Class<? extends NaService>>();
            modules.put("Dialog", DialogModule.class);
            modules.put("Camera", CameraModule.class);
            modules.put("Request", RequestModule.class);
            modules.put("General", GeneralModule.class);
            return modules;
        }
    }

    /**
     * Called from PluginManager.release; backKeyWebGoback is not reset here.
     */
    public static void release() {
        mAppToken = "";
        jsFrameworkInit = false;
        sDebugMode = false;
        activityContext = null;
        applicationContext = null;
    }
}
