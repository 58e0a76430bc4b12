/*
 * Static helpers for looking up resources by name. init must run first: it stores the context,
 * resources, package name and assets, and the name-based getters resolve an identifier in the app
 * package before loading the resource. The system helpers use Resources.getSystem() with the
 * "android" package, and dipToPx uses system metrics, so these work without init.
 */
package com.baidu.newbridge.application;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/** 资源管理类，用来快速获取资源的id、名称、具体以来的资源能力 */
public class ResourcesManager {

    /**
     * Assigned only by init; getAppContext returns it and getScreenSize depends on it.
     */
    private static Context sAppContext = null;

    private static Resources resources = null;
    private static String packageName = null;
    private static AssetManager assets = null;

    private static final Resources systemResources = Resources.getSystem();
    /**
     * Captured when the class loads, from the system resources rather than the app's own.
     */
    private static final DisplayMetrics displayMetrics = systemResources.getDisplayMetrics();

    public static void init(Context context) {
        sAppContext = context;
        resources = context.getResources();
        packageName = context.getPackageName();
        assets = context.getAssets();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static int getDimenId(String name) {
        return resources.getIdentifier(name, "dimen", packageName);
    }

    public static int getDimenSize(String name) {
        // getIdentifier returns 0 for an unknown name, and a lookup with id 0 throws
        // Resources.NotFoundException; the other name-based getters behave the same way.
        int resId = getDimenId(name);
        return resources.getDimensionPixelSize(resId);
    }

    /**
     * 通过资源名称获得 drawable 的 id
     */
    public static int getDrawableId(String drawableName) {
        return resources.getIdentifier(drawableName, "drawable", packageName);
    }

    /**
     * 通过 drawable 的名称获得 drawable 的实例
     */
    public static Drawable getDrawable(String drawableName) {
        int id = getDrawableId(drawableName);
        return resources.getDrawable(id);
    }

    /** 通过id获取颜色 */
    public static int getColor(int id) {
        return resources.getColor(id);
    }

    public static int getColorByName(String colorName) {
        int resId = resources.getIdentifier(colorName, "color", packageName);
        return resources.getColor(resId);
    }

    public static String getString(int id) {
        return resources.getString(id);
    }

    public static String getString(String name) {
        int id = getStringId(name);
        return resources.getString(id);
    }

    public static int getStringId(String name) {
        return resources.getIdentifier(name, "string", packageName);
    }

    /** dip转化为px */
    public static float dipToPx(int dip) {
        // Multiplies by the system density without rounding, so 16 dip at density 2.0 gives 32.0
        // px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    /* -------------------- 系统资源获取 -----------------*/

    /** 获取状态栏高度 */
    public static int getStatusBarHeight() {
        // Reads the framework's status_bar_height dimen, so the result is the system value in
        // pixels.
        return systemResources.getDimensionPixelSize(
                systemResources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    /** 获取系统资源 id */
    private static int getSystemIdentifier(String name, String defType) {
        return systemResources.getIdentifier(name, defType, "android");
    }

    /** 获取系统 drawable id */
    public static int getSystemDrawableId(String name) {
        return getSystemIdentifier(name, "drawable");
    }

    /** 获取系统 drawable */
    public static Drawable getSystemDrawable(String name) {
        int drawableId = getSystemDrawableId(name);
        return systemResources.getDrawable(drawableId);
    }

    public static Point getScreenSize() {
        Point outSize = new Point();
        WindowManager wm = (WindowManager) sAppContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Before API 14 the width and height getters are used; from API 14 on, getSize fills the
        // point directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            outSize.x = display.getWidth();
            outSize.y = display.getHeight();
        } else {
            display.getSize(outSize);
        }

        return outSize;
    }
}
