/*
 * Collects the framework's shared helpers around one main-thread Handler. They run and post tasks
 * on the UI thread, locate and resolve files under an app's own directory, fetch app icons through
 * Fresco with results delivered to a listener, and compute a device id once per process. The
 * directory helpers depend on the app context and app id, and return null or the input unchanged
 * when either is missing.
 */
package com.baidu.swan.apps.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.runtime.SwanApp;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.UUID;

/**
 * General helpers of the mini-app framework: the main-thread handler, app directories, icons and
 * the device's unique id.
 */
public final class SwanAppUtils {

    /**
     * Bound to the main looper when the class loads, so everything posted through it runs on the
     * UI thread no matter which thread posts.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static volatile String sUniqueId;

    private SwanAppUtils() {
    }

    /**
     * Runs the task on the main thread: at once when already on it, else posted.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the task finishes before this method returns; on other threads it is
        // only queued, so callers cannot rely on it having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void postOnUiDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            MAIN_HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Also posts to the main thread, the same as postOnUiDelayed.
        postOnUiDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            // Drops only pending posts of this runnable made through MAIN_HANDLER; a run already
            // in progress is not stopped.
            MAIN_HANDLER.removeCallbacks(runnable);
        }
    }

    /**
     * The directory the files of the app live in: swan/{appId} in the app's files.
     */
    public static File getAppBaseDir(SwanApp swanApp) {
        Context context = AppRuntime.getAppContext();
        if (context == null || swanApp == null || TextUtils.isEmpty(swanApp.getAppId())) {
            return null;
        }
        // For example, app id abc gives {files dir}/swan/abc; the directory is only named, not
        // created.
        return new File(new File(context.getFilesDir(), "swan"), swanApp.getAppId());
    }

    /**
     * A path of the app as an absolute path: relative paths are taken from the app's base
     * directory; absolute paths and URLs are kept.
     */
    public static String resolveFilePath(SwanApp swanApp, String path) {
        // Paths starting with /, and any address containing ://, are taken as already resolved, as
        // are null and empty ones.
        if (TextUtils.isEmpty(path) || path.startsWith("/") || path.contains("://")) {
            return path;
        }
        File base = getAppBaseDir(swanApp);
        // For example, img/a.png for app abc gives {files dir}/swan/abc/img/a.png. Without a base
        // directory, the relative path comes back as given.
        return base == null ? path : new File(base, path).getAbsolutePath();
    }

    /**
     * The icon of the app: the one in the image cache when there is one; otherwise null now and
     * the listener gets it once downloaded.
     */
    public static Bitmap getAppIcon(Object iconUrl, String tag, boolean circle,
            final SwanAppFrescoImageUtils.DownloadSwanAppIconListener listener) {
        // Any object is accepted and turned into its string form.
        final String url = iconUrl == null ? null : String.valueOf(iconUrl);
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            return null;
        }
        ImageRequest request = ImageRequest.fromUri(Uri.parse(url));
        // The tag goes to the pipeline as the caller context of the request.
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, tag);
        // The callbacks run on the UI thread: immediately if the result arrives there, and posted
        // otherwise.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (listener != null) {
                    // Fresco releases the bitmap once this callback returns, so the listener
                    // receives a copy that it may keep.
                    listener.onIconDownloaded(url, bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                if (listener != null) {
                    listener.onIconDownloaded(url, null);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
        return null;
    }

    public static Bitmap getAppIconBitmap(SwanAppLaunchInfo<?> launchInfo, String tag, boolean circle) {
        return launchInfo == null ? null : getAppIcon(launchInfo.getIconUrl(), tag, circle, null);
    }

    /**
     * An id of this device for the app: the Android id, else a random id kept for the process.
     */
    public static String getUniqueId() {
        if (sUniqueId == null) {
            Context context = AppRuntime.getAppContext();
            String id = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty or unreadable Android id falls back to a random UUID, which then stays the
            // same until the process ends.
            sUniqueId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
        }
        return sUniqueId;
    }

    /**
     * Restricted mode limits what a mini-app may open; the host runs without it.
     */
    public static boolean isRestrictedMode() {
        return false;
    }

    /**
     * Whether the menu header shows the verified badge; the host has no verified apps.
     */
    public static boolean shouldShowBigV() {
        return false;
    }
}
