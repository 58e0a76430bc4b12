/*
 * Callers chain setters to fill in permissions, optional texts and a listener, then call request,
 * which is the only method that acts. request drops permissions already held and reports onGranted
 * at once if none are left. Otherwise it shows an explanation dialog first, when a title or
 * message is set and the context is a live Activity, or goes straight to the Acp library. A
 * refusal reported by Acp can raise PermissionDialogUtils' settings dialog before the listener
 * hears onDenied. The explanation dialog on screen is held in one static field shared by every
 * instance, so only one exists at a time.
 */
package com.baidu.newbridge.utils.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.baidu.mobilecache.permission.Acp;
import com.baidu.mobilecache.permission.AcpListener;
import com.baidu.mobilecache.permission.AcpOptions;
import com.baidu.newbridge.view.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the user for runtime permissions: when some are missing it first explains why (when a
 * title or text was given), then asks through the permission library, and tells the listener
 * the outcome. Permissions already held are granted at once, with no dialog.
 */
public class PermissionControler {

    /**
     * Static, so it is shared by all instances: request closes whatever an earlier request left
     * open before storing its own dialog, and both button handlers clear it after dismissing.
     */
    private static Dialog showingDialog;

    private final Context context;

    /**
     * LinkedHashSet drops a permission added twice while keeping insertion order, so the order
     * given is the order passed to Acp.
     */
    private final Set<String> permissions = new LinkedHashSet<>();

    private PermissionListener listener;

    /**
     * Title and message only decide whether the explanation dialog appears at all; one non-empty
     * value is enough.
     */
    private CharSequence title;

    private CharSequence message;

    /**
     * A non-null settingMessage is what turns on the settings dialog after a refusal; a
     * settingTitle set alone shows nothing.
     */
    private CharSequence settingTitle;

    private CharSequence settingMessage;

    /**
     * Left null, the two button labels fall back to fixed default wording inside request.
     */
    private CharSequence positiveText;

    private CharSequence negativeText;

    /**
     * The context serves string lookups and permission checks; dialogs appear only when it is an
     * Activity.
     */
    public PermissionControler(Context context) {
        this.context = context;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The permissions of the list that are not held.
     */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        // Returns a fresh list in argument order, so an empty argument list gives an empty result,
        // which request treats as everything granted.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Opens the system settings screen of this app, where permissions are switched on.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Closes an explanation dialog still showing (the screen that asked is going away).
     */
    public static void release() {
        // Does nothing when no dialog is held; a dialog that is no longer showing is only
        // forgotten, not dismissed again.
        if (showingDialog != null) {
            if (showingDialog.isShowing()) {
                showingDialog.dismiss();
            }
            showingDialog = null;
        }
    }

    public PermissionControler setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionControler setPermissionListener(PermissionListener listener) {
        return setListener(listener);
    }

    public PermissionControler addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionControler addPermissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Empties the set first, so permissions added by earlier addPermission calls are lost.
     */
    public PermissionControler setPermissions(String... permissions) {
        this.permissions.clear();
        return addPermissions(permissions);
    }

    public PermissionControler setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Resource ids are turned into text at once through context.getString, so the text is fixed at
     * call time.
     */
    public PermissionControler setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public PermissionControler setTitleRes(int titleRes) {
        return setTitle(titleRes);
    }

    public PermissionControler setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public PermissionControler setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public PermissionControler setMessageRes(int messageRes) {
        return setMessage(messageRes);
    }

    /**
     * These aliases all store into the same message field, so whichever is called last wins.
     */
    public PermissionControler setDescription(CharSequence description) {
        return setMessage(description);
    }

    public PermissionControler setDescription(int descriptionRes) {
        return setMessage(descriptionRes);
    }

    public PermissionControler setDescRes(int descriptionRes) {
        return setMessage(descriptionRes);
    }

    public PermissionControler setContentRes(int contentRes) {
        return setMessage(contentRes);
    }

    public PermissionControler setPermissionContent(CharSequence content) {
        return setMessage(content);
    }

    public PermissionControler setRationale(CharSequence rationale) {
        return setMessage(rationale);
    }

    public PermissionControler setTip(CharSequence tip) {
        return setMessage(tip);
    }

    public PermissionControler setTipRes(int tipRes) {
        return setMessage(tipRes);
    }

    public PermissionControler setSettingTitleRes(int titleRes) {
        // Read right away like the other resource setters; no setter taking text exists for the
        // settings texts.
        this.settingTitle = context.getString(titleRes);
        return this;
    }

    public PermissionControler setSettingTextRes(int textRes) {
        this.settingMessage = context.getString(textRes);
        return this;
    }

    public PermissionControler setSettingRes(int textRes) {
        return setSettingTextRes(textRes);
    }

    public PermissionControler setSettingDescRes(int textRes) {
        return setSettingTextRes(textRes);
    }

    public PermissionControler setPositiveRes(int textRes) {
        this.positiveText = context.getString(textRes);
        return this;
    }

    public PermissionControler setNegativeRes(int textRes) {
        this.negativeText = context.getString(textRes);
        return this;
    }

    /**
     * Kept for callers that name a theme: the explanation dialog always has the app's alert style.
     */
    public PermissionControler setDialogTheme(int theme) {
        return this;
    }

    /**
     * Asks for the permissions that are not held yet; the listener hears the outcome.
     */
    public void request() {
        // The held check happens at request time rather than when permissions were added. Example:
        // asking for the camera and a location permission while the camera is already granted
        // passes only the location one on.
        final List<String> denied = getDeniedPermissions(context, permissions.toArray(new String[0]));
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        boolean explain = !TextUtils.isEmpty(title) || !TextUtils.isEmpty(message);
        // Showing a dialog needs a live Activity window, so with a plain context or a finishing
        // Activity the explanation is skipped and the system prompt comes at once, even when texts
        // were set.
        if (!explain || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            requestFromSystem(denied);
            return;
        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // Not cancelable, so back or an outside touch cannot close it without an answer; one of
        // the two buttons always runs.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText != null ? positiveText : "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The reference is cleared before the system is asked, so a later release does not
                // touch this closed dialog.
                showingDialog = null;
                // Uses the denied list computed before the dialog opened, not a fresh check.
                requestFromSystem(denied);
            }
        });
        builder.setNegativeButton(negativeText != null ? negativeText : "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showingDialog = null;
                // Declining the explanation reports every missing permission as denied without
                // ever asking the system.
                notifyDenied(denied);
            }
        });
        // Closes a dialog left by any earlier request, from this instance or another, before the
        // new one is stored.
        release();
        showingDialog = builder.create();
        showingDialog.show();
    }

    private void requestFromSystem(final List<String> denied) {
        // Only the missing permissions go to Acp, not the whole set.
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(denied.toArray(new String[0]))
                .build();
        Acp.getInstance(context).request(options, new AcpListener() {
            @Override
            public void onDenied(List<String> refused) {
                // The settings dialog appears next to the listener call, not in its place, and
                // nothing about the user's choice in it is reported back here.
                if (settingMessage != null && context instanceof Activity
                        && !((Activity) context).isFinishing()) {
                    PermissionDialogUtils.showSettingDialog(context,
                            settingTitle != null ? settingTitle.toString() : null,
                            settingMessage.toString(), null, null, null);
                }
                // Reports Acp's refused list, which can be shorter than the list that was asked
                // for.
                notifyDenied(refused);
            }

            @Override
            public void onGranted() {
                if (listener != null) {
                    listener.onGranted();
                }
            }
        });
    }

    private void notifyDenied(List<String> denied) {
        if (listener != null) {
            // Copied into a new ArrayList because the listener takes that type; the listener gets
            // its own list, separate from the one passed in.
            listener.onDenied(new ArrayList<>(denied));
        }
    }
}
