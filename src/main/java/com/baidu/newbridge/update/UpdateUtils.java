/*
 * Opens the market page for the app's package from the held activity. onDestroy clears that
 * activity so that later calls do nothing, and updateWithListener reports the end of a check.
 */
package com.baidu.newbridge.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Sends the user to the app's page in the app market to install a newer version.
 */
public class UpdateUtils {

    /**
     * Told when an update check is over.
     */
    public interface OnUpdateFinishListener {
        void onUpdateFinished();
    }

    private Activity activity;

    public UpdateUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the market page; manual (the user asked) also tells the user when no market is
     * installed.
     */
    public void update(boolean manual) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // An automatic attempt fails silently; only a user-started one shows the toast.
            if (manual) {
                Toast.makeText(activity, "未找到应用市场，请稍后手动更新", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The start-up check: a manual one opens the market; then the listener is told the check is
     * over.
     */
    public void updateWithListener(boolean manual, OnUpdateFinishListener listener) {
        // A non-manual call opens nothing, yet the listener is still told the check is over.
        if (manual) {
            update(true);
        }
        if (listener != null) {
            listener.onUpdateFinished();
        }
    }

    /**
     * Call when the activity ends, so this object no longer holds it.
     */
    public void onDestroy() {
        activity = null;
    }
}
