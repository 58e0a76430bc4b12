/*
 * Tells H5 whether nearby-POI lookup may run. It replies code 1 when location services are off,
 * code 0 with the success status when coarse and fine location are held or become granted, and
 * code 2 when they are refused. The first time, missing permissions are gathered into one list and
 * requested together; later calls, recognized by a preferences flag, show a hint dialog instead.
 * Also provides the location-service check that GetNearbyPOIsAction uses.
 */
package com.baidu.newbridge.bnjs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionDialogUtils;
import com.baidu.newbridge.utils.permission.PermissionListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HasNearbyPOIsAccessAction extends BaseAction {

    /**
     * A presence-only flag key, separate from FetchLocationAction's, so each action tracks its own
     * first system prompt.
     */
    public static final String permissionKey = HasNearbyPOIsAccessAction.class.getSimpleName() + "-permission";
    /**
     * These three codes are the values H5 sees; code 0 is sent through NativeResponse.fail
     * together with STATUS_SUCCESS.
     */
    private static int CODE_SUCCESS = 0; //有权限
    private static int CODE_LOCATION_DISABLED = 1; //定位服务未开启
    private static int CODE_PERMISSION_DENIED = 2; //没有权限
    private static int PERMISSION_REQUEST_CODE = 153;

    @Override
    public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, Component component, String url) {
        try {
            Activity activityContext = container.getActivityContext();
            if (!HasNearbyPOIsAccessAction.isLocationServiceEnabled(container.getActivityContext())) {
                callback.callback(NativeResponse.fail(CODE_LOCATION_DISABLED, BNJSLBSController.STATUS_FAIL));
                return;
            }
            boolean isPermissionCoarseGranted = hasPermission(container.getActivityContext(), PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean isPermissionFineGranted = hasPermission(container.getActivityContext(), PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION);
            // Each missing permission is added to the list, so size ends as 0, 1 or 2.
            List<String> permissions = new ArrayList<>();
            if (!isPermissionCoarseGranted) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (!isPermissionFineGranted) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            int size = permissions.size();
            if (size == 0) {
                // With everything granted, the reply is code 0 with the success status and no
                // prompt.
                callback.callback(NativeResponse.fail(CODE_SUCCESS, BNJSLBSController.STATUS_SUCCESS));
            } else {
                if (PreferencesUtil.contains(permissionKey)) {
                    // Any button press on the hint dialog replies code 2; no reply is sent until a
                    // button is pressed.
                    PermissionDialogUtils.showPermissionDialog(activityContext, activityContext.getString(2131821310), activityContext.getString(2131821306), null, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.callback(NativeResponse.fail(CODE_PERMISSION_DENIED, BNJSLBSController.STATUS_FAIL));
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                } else {
                    // Stored before the request, so every later call without permission takes the
                    // dialog branch.
                    PreferencesUtil.putString(permissionKey, "onChecked");
                    PermissionListener permissionListener = new PermissionListener() {

                        @Override
                        public void onPermissionGranted() {
                            callback.callback(NativeResponse.fail(CODE_SUCCESS, BNJSLBSController.STATUS_SUCCESS));
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> permission) {
                            callback.callback(NativeResponse.fail(CODE_PERMISSION_DENIED, BNJSLBSController.STATUS_FAIL));
                        }
                    };
                    new PermissionControler(container.getActivityContext()).setPermissionListener(permissionListener)
                            .setTitleRes(2131821321)
                            .setContentRes(2131821306)
                            .setSettingRes(2131821310)
                            .setPermissions(permissions.toArray(new String[size]))
                            .request();
                }
            }
        } catch (Exception e) {
            // Exceptions are printed, and no reply is sent.
            e.printStackTrace();
        }
    }

    /**
     * True when either provider is on; for example, GPS off with network on still counts as
     * enabled. Any exception, such as a null location service, gives false.
     */
    public static boolean isLocationServiceEnabled(final Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return (gps || network);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null or empty name is false. From API 23 an ungranted runtime permission gives false;
     * earlier versions use the application context's calling-or-self check.
     */
    public static boolean hasPermission(final Activity activity, final int requestCode, String permission) {
        if (permission == null || permission.length() <= 0) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.shouldShowRequestPermissionRationale(permission);
                return false;
            }
        } else {
            return activity.getApplicationContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }
}
