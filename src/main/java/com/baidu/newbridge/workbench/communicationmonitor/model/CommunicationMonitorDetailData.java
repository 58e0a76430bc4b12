/*
 * Lazily created singleton that fetches a recording's playable URL and its parsed detail through
 * CommunicationMonitorApi. It maps each response onto the source's callback interfaces using one
 * rule. A successful gateway result delivers its data. A result marked unsuccessful delivers the
 * server's message. A null result delivers a fixed fallback message. A network failure delivers an
 * empty message, and with a null callback the response is dropped.
 */
package com.baidu.newbridge.workbench.communicationmonitor.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.workbench.communicationmonitor.CommunicationMonitorApi;

/**
 * 录音数据源
 */

public class CommunicationMonitorDetailData implements CommunicationMonitorDetailSource.CommunicationMonitorDetailDataInterface {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CommunicationMonitorDetailData INSTANCE;

    private CommunicationMonitorDetailData() {

    }

    public static CommunicationMonitorDetailData getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CommunicationMonitorDetailData();
        }
        return INSTANCE;
    }

    @Override
    public void getRecordUrl(String token, final CommunicationMonitorDetailSource.RecordUrlCallback callback) {
        CommunicationMonitorApi.getRecordingUrl(token, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // Unchecked cast that depends on the response type declared in
                // CommunicationMonitorApi.getRecordingUrl.
                UniApiResultGateway<CommunicationMonitorDetailUrlModel> apiResult = (UniApiResultGateway<CommunicationMonitorDetailUrlModel>) result;
                if (callback != null) {
                    if (apiResult != null && apiResult.isSuccess()) {
                        callback.onDataFinish(apiResult.getData());
                    } else if (apiResult != null && !apiResult.isSuccess()) {
                        callback.onDataNotAvailable(apiResult.getMsg());
                    } else {
                        callback.onDataNotAvailable("获取电话录音失败");
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    // The failure text in msg is not forwarded; the callback always receives an
                    // empty string here.
                    callback.onDataNotAvailable("");
                }
            }
        });
    }

    @Override
    public void getRecordInfo(String token, final CommunicationMonitorDetailSource.RecordLoadCallback callback) {
        CommunicationMonitorApi.getRecordDetail(token, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // Cast matches the response type declared in
                // CommunicationMonitorApi.getRecordDetail.
                UniApiResultGateway<CommunicationMonitorDetailRecordModel> apiResult = (UniApiResultGateway<CommunicationMonitorDetailRecordModel>) result;
                if (callback != null) {
                    if (apiResult != null && apiResult.isSuccess()) {
                        callback.onDataFinish(apiResult.getData());
                    } else if (apiResult != null && !apiResult.isSuccess()) {
                        callback.onDataNotAvailable(apiResult.getMsg());
                    } else {
                        callback.onDataNotAvailable("获取电话录音文本失败");
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    // As with the URL request, the network failure text is replaced by an empty
                    // string.
                    callback.onDataNotAvailable("");
                }
            }
        });
    }
}
