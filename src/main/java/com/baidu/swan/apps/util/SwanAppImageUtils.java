/*
 * Works out image limits for display. The maximum texture side is asked of EGL once and cached,
 * while the screen size and image Uri come from SwanAppUIUtils and SwanAppUrlUtils.
 */
package com.baidu.swan.apps.util;

import android.net.Uri;

import com.baidu.searchbox.common.runtime.AppRuntime;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Sizes and addresses for showing images.
 */
public class SwanAppImageUtils {

    /**
     * The size every OpenGL ES device can draw in one texture, used when the device can't be asked.
     */
    private static final int DEFAULT_MAX_TEXTURE_SIZE = 2048;

    /**
     * Filled once by getMaxTextureSize; null means the device has not been queried yet.
     */
    private static int[] sMaxTextureSize;

    private SwanAppImageUtils() {
    }

    /**
     * The largest bitmap side the device draws in one texture, in element 0.
     */
    public static synchronized int[] getMaxTextureSize() {
        if (sMaxTextureSize == null) {
            sMaxTextureSize = new int[]{queryMaxTextureSize()};
        }
        // A clone is returned so that no caller can change the cached value.
        return sMaxTextureSize.clone();
    }

    private static int queryMaxTextureSize() {
        int max = 0;
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            int[] count = new int[1];
            // The first call passes no array, only to learn the config count; the second fills an
            // array of that size.
            egl.eglGetConfigs(display, null, 0, count);
            EGLConfig[] configs = new EGLConfig[count[0]];
            egl.eglGetConfigs(display, configs, count[0], count);
            int[] value = new int[1];
            for (int i = 0; i < count[0]; i++) {
                // The result is the largest pbuffer width over all configs: configs reporting 4096
                // and 8192 give 8192.
                egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
                max = Math.max(max, value[0]);
            }
            egl.eglTerminate(display);
        } catch (RuntimeException e) {
            max = 0;
        }
        // A failed query, or a display with no configs, leaves 0, which falls back to 2048.
        return max > 0 ? max : DEFAULT_MAX_TEXTURE_SIZE;
    }

    /**
     * The display's width and height in pixels.
     */
    public static int[] getScreenSize() {
        return new int[]{SwanAppUIUtils.getDisplayWidth(AppRuntime.getAppContext()),
                SwanAppUIUtils.getDisplayHeight(AppRuntime.getAppContext())};
    }

    public static Uri getUri(String url) {
        return SwanAppUrlUtils.toUri(url);
    }
}
