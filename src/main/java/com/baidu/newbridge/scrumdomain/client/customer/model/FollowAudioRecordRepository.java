/*
 * Lazily created singleton that implements FollowAudioRecordSource by forwarding each request to
 * CustomerApi and adapting the untyped gateway result to the callback types. getAudioUrl passes
 * the gateway's data straight through. getAudioTextData unwraps the text models of the first
 * returned element and reports failure with an empty message when there are none. Request-layer
 * failures are forwarded with their message.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerApi;

import java.util.List;

public class FollowAudioRecordRepository implements FollowAudioRecordSource {
    private static FollowAudioRecordRepository INSTANCE;

    private FollowAudioRecordRepository() {

    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static FollowAudioRecordRepository getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new FollowAudioRecordRepository();
        }
        return INSTANCE;
    }

    @Override
    public void getAudioUrl(String token, final AudioUrlLoadCallback callback) {
        CustomerApi.queryRecordingUrlByToken(token, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The generic cast is unchecked, so a payload of another type only fails once the
                // callback reads the data.
                UniApiResultGateway<AudioUrlModel> gateway =
                        (UniApiResultGateway<AudioUrlModel>) result;
                if (null != callback) {
                    callback.onDataFinish(gateway.getData());
                }
            }

            @Override
            public void onFailed(String failureMsg) {
                // Unlike onSuccess, this path calls the callback without a null check, so callers
                // must pass a non-null callback.
                callback.onDataNotAvailable(failureMsg);
            }
        });
    }

    @Override
    public void getAudioTextData(List<String> tokenList, final AudioTextLoadCallback callback) {
        CustomerApi.queryTextByToken(tokenList, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                UniApiResultGateway<List<AudioTextModel>> gateway = (UniApiResultGateway<List<AudioTextModel>>) result;
                if (null != callback) {
                    // Only the first element's text models are delivered. A null or empty list at
                    // either level reports onDataNotAvailable with an empty message; for example,
                    // data [ {textModels: []} ] gives onDataNotAvailable("").
                    if (gateway.getData() != null && gateway.getData().size() > 0) {
                        if (gateway.getData().get(0).getTextModels() != null && gateway.getData().get(0).getTextModels().size() > 0) {
                            callback.onDataFinish(gateway.getData().get(0).getTextModels());
                        } else {
                            callback.onDataNotAvailable("");
                        }
                    } else {
                        callback.onDataNotAvailable("");
                    }
                }
            }

            @Override
            public void onFailed(String failureMsg) {
                callback.onDataNotAvailable(failureMsg);
            }
        });
    }
}
