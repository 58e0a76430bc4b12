/*
 * Keeps the config service's "location" in step with the host's getLocation and watchLocation
 * actions. When the local "remapNuomiCity" flag is set, it replaces map-type cities with mapped
 * ones before they reach callers or the config. Synchronous getLocation results use only the
 * mapping cache and are stored on success. Asynchronous results are remapped through the mapping
 * utility's callback. Construction, and later setAction calls for either action, trigger the
 * initial fetch and the watch subscription.
 */
package com.baidu.hybrid.provider.proxy;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.config.DcpsLocation;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.ActionProvider;
import com.baidu.hybrid.provider.ActionProviderProxy;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.NuomiCityMappingUtils;

import org.json.JSONObject;

/**
 * 地图所在城市与bdbox所在城市不一致，导致同步给DCPS Configuration.location的城市出错的问题
 *
 */
public class RemapNuomiCityCodeLocationProvider extends ActionProviderProxy {

    private static final String ACTION_NAME_GETLOCATION = "getLocation";
    private static final String ACTION_NAME_WATCHLOCATION = "watchLocation";

    /**
     * Read once in the constructor, so changing the config value later does not affect an existing
     * instance.
     */
    private boolean remapNuomiCity = false;

    public RemapNuomiCityCodeLocationProvider(ActionProvider actionProvider) {
        super(actionProvider);
        remapNuomiCity = ServiceManager.instance().configService().getLocalBoolean("remapNuomiCity", false);
        initGetLocationAction(actionProvider);
        initWatchLocationAction(actionProvider);
    }

    private void initGetLocationAction(ActionProvider actionProvider) {
        try{
            if (actionProvider.getAction(ACTION_NAME_GETLOCATION) != null) {
                //getLocation，优先同步返回
                NativeResponse nativeResponse = execSync(null, ACTION_NAME_GETLOCATION, null, null, null);
                if (nativeResponse != null && nativeResponse.getErrno() == 0){
                    DcpsLocation location = convertDcpsLocation(nativeResponse);
                    if (location != null) {
                        ServiceManager.instance().configService().setLocal("location", location);
                    }
                }
            }
        } catch (Exception e){
            // Exceptions during setup are printed and swallowed, so construction and setAction
            // still complete.
            e.printStackTrace();
        }
    }

    private void initWatchLocationAction(ActionProvider actionProvider){
        try{
            if (actionProvider.getAction(ACTION_NAME_WATCHLOCATION) != null) {
                //先取一次定位，不管成功失败。
                execSync(null, ACTION_NAME_GETLOCATION, null, null, null);
                // Calls the parent's exec directly, skipping this class's wrapper, so this
                // callback gets the raw response and does its own remapping and storing.
                super.exec(null, ACTION_NAME_WATCHLOCATION, null, null, null, new BaseAction.AsyncCallback() {
                    @Override
                    public void callback(NativeResponse nativeResponse) {
                        try {
                            DcpsLocation location = convertDcpsLocation(nativeResponse);
                            if (remapNuomiCity) {
                                // With the flag on, whatever the mapping utility passes back is
                                // stored; the unmapped branch stores only non-null locations.
                                NuomiCityMappingUtils.remapNuomiLocation(location, new NuomiCityMappingUtils.Callback() {
                                    @Override
                                    public void callback(DcpsLocation location) {
                                        ServiceManager.instance().configService().setLocal("location", location);
                                    }
                                });
                            } else if (location != null) {
                                ServiceManager.instance().configService().setLocal("location", location);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setAction(String actionName, BaseAction actionImpl) {
        super.setAction(actionName, actionImpl);
        // Late registration repeats the constructor's wiring for that action.
        if (ACTION_NAME_GETLOCATION.equals(actionName)) {
            initGetLocationAction(provider);
        } else if (ACTION_NAME_WATCHLOCATION.equals(actionName)) {
            initWatchLocationAction(provider);
        }
    }

    public DcpsLocation getLocationForConfigService() {
        // Going through execSync means the result is the remapped location when the flag is on,
        // and null when the call fails or the data cannot be converted.
        NativeResponse nativeResponse = execSync(null, ACTION_NAME_GETLOCATION, null, null, null);
        DcpsLocation location = null;
        try {
            location = convertDcpsLocation(nativeResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    @Override
    public NativeResponse execSync(final HybridContainer container, final String actionName, final JSONObject params, final Component component, final String page) {
        NativeResponse nativeResponse = super.execSync(container, actionName, params, component, page);
        if (ACTION_NAME_GETLOCATION.equals(actionName)) {
            // Only successful getLocation calls are inspected; errors and other actions pass
            // through unchanged.
            if (nativeResponse.getErrno() == 0) {
                DcpsLocation location = convertDcpsLocation(nativeResponse);
                //getLocation同步返回，如果失败，不做任何处理，直接return response
                if(location == null || (location.isLocationEmpty() && location.isSelectCityEmpty())){
                    return nativeResponse;
                }

                // Only map-type cities are remapped. Other city types, or a disabled flag, go to
                // the else branch and are stored as received.
                if (remapNuomiCity && location.getCityType() == DcpsLocation.CityType.Map) {
                    // The synchronous path consults only the mapping cache, with no callback to
                    // wait on.
                    DcpsLocation rst = NuomiCityMappingUtils.remapNomiLocationFromCache(location);
                    //同步返回命中不了映射，强制不带城市返回。
                    if(rst == null){
                        // On a cache miss both the located and the selected city are cleared. The
                        // response is rebuilt from this location's string form with the original
                        // errno, message and return type.
                        location.clearLocationCity();
                        location.setSelectCity(null, null, null, null);
                        return new NativeResponse(nativeResponse.getErrno(), nativeResponse.getErrmsg(), location.toString(), nativeResponse.getRetType());
                    }

                    //命中映射缓存，直接返回，并且设置本地成功映射的城市。
                    ServiceManager.instance().configService().setLocal("location", rst.clone());
                    // On a hit, the caller gets a rebuilt response whose data is the mapped
                    // location's string form.
                    return new NativeResponse(nativeResponse.getErrno(), nativeResponse.getErrmsg(), rst.toString(), nativeResponse.getRetType());
                } else {
                    if (location != null) {
                        ServiceManager.instance().configService().setLocal("location", location);
                    }
                }
            }
        }
        return nativeResponse;
    }

    /**
     * With the flag off, or with no callback, every call passes through. With it on, every
     * callback is wrapped, yet only non-empty Map-type locations are remapped; anything else goes
     * back as received. This path never writes the config.
     */
    @Override
    public void exec(final HybridContainer container, final String actionName, final JSONObject params, final Component component, final String page, final BaseAction.AsyncCallback callback) {
        //非remapNuomiCity不做任何改变，直接把方法调用转发到provider
        if(!remapNuomiCity || callback == null){
            super.exec(container, actionName, params, component, page, callback);
            return;
        }

        super.exec(container, actionName, params, component, page, new BaseAction.AsyncCallback() {
            @Override
            public void callback(NativeResponse nativeResponse) {
                // Only successful responses are remapped; failures go straight to the caller
                // below.
                if (nativeResponse.getErrno() == 0) {
                    DcpsLocation location = convertDcpsLocation(nativeResponse);
                    // Empty, unconvertible or non-map locations need no remapping and are handed
                    // back as received.
                    if(location == null || (location.isLocationEmpty() && location.isSelectCityEmpty())
                            || location.getCityType() != DcpsLocation.CityType.Map){
                        callback.callback(nativeResponse);
                        return;
                    }

                    //异步地图城市重映射
                    NuomiCityMappingUtils.remapNuomiLocation(location, new NuomiCityMappingUtils.Callback() {
                        @Override
                        public void callback(DcpsLocation finalLocation) {
                            // A failed mapping for any action other than watchLocation returns the
                            // location with both cities cleared, like the synchronous cache-miss
                            // path.
                            if(finalLocation == null || finalLocation.isLocationEmpty()){
                                if(ACTION_NAME_WATCHLOCATION.equals(actionName)){
                                    //watchLocation出错状态不回调。
                                    return;
                                }
                                location.clearLocationCity();
                                location.setSelectCity(null, null, null, null);
                                callback.callback(new NativeResponse(nativeResponse.getErrno(), nativeResponse.getErrmsg(), location.toString(), nativeResponse.getRetType()));
                                return;
                            }
                            // On success the caller gets a rebuilt response whose data is the
                            // mapped location's string form, keeping the original errno, message
                            // and return type.
                            callback.callback(new NativeResponse(nativeResponse.getErrno(), nativeResponse.getErrmsg(), finalLocation.toString(), nativeResponse.getRetType()));
                        }
                    });
                }
                //非正常返回
                else {
                    callback.callback(nativeResponse);
                }
            }
        });
    }

    private DcpsLocation convertDcpsLocation (NativeResponse response) {
        DcpsLocation configLocation = null;
        // An error response never yields a location, so callers can treat null as nothing usable.
        if(response.getErrno() != 0){
            return configLocation;
        }

        try {
            if (DcpsLocation.class.isInstance(response.getData())) {
                configLocation = (DcpsLocation)response.getData();
            } else {
                JSONObject jsonObject = response.toJson();
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    // data 可能为String格式
                    data = new JSONObject(jsonObject.getString("data"));
                }
                configLocation = new DcpsLocation(data);
            }

        } catch (Exception e) {
            // A missing "data" makes getString throw. Like any parse failure, it is caught here
            // and null is returned.
            e.printStackTrace();
        }

        return configLocation;
    }
}
