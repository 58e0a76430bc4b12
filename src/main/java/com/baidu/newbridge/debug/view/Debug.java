/*
 * Manages one floating debug icon that opens DebugActivity when tapped. attachIfDebug creates and
 * shows the icon only when isDebug is true. If showing fails, the user is asked at most once for
 * overlay permission, and onActivityResult retries the show after it is granted. hideFloatingIcon
 * removes the icon and clears it so a later attach builds a new one.
 */
package com.baidu.newbridge.debug.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.baidu.newbridge.R;
import com.baidu.newbridge.debug.DebugActivity;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * debug管理类
 */
public class Debug {
    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static Debug instance;
    /**
     * Non-null once an icon has been built, even if showing it failed; it blocks duplicates and
     * lets onActivityResult retry.
     */
    private WindowImageView floatingIcon;
    /**
     * Preference that, once false, stops the permission dialog from appearing again.
     */
    private String debugOpenKey = "DEBUG_OPEN";
    /**
     * Passed to startActivityForResult and matched in onActivityResult.
     */
    private static int overlayRequestCode = 39834;

    private Debug() {
    }

    public static Debug getInstance() {
        if (instance == null) {
            instance = new Debug();
        }
        return instance;
    }

    public void attachIfDebug(Activity activity) {
        if (isDebug()) {
            attachWindow(activity);
        }
    }

    private void attachWindow(Activity activity) {
        showFloatingIcon(activity);
    }

    private void showFloatingIcon(final Activity activity) {
        if (floatingIcon != null) {
            return;
        }
        // The icon and its click handler keep the first activity they were given.
        floatingIcon = new WindowImageView(activity);
        floatingIcon.setEnabled(true);
        floatingIcon.setImageResource(R.drawable.debug_icon);
        floatingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, DebugActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        try {
            // show throws when the window cannot be added, which leads to the permission request.
            floatingIcon.show();
        } catch (Exception e) {
            requestOverlayPermission(activity);
        }
    }

    private void requestOverlayPermission(final Activity activity) {
        // Before API 23 nothing is requested, and the icon simply stays unshown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The preference defaults to true, so the dialog appears only while permission is
            // missing and neither button has been pressed before.
            if (!Settings.canDrawOverlays(activity) && PreferencesUtil.getBoolean(debugOpenKey, true)) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                builder.setTitle("权限申请");
                builder.setMessage("只有开启\"可出现在顶部的应用程序\"权限，才能开启debug模式");
                builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Both buttons clear the flag, so the prompt is shown at most once.
                        PreferencesUtil.putBoolean(debugOpenKey, false);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivityForResult(intent, overlayRequestCode);
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PreferencesUtil.putBoolean(debugOpenKey, false);
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });
                builder.create().show();
            }
        }
    }

    public void hideFloatingIcon(Activity activity) {
        if (floatingIcon != null) {
            try {
                // Any failure to remove, such as the view never having been added, is printed and
                // ignored.
                activity.getWindowManager().removeView(floatingIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if removal failed, so the next attach builds a fresh icon.
            floatingIcon = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Retries only for this request code, on API 23+, and when overlay permission is now
        // granted.
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(activity)) {
                    if (floatingIcon != null) {
                        try {
                            floatingIcon.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public boolean isDebug() {
        // Always false, so attachIfDebug never shows the icon.
        return false;
    }
}
