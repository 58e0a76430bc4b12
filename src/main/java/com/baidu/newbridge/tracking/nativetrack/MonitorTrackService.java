/*
 * Custom-event tracking service: on init it uploads a leftover monitor_temp.log to BOS and deletes
 * the file once the upload reports finish, then requests its tracking config from the server. The
 * config arrives asynchronously through a listener and is kept in configModel. The upload reads
 * mContext, so init must run before uploadLocalCache is called directly.
 */
package com.baidu.newbridge.tracking.nativetrack;

import android.content.Context;

import com.baidu.newbridge.requests.MonitorTrackConfigRequest;
import com.baidu.newbridge.tracking.TrackingApi;
import com.baidu.newbridge.tracking.nativetrack.model.MonitorTrackConfigListModel;
import com.baidu.newbridge.utils.LogUtil;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

/**
 * 自定义打点服务类
 */
public class MonitorTrackService extends BaseTrackService implements ITrackService {

    private MonitorTrackConfigListModel configModel = null;
    private boolean initialized = false;

    public MonitorTrackService() {

    }

    /**
     * super.init sets mContext and uploads the cache before the config request starts; initialized
     * becomes true once the request is started, not when the config arrives.
     */
    @Override
    public void init(Context context) {
        super.init(context);

        loadConfig();
        initialized = true;
    }

    @Override
    public void clearCacheFile(Context context, String fileName) {
        LogUtil.d(MonitorTrackService.class.getName(), "clear track cache...");
        super.clearCacheFile(context, fileName);
    }

    @Override
    public void uploadLocalCache() {
        if(mContext.getFileStreamPath("monitor_temp.log").exists()) {
            TrackingApi.uploadToBos(mContext, "monitor_temp.log",
                    new BosRequest.BosAppendObjectCallback() {
                @Override
                public void onFinish() {
                    LogUtil.d(MonitorTrackService.class.getName(), "finish upload, clear local file");

                    // This call goes to the logging override in this class.
                    clearCacheFile(mContext, "monitor_temp.log");


                }
            });
        }
        else {
            LogUtil.d(MonitorTrackService.class.getName(), "no local cache file found");
        }
    }

    public void loadConfig() {
        MonitorTrackConfigRequest request = new MonitorTrackConfigRequest();
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse baseResponse) {
                // Only a ConfigResponse with non-null data replaces configModel; any other
                // response leaves the previous value, which is null until the first success.
                if (baseResponse instanceof MonitorTrackConfigRequest.ConfigResponse) {
                    MonitorTrackConfigRequest.ConfigResponse response =
                            (MonitorTrackConfigRequest.ConfigResponse) baseResponse;
                    if (response != null && response.getData() != null) {
                        try {

                            configModel = response.getData();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }
}
