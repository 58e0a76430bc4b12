/*
 * Static helpers for activity work. They launch the camera into a file through a FileProvider URI
 * or open the image picker for a result. They also check orientation, background state, the top
 * task and whether the code is on the main thread, and read the device OAID on a worker thread.
 * Both launch helpers go through startActivitySafely, which turns a missing target activity into a
 * false return.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * APP相关util
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * The provider authority is the package name plus ".fileprovider". If no FileProvider with
     * that authority covers filePath, getUriForFile throws, and the catch below returns false.
     */
    public static boolean openCamera(Activity activity, String filePath, int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 创建拍照图片文件路径
            File photoFile = new File(filePath);
            // 输出到文件
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile));
            return startActivitySafely(activity, intent, requestCode);
        }catch (Exception e){
            e.printStackTrace();
            Log.e(com.baidu.newbridge.utils.AppUtils.class.getSimpleName(),"openCamera error...");
        }
        return false;
    }

    public static boolean openImagePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The result comes back to the activity's onActivityResult with requestCode.
        intent.setType("image/*");
        return startActivitySafely(activity, intent, requestCode);
    }

    /**
     * Only ActivityNotFoundException is caught; any other exception from startActivityForResult
     * reaches the caller.
     */
    public static boolean startActivitySafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        }catch (ActivityNotFoundException error) {
            Log.e(TAG, "Failed to start activity", error);
            return false;
        }
    }

    /**
     * 判断activity是否为横屏
     */
    public static boolean isLandscape(Context context) {
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        return ori == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * 为了判断应用是否处于后台
     *
     * @return false应用在前台，true应用在后台
     */
    public static boolean isBackground(Context context) {
        // Finds this app's process by package name. An importance of 400 returns true and any
        // other value returns false; if no process matches, the result is false.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != 400) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 监视栈顶应用是否为其他app
     */
    public static boolean isTopActivityOtherApp(final Context context) {
        // Asks for only the most recent task. A null or empty list, or a missing top activity,
        // counts as another app being on top and returns true.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        if ((taskInfo == null) || (taskInfo.size() == 0)) {
            return true;
        }
        ActivityManager.RunningTaskInfo rtInfo = taskInfo.get(0);
        if ((rtInfo != null) && (rtInfo.topActivity != null)) {
            String runPackageName = rtInfo.topActivity.getPackageName();
            if (context.getPackageName().equals(runPackageName)) {
                return false;
            }
            else {
                return true;
            }
        }
        return true;
    }

    public static boolean isMainThread() {
        // myLooper() is null on a thread without a Looper, so such a thread also gets false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Reads the device's OAID on a worker thread and hands it to the callback on the calling
     * thread (through AppUtils$1), with the prefix "OAID_". Where the OAID service is not there
     * the callback gets null.
     */
    public static void a(Activity activity, DeviceIdCallback callback) {
        // The no-argument Handler binds to the calling thread's Looper. This method must therefore
        // be called on a thread that has one, such as the main thread, or the constructor throws.
        final AppUtils$1 handler = new AppUtils$1();
        handler.callback = callback;
        // The application context is passed to the worker thread, not the activity.
        final Context appContext = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String oaid = null;
                // Catching Throwable also covers errors such as a missing class, not only
                // exceptions.
                try {
                    oaid = new com.bun.miitmdid.impl.IdSupplierImpl(appContext).getOAID();
                } catch (Throwable e) {
                    Log.w(TAG, "OAID is not available", e);
                }
                // The message is sent whether or not the read succeeded; AppUtils$1 does not read
                // its what value.
                handler.obtainMessage(0, oaid).sendToTarget();
            }
        }, "oaid-reader").start();
    }
}
