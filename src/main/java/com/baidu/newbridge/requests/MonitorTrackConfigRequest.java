/*
 * Fetches monitoring and tracking configuration with a GET to a remote config service; no cookie,
 * headers or body are added. The URL is fixed once at class load, one for debug builds and another
 * otherwise. The reply is parsed into ConfigResponse, whose data field holds a
 * MonitorTrackConfigListModel.
 */
package com.baidu.newbridge.requests;

import com.baidu.commonkit.util.AppUtils;
import com.baidu.newbridge.tracking.nativetrack.model.MonitorTrackConfigListModel;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

public class MonitorTrackConfigRequest extends AbstractRequester {
    private static final String MONITOR_ONLINE_CONFIG_URL = "http://rcc.config.example/api/v1/configItems?token=YOUR_CONFIG_TOKEN&versionId=4643";
    private static final String MONITOR_OFFLINE_CONFIG_URL = "http://rcc.config.example/api/v1/configItems?token=YOUR_CONFIG_TOKEN&versionId=4642";
    private static final String MONITOR_URL;

    static {
        // Chosen once when the class is initialised; a change to the debug flag afterwards does
        // not switch the URL.
        if (AppUtils.isDebug()) {
            MONITOR_URL = MONITOR_OFFLINE_CONFIG_URL;
        } else {
            MONITOR_URL = MONITOR_ONLINE_CONFIG_URL;
        }
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData data = new HttpRequestData();
        data.setUrl(MONITOR_URL);
        data.setAppUrl(true);
        data.setGet(true);
        return data;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(ConfigResponse.class);
    }

    public static class ConfigResponse extends BaseResponse {
        /**
         * Exposed read-only through getData; the class has no setter.
         */
        private MonitorTrackConfigListModel data;

        public MonitorTrackConfigListModel getData() {
            return data;
        }
    }
}
