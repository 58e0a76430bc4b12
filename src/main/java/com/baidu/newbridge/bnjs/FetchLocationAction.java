/*
 * Serves an H5 request for the user's location in one of two ways: it opens a map POI picker
 * activity and returns the picked address (isShowMap), or it takes one device fix and
 * reverse-geocodes it to the nearest POI. doAction first installs an activity-result listener for
 * request code 2000. checkPermissionAndFetch then branches on fine-location permission and on a
 * preferences flag that marks whether the system prompt was already shown. The direct path runs
 * fetchCurrentLocation, then handleLocation, reverseGeocode and callbackResult. The progress
 * dialog is held in a field between the first and last of these steps.
 */
package com.baidu.newbridge.bnjs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.OnActivityResultListener;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.newbridge.map.model.LocationData;
import com.baidu.newbridge.map.model.MapResultItem;
import com.baidu.newbridge.map.ui.BaiDuMapPoiActivity;
import com.baidu.newbridge.map.utlis.BaiDuMapLocation;
import com.baidu.newbridge.questionnaire.view.UploadingDialog;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionDialogUtils;
import com.baidu.newbridge.utils.permission.PermissionListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class FetchLocationAction extends BaseAction {

    /**
     * Preferences key whose presence alone marks that the system permission request was already
     * made once; the stored value is never read here.
     */
    public static final String permissionKey = FetchLocationAction.class.getSimpleName() + "-permission";
    /**
     * Created by fetchCurrentLocation and dismissed in callbackResult; it is an instance field, so
     * a second fetch on the same action replaces the reference.
     */
    private AlertDialog mProgressDialog;

    @Override
    public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, Component component, String url) {
        // Missing params act like isShowMap false with an empty address, so the call takes the
        // direct location path.
        final boolean isShowMap;
        final String addressInfo;
        if (params != null) {
            isShowMap = params.optBoolean("isShowMap");
            addressInfo = params.optString("userAddressInfo");
        } else {
            isShowMap = false;
            addressInfo = "";
        }
        // Registered before any permission step, so the picker started with request code 2000 from
        // any branch below reports back through this listener.
        container.replaceOnActivityResultListener(new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Any other request code, a cancelled picker or a missing extra all end as a plain
                // fail with no message.
                if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
                    if (data != null) {
                        // The picker returns its choice as a Serializable LocationData under this
                        // key, and it is sent to H5 as JSON.
                        LocationData locationData = (LocationData) data.getSerializableExtra("INTENT_RESULT_ADDRESS");
                        if (locationData != null) {
                            callback.callback(NativeResponse.success(GsonHelper.toJson(locationData)));
                        } else {
                            callback.callback(NativeResponse.fail());
                        }
                    } else {
                        callback.callback(NativeResponse.fail());
                    }
                } else {
                    callback.callback(NativeResponse.fail());
                }
            }
        });
        checkPermissionAndFetch(container, callback, isShowMap, addressInfo);
    }

    private void checkPermissionAndFetch(final HybridContainer container, AsyncCallback callback, boolean isShowMap, String userAddressInfo) {
        Activity activityContext = container.getActivityContext();
        // Only fine location is checked; if it is granted, the else branch at the end acts at once
        // with no prompt.
        if (!PermissionControler.hasPermission(container.getActivityContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            // the system prompt is only used the first time; afterwards a hint dialog is shown
            if (PreferencesUtil.contains(permissionKey)) {
                // The hint dialog's button opens the picker in map mode, otherwise it reports the
                // permission message through callbackResult.
                PermissionDialogUtils.showPermissionDialog(activityContext, activityContext.getString(2131821310), activityContext.getString(2131821306), null, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isShowMap) {
                            Intent intent = new Intent(container.getActivityContext(), BaiDuMapPoiActivity.class);
                            intent.putExtra("INTENT_ADDRESS", userAddressInfo);
                            container.startActivityForResult(intent, 2000);
                        } else {
                            callbackResult(callback, null, "请开启定位权限");
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                // Sent right after the dialog is shown, without waiting for its button, so H5
                // receives this failure first.
                callback.callback(NativeResponse.fail());
            } else {
                // Written before the request, so every later call without permission takes the
                // hint-dialog branch, whatever the user chooses now.
                PreferencesUtil.putString(permissionKey, "onChecked");
                PermissionListener permissionListener = new PermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        if (isShowMap) {
                            Intent intent = new Intent(container.getActivityContext(), BaiDuMapPoiActivity.class);
                            intent.putExtra("INTENT_ADDRESS", userAddressInfo);
                            container.startActivityForResult(intent, 2000);
                        } else {
                            fetchCurrentLocation(container, callback);
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> permission) {
                        // Denial still opens the picker in map mode; only the non-map path fails
                        // with the permission message.
                        if (isShowMap) {
                            Intent intent = new Intent(container.getActivityContext(), BaiDuMapPoiActivity.class);
                            intent.putExtra("INTENT_ADDRESS", userAddressInfo);
                            container.startActivityForResult(intent, 2000);
                        } else {
                            callbackResult(callback, null, "请开启定位权限");
                        }
                    }
                };
                // The resource ids supply the prompt's title, content and settings text; request()
                // starts the prompt, and the answer is handled by permissionListener.
                new PermissionControler(container.getActivityContext())
                        .setPermissionListener(permissionListener)
                        .setTitleRes(2131821321)
                        .setContentRes(2131821306)
                        .setSettingRes(2131821310)
                        .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                        .request();
            }
        } else {
            if (isShowMap) {
                Intent intent = new Intent(container.getActivityContext(), BaiDuMapPoiActivity.class);
                intent.putExtra("INTENT_ADDRESS", userAddressInfo);
                container.startActivityForResult(intent, 2000);
            } else {
                fetchCurrentLocation(container, callback);
            }
        }
    }

    private void fetchCurrentLocation(final HybridContainer container, final AsyncCallback callback) {
        // Kept in the field so callbackResult, reached later through the geocoder, can dismiss it.
        mProgressDialog = UploadingDialog.createUploadingDialog(container.getActivityContext(), true, true);
        final BaiDuMapLocation baiDuMapLocation = new BaiDuMapLocation();
        // Handling is posted to the activity's UI thread, so handleLocation and the dialog
        // dismissal that follows run there.
        baiDuMapLocation.setLocationListener(lastLocation ->
                container.getActivityContext().runOnUiThread(() -> handleLocation(baiDuMapLocation, lastLocation, callback)));
        baiDuMapLocation.start(container.getActivityContext());
    }

    /**
     * Stops the locator first, so only this first fix is used. A null fix, one of the listed type
     * codes, or a zero coordinate ends with the failure message; otherwise the fix goes on to
     * reverse geocoding.
     */
    private void handleLocation(BaiDuMapLocation baiDuMapLocation, BDLocation lastLocation, AsyncCallback callback) {
        baiDuMapLocation.stop();
        if (lastLocation != null) {
            int locType = lastLocation.getLocType();
            // location failure types
            if (62 == locType || 63 == locType || 67 == locType || 167 == locType) {
                callbackResult(callback, null, "获取位置失败");
                return;
            }
            // Both coordinates must be non-zero; for example, latitude 31.2 with longitude 0.0
            // counts as no fix and fails.
            if (lastLocation.getLatitude() != 0 && lastLocation.getLongitude() != 0) {
                LatLng gpsPoint = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                reverseGeocode(gpsPoint, callback);
            } else {
                callbackResult(callback, null, "获取位置失败");
            }
        } else {
            callbackResult(callback, null, "获取位置失败");
        }
    }

    /**
     * Asks a new geocoder for the address around the point within a 1000 m radius; only the
     * reverse callback is used, and the forward-geocode callback is left empty.
     */
    private void reverseGeocode(LatLng gpsPoint, AsyncCallback callback) {
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result, missing address detail, any error other than NO_ERROR, or an
                // empty POI list each count as failure.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null ||
                        SearchResult.ERRORNO.NO_ERROR != reverseGeoCodeResult.error ||
                        ListUtil.isEmpty(reverseGeoCodeResult.getPoiList())) {
                    callbackResult(callback, null, "获取位置失败");
                    return;
                }
                MapResultItem mapResultItem = new MapResultItem();
                // Only the first POI of the list is wrapped and returned.
                mapResultItem.setPoiInfo(reverseGeoCodeResult.getPoiList().get(0));
                callbackResult(callback, mapResultItem, null);
            }
        });
        ReverseGeoCodeOption request = new ReverseGeoCodeOption().location(gpsPoint).radius(1000);
        geoCoder.reverseGeoCode(request);
    }

    /**
     * With an item, replies success with its LocationData as JSON; without one, it fails with code
     * -1 and errorMsg. Either way it then dismisses the progress dialog if one was created.
     */
    private void callbackResult(AsyncCallback callback, MapResultItem mapResultItem, String errorMsg) {
        if (mapResultItem != null) {
            callback.callback(NativeResponse.success(GsonHelper.toJson(mapResultItem.getLocationData())));
        } else {
            callback.callback(NativeResponse.fail(-1L, errorMsg));
        }
        // Dismissal errors are caught and printed, so they cannot escape after the reply has been
        // sent.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
