/*
 * Fetches points of interest around the device for H5, asynchronously. doAction checks, in order,
 * network connectivity, location services and both location permissions; each failed check ends
 * with its own controller code. It then sets a listener on the shared controller singleton before
 * starting location, and the listener turns the returned POI list into a pois JSON array.
 */
package com.baidu.newbridge.bnjs;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.utils.NetworkUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNearbyPOIsAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String url) {
        try {
            // Without a network connection the reply is CODE_NO_RESULT.
            if (!NetworkUtil.isConnected()) {
                callback.callback(NativeResponse.fail(BNJSLBSController.CODE_NO_RESULT, BNJSLBSController.STATUS_FAIL));
                return;
            }
            // Uses HasNearbyPOIsAccessAction's check, which is true when either the GPS or the
            // network provider is enabled.
            if (!HasNearbyPOIsAccessAction.isLocationServiceEnabled(container.getActivityContext())) {
                callback.callback(NativeResponse.fail(BNJSLBSController.CODE_PENDING, BNJSLBSController.STATUS_FAIL));
                return;
            }
            // Both coarse and fine location must already be granted; this action never prompts for
            // them, and a missing one ends with CODE_TIMEOUT below.
            boolean hasPermission = isPermissionGranted(container.getActivityContext(), Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    isPermissionGranted(container.getActivityContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasPermission) {
                BNJSLBSController.getInstance().setPoisListener(new GetPOIsListener() {
                    @Override
                    public void onPoisResult(int code, String status, List<BNJSLBSController.PoiInfoForH5> poiInfoForH5List) {
                        // Any non-success code passes through with its status unchanged; the list
                        // is read only on success.
                        if (code != BNJSLBSController.CODE_SUCCESS) {
                            callback.callback(NativeResponse.fail(code, status));
                            return;
                        }
                        try {
                            JSONObject response = new JSONObject();
                            JSONArray poisArray = new JSONArray();
                            // Each POI becomes an object with name, address and coordinate holding
                            // lat and lng, in the controller's order.
                            for (int i = 0; i < poiInfoForH5List.size(); i++) {
                                JSONObject object = new JSONObject();
                                object.put("name", poiInfoForH5List.get(i).getName());
                                object.put("address", poiInfoForH5List.get(i).getAddress());
                                JSONObject jsonObjectLatLng = new JSONObject();
                                jsonObjectLatLng.put("lat", poiInfoForH5List.get(i).getLatLngInfo().getLat());
                                jsonObjectLatLng.put("lng", poiInfoForH5List.get(i).getLatLngInfo().getLng());
                                object.put("coordinate", jsonObjectLatLng);
                                poisArray.put(object);
                            }
                            response.put("pois", poisArray);
                            callback.callback(NativeResponse.success(response));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while building the JSON is reported as a geocode error.
                            callback.callback(NativeResponse.fail(BNJSLBSController.CODE_GEOCODE_ERROR, BNJSLBSController.STATUS_FAIL));
                        }
                    }
                });
                BNJSLBSController.getInstance().startLocation(container.getActivityContext());
            } else {
                callback.callback(NativeResponse.fail(BNJSLBSController.CODE_TIMEOUT, BNJSLBSController.STATUS_FAIL));
            }
        } catch (Exception e) {
            // Exceptions thrown before a reply are only printed, and H5 then gets no callback.
            e.printStackTrace();
        }
    }

    /**
     * A null or empty name counts as not granted. From API 23 the activity's runtime check
     * decides; older versions use the application context's calling-or-self check.
     */
    public static boolean isPermissionGranted(final Activity activity, String permission) {
        if (permission == null || permission.length() <= 0) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return (activity.getApplicationContext().checkCallingOrSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The controller reports the POI lookup through this; code is compared with CODE_SUCCESS, and
     * the list is read only then.
     */
    public interface GetPOIsListener {
        void onPoisResult(int code, String status, List<BNJSLBSController.PoiInfoForH5> poiInfoForH5List);
    }
}
