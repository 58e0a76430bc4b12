/*
 * Drives one runtime permission request from check to result. request stores the options and
 * listener, then checkPermissions keeps the requested permissions that the manifest declares and
 * service.checkSelfPermission reports denied; if none remain it calls onGranted and tears down,
 * otherwise it starts AcpActivity, which calls resumeRequest. resumeRequest asks for the denied
 * set with code 56, after a rationale dialog when needed, and onRequestPermissionsResult either
 * reports onGranted or shows a dialog that can open settings with code 57, whose return runs
 * checkPermissions again. onDestroy ends the flow.
 */
package com.baidu.mobilecache.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Description : AcpManager
 */
class AcpManager {
    //manifest 中声明的所有权限
    private final Set<String> requestedPermissions = new HashSet<>(1);

    /**
     * Refilled on every checkPermissions and read by resumeRequest and the cancel path; the
     * listener gets copies of it because the next check clears it.
     */
    private final List<String> deniedPermissions = new LinkedList<>();

    /**
     * Cleared by onDestroy, so any callback arriving after teardown reaches no listener.
     */
    private AcpListener listener;
    private Context mContext;

    private AcpService service;

    private AcpOptions options;
    private AlertDialog dialog;
    /**
     * The activity passed to resumeRequest; it hosts dialogs, permission requests and settings
     * launches, and onDestroy finishes it.
     */
    private Activity mActivity;

    AcpManager(Context context){
        mContext = context ;
        service = new AcpService();

        loadRequestedPermissions();
    }

    /**
     * Runs once from the constructor; if the package lookup fails the set stays empty and every
     * requested permission is then skipped.
     */
    private synchronized void loadRequestedPermissions(){
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null){
            String[] permissions = packageInfo.requestedPermissions ;
            if (permissions != null){
                for (String permission : permissions){
                    requestedPermissions.add(permission);
                }
            }
        }
    }

    /**
     * options must be set before checkPermissions, which dereferences it.
     */
    synchronized void request(AcpOptions options, AcpListener callback) {
        listener = callback;
        this.options = options;
        checkPermissions();
    }

    private synchronized void checkPermissions(){
        deniedPermissions.clear();

        // Below API 23 permissions are granted at install, so the request succeeds at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            Log.i("AcpManager","Build.VERSION.SDK_INT < Build.VERSION_CODES.M");
            if (listener != null)
                listener.onGranted();
            onDestroy();
            return ;
        }

        List<String> allPermissions = options.getPermissions();
        // A permission missing from the manifest is skipped, so a request made only of undeclared
        // permissions ends in onGranted.
        for (String permission : allPermissions){
            //确认需要申请的权限已在 manifest 中注册
            if(requestedPermissions.contains(permission)){
                // 判断申请权限中是否可用
                int checkSelfPermission = service.checkSelfPermission(mContext, permission);
                Log.i("AcpManager","checkSelfPermission = " + checkSelfPermission);
                if (checkSelfPermission == PackageManager.PERMISSION_DENIED){
                    deniedPermissions.add(permission);
                }
            }
        }

        if (deniedPermissions.isEmpty()){
            Log.i("AcpManager","mDeniedPermissions.isEmpty()");
            if (listener != null)
                listener.onGranted();
            onDestroy();
        }else{
            // AcpActivity then calls resumeRequest to continue with deniedPermissions.
            startAcpActivity();
        }
    }

    /**
     * 配置当 Context 为 application 类型 flag 为 FLAG_ACTIVITY_NEW_TASK
     */
    private synchronized void startAcpActivity(){
        Intent intent = new Intent(mContext, AcpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 继续请求被拒绝但未被永久禁止的权限，
     * showRationale 为 false 时直接发起申请，需要 showRationale 时弹出弹窗，并在弹窗点击事件中发起申请
     * @param activity
     */
    synchronized void resumeRequest(Activity activity) {
        this.mActivity = activity;
        boolean showRationale = false;
        // Stops at the first permission needing a rationale; one such permission puts the dialog
        // in front of the request for all. For denied [A, B] where only B needs it, the dialog
        // shows and both are then requested.
        for (String deniedPermission : deniedPermissions){
            showRationale |= service.shouldShowRequestPermissionRationale(mActivity,deniedPermission);
            if (showRationale){
                break;
            }
        }
        Log.i("AcpManager","rationale = " + showRationale);
        String[] deniedPermissionArray = deniedPermissions.toArray(new String[deniedPermissions.size()]);
        if (showRationale){
            showRationaleDialog(deniedPermissionArray);
        }else{
            requestPermissions(deniedPermissionArray);
        }
    }

    private synchronized void showRationaleDialog(final String[] permissions){
        if (mActivity != null){
            new AlertDialog.Builder(mActivity)
                    .setMessage(options.getRationalMessage())
                    .setCancelable(options.isDialogCancelable())
                    .setPositiveButton(options.getRationalBtnText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(permissions);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // A cancelled rationale dialog reports the whole denied set from the
                            // last check, then tears down.
                            if (listener != null)
                                listener.onDenied(new LinkedList<>(deniedPermissions));
                            AcpManager.this.onDestroy();
                        }
                    })
                    .show();
        }
    }

    private synchronized void requestPermissions(String[] permissions){
        // 56 is the request code onRequestPermissionsResult matches; results with other codes are
        // ignored there.
        service.requestPermissions(mActivity,permissions,56);
    }

    /**
     * 请求结果回调，对回调的 result 进行处理，返回至 Acp 的 listener 的 onGranted()/onDenied(permissions) 中
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (56 == requestCode){
            List<String> grantedList = new LinkedList<>();
            List<String> deniedList = new LinkedList<>();
            // 分类申请的权限，权限中既可能存在被拒绝授权的权限，也可能存在已授权的权限
            for (int i=0;i<permissions.length;i++){
                String permission = permissions[i];
                // Results are paired by index, e.g. [A, B] with [GRANTED, DENIED] gives granted
                // [A] and denied [B], which leads to the denied dialog.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    grantedList.add(permission);
                }else {
                    deniedList.add(permission);
                }
            }
            // 全部权限已授权
            if (!grantedList.isEmpty() && deniedList.isEmpty()){
                if (listener != null){
                    listener.onGranted();
                }
                onDestroy();
            }else{
                // 处理 denied 列表
                if (!deniedList.isEmpty()){
                    // A nonempty denied list offers settings; the other path, both lists empty,
                    // happens only for empty result arrays and reports the last check's denied
                    // set.
                    showDeniedDialog(deniedList);
                }else{
                    if (listener != null)
                        listener.onDenied(new LinkedList<>(deniedPermissions));
                    onDestroy();
                }
            }
        }
    }

    /**
     * 当存在被拒绝申请授权的权限时，给出弹窗引导用户前往设置页授权或关闭
     * @param deniedPermissions
     */
    private synchronized void showDeniedDialog(final List<String> deniedPermissions){
        // Not cancelable, so the user must choose close, which reports this result's denied list,
        // or settings; the parameter shadows the field of the same name. The dialog is kept in a
        // field so onDestroy can dismiss it.
        dialog = new AlertDialog.Builder(mActivity).setMessage(options.getDeniedMessage())
                .setCancelable(false)
                .setNegativeButton(options.getDeniedCloseBtn(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onDenied(deniedPermissions);//若用户继续拒绝，则最后执行onDenied方法。
                        AcpManager.this.onDestroy();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setPositiveButton(options.getDeniedSettingBtn(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    /**
     * Finishes the host activity, drops the listener and dismisses the denied dialog; a second
     * call finds mActivity null and only clears the listener again.
     */
    public void onDestroy() {
        if (mActivity != null){
            mActivity.finish();
            mActivity = null;
        }
        listener = null;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void openSettings() {
        // When MiuiOs.isMIUI() holds and MiuiOs.isIntentAvailable accepts MiuiOs.getSettingIntent,
        // that intent is used; otherwise the app details page for this package opens, with the
        // general application list as fallback when no activity handles it. Each launch uses code
        // 57.
        if (MiuiOs.isMIUI()){
            Intent intent = MiuiOs.getSettingIntent(mActivity);
            if (MiuiOs.isIntentAvailable(mActivity,intent)){
                mActivity.startActivityForResult(intent, 57);
                return;
            }
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + mActivity.getPackageName()));
            mActivity.startActivityForResult(intent, 57);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                mActivity.startActivityForResult(intent, 57);
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    synchronized void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returning from settings with a live flow runs the check again: if all are granted now it
        // ends in onGranted, otherwise AcpActivity starts again. Any other result ends the flow.
        if (listener != null && options != null && requestCode == 57){
            checkPermissions();
        }else{
            onDestroy();
        }
    }
}
