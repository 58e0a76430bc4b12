/*
 * Singleton that decides whether the floating contact card may appear, and requests the call
 * permissions it needs. isFloatEnabled combines a saved switch with a permission check and an
 * overlay check, and all three must pass. Each getInstance call replaces the static context that
 * these checks use.
 */
package com.baidu.newbridge.scrumdomain.call.floatcall;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionListener;

import java.util.ArrayList;

/**
 * <pre>
 *    desc: 悬挂窗状态回调
 * </pre>
 */
public class ClueStateUtils {
    private static ClueStateUtils instance;

    private static Context mContext;

    private ClueStateUtils() {
    }

    public static ClueStateUtils getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (ClueStateUtils.class) {
                if (instance == null) {
                    instance = new ClueStateUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 开关打开且电话权限和悬浮窗权限都具备时才可弹出
     */
    public boolean isFloatEnabled() {
        // Example: the switch is on and the call permissions are granted, but overlay permission
        // is denied, so the result is false.
        boolean _enabled = isClueShowFlagOn();
        if (!hasCallPermissions()) {
            _enabled = false;
        }
        if (!canDrawOverlay()) {
            _enabled = false;
        }
        return _enabled;
    }

    /**
     * 获取线索显示开关
     *
     */
    private boolean isClueShowFlagOn() {
        // Returns false when no value has ever been stored; ClueCallStateHandler.init stores true
        // on Xiaomi and Huawei devices.
        return PreferencesUtil.getBoolean("CLUE_INFO_CALL_SHOW_FLAG", false);
    }

    /**
     * 设置线索显示开关
     *
     */
    public void setClueShowFlag(boolean _enabled) {
        PreferencesUtil.putBoolean("CLUE_INFO_CALL_SHOW_FLAG", _enabled);
    }


    /**
     * 检测是否有悬浮窗的权限 6.0以下默认true
     */
    public boolean canDrawOverlay() {
        // Below API 23 the result stays true, and an exception during the check also leaves it
        // true.
        boolean canDraw = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(mContext)) {
                    canDraw = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canDraw;
    }


    /**
     * 检测是否有读取电话状态和通话记录的权限
     */
    public boolean hasCallPermissions() {

        // Both permissions are required, and an exception from the check leaves the result true.
        boolean permission = true;
        try {
            permission = PermissionControler.hasPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                    && PermissionControler.hasPermission(mContext, Manifest.permission.READ_CALL_LOG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return permission;
    }

    /**
     * 请求读取电话状态和通话记录的权限
     */
    public void requestCallPermissions(final PermissionCallBack callBack) {

        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                //同意了
                if (callBack != null) {
                    callBack.onGranted();
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> arrayList) {
                //拒绝了
                if (callBack != null) {
                    callBack.onDenied();
                }
            }
        };

        // The adapter passes grant or denial on to PermissionCallBack; the list of denied
        // permissions is not forwarded.
        new PermissionControler(mContext).setPermissionListener(listener).setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG).request();

    }

    public interface PermissionCallBack {

        //同意
        void onGranted();

        //拒绝
        void onDenied();

    }


}
