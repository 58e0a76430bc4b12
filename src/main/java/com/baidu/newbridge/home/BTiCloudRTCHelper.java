/*
 * Places one outgoing RTC call through a process-wide singleton. startRtc asks the user info API
 * for an access token and enterprise id, builds a TiCloudRTC client from them, and stores the
 * client and the caller's listener in the singleton. It then places the call and installs a
 * listener that passes each overridden SDK event on to the caller's listener. When the SDK asks
 * for a new token, the same API is queried again. releaseRtc destroys the stored client. Each
 * failure before a client exists reaches the caller through OnRtcResultCallBack.onFailed2.
 */
package com.baidu.newbridge.home;

import android.content.Context;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.home.model.RtcUserInfoBean;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.utils.AccountUtils;
import com.sytenix.ticloudrtc.CreateResultCallback;
import com.sytenix.ticloudrtc.DestroyResultCallback;
import com.sytenix.ticloudrtc.TiCloudRTC;
import com.sytenix.ticloudrtc.TiCloudRTCEventListener;
import com.sytenix.ticloudrtc.bean.CallOption;
import com.sytenix.ticloudrtc.bean.CreateClientOption;

import java.util.HashMap;

public class BTiCloudRTCHelper {

    /**
     * volatile makes the double-checked locking in getInstance safe, so a thread that reads a
     * non-null value also sees a fully built helper.
     */
    private static volatile BTiCloudRTCHelper instance;
    /**
     * Holds the listener from the latest startRtc. It is written in onCreated, not when startRtc
     * is called.
     */
    private TiCloudRTCEventListener eventListener;
    /**
     * Holds the client from the latest successful create. placeCall and refreshToken read this
     * field, and releaseRtc clears it only after destroy succeeds.
     */
    private TiCloudRTC rtc;

    private BTiCloudRTCHelper() {

    }

    /**
     * The fast path skips the lock once an instance exists. The second null check inside the lock
     * stops two racing threads from each building a helper.
     */
    public static BTiCloudRTCHelper getInstance() {
        if (instance == null) {
            synchronized (BTiCloudRTCHelper.class) {
                if (instance == null) {
                    instance = new BTiCloudRTCHelper();
                }
            }
        }
        return instance;
    }

    // 页面当前请求一个通话到其他人 , 接口提供一个回调函数，如果不成功回调失败状态。
    public void startRtc(Context context, String callerUserId, String callerUserIdType, String calleeEnterpriseId,
                         String calleeUserId, TiCloudRTCEventListener listener, OnRtcResultCallBack callback) {
        // The wrapper passed here becomes the callback for the whole create chain.
        // fetchTokenAndCreate and createClient report success or failure only through it.
        fetchTokenAndCreate(context, calleeEnterpriseId, new OnRtcResultCallBack() {
            @Override
            public void onCreated(TiCloudRTC rtc) {
                // The caller hears of the new client before the singleton stores it and before the
                // call is placed.
                if (callback != null) {
                    callback.onCreated(rtc);
                }
                // Writes go to the static instance, which is this object because the constructor
                // is private. placeCall reads rtc next, so this assignment has to come before it.
                instance.rtc = rtc;
                instance.eventListener = listener;
                // Steps run in this order: notify the caller, store rtc and listener, place the
                // call, then install the forwarding listener. Every forwarded method first runs
                // the SDK's own default and skips the caller when listener is null.
                placeCall(context, callerUserId, callerUserIdType, calleeUserId);
                // 设置事件监听器
                rtc.setEventListener(new TiCloudRTCEventListener() {
                    @Override
                    public void onLocalHangup() {
                        super.onLocalHangup();
                        if (listener != null) {
                            listener.onLocalHangup();
                        }
                    }

                    @Override
                    public void onCallEnded() {
                        super.onCallEnded();
                        if (listener != null) {
                            listener.onCallEnded();
                        }
                    }

                    @Override
                    public void onAccessTokenRequired(String s) {
                        super.onAccessTokenRequired(s);
                        if (listener != null) {
                            listener.onAccessTokenRequired(s);
                        }
                        // After the caller is told a token is needed, the helper also starts its
                        // own refresh, so the caller does not have to supply one.
                        refreshToken();
                    }

                    @Override
                    public void onLeaveFailed(int i, String s) {
                        super.onLeaveFailed(i, s);
                        if (listener != null) {
                            listener.onLeaveFailed(i, s);
                        }
                    }

                    @Override
                    public void onRemoteHangup() {
                        super.onRemoteHangup();
                        if (listener != null) {
                            listener.onRemoteHangup();
                        }
                    }

                    @Override
                    public void onCallConnected() {
                        super.onCallConnected();
                        if (listener != null) {
                            listener.onCallConnected();
                        }
                    }

                    @Override
                    public void onMuteChanged(boolean b) {
                        super.onMuteChanged(b);
                        if (listener != null) {
                            listener.onMuteChanged(b);
                        }
                    }

                    @Override
                    public void onRequestIdReceived(String s) {
                        super.onRequestIdReceived(s);
                        if (listener != null) {
                            listener.onRequestIdReceived(s);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        super.onError(i, s);
                        if (listener != null) {
                            listener.onError(i, s);
                        }
                    }

                    @Override
                    public void onCallInfo(HashMap<String, String> hashMap) {
                        super.onCallInfo(hashMap);
                        if (listener != null) {
                            listener.onCallInfo(hashMap);
                        }
                    }

                    @Override
                    public void onStateChanged(int i) {
                        super.onStateChanged(i);
                        if (listener != null) {
                            listener.onStateChanged(i);
                        }
                    }

                    @Override
                    public void onAudioData(byte[] bytes, int i) {
                        super.onAudioData(bytes, i);
                        if (listener != null) {
                            listener.onAudioData(bytes, i);
                        }
                    }

                    @Override
                    public void onStatusChanged(int i, int i1) {
                        super.onStatusChanged(i, i1);
                        if (listener != null) {
                            listener.onStatusChanged(i, i1);
                        }
                    }

                    @Override
                    public void onEvent(HashMap<String, String> hashMap) {
                        super.onEvent(hashMap);
                        if (listener != null) {
                            listener.onEvent(hashMap);
                        }
                    }

                    @Override
                    public void onJoinFailed(int i, String s) {
                        super.onJoinFailed(i, s);
                        if (listener != null) {
                            listener.onJoinFailed(i, s);
                        }
                    }

                    @Override
                    public void onReport(HashMap<String, String> hashMap) {
                        super.onReport(hashMap);
                        if (listener != null) {
                            listener.onReport(hashMap);
                        }
                    }

                });
            }

            // Failures from the token query, from an empty token or id, and from client creation
            // all arrive here and go on unchanged.
            @Override
            public void onFailed2(String msg) {
                if (callback != null) {
                    callback.onFailed2(msg);
                }
            }
        });
    }

    // 获取token后创建客户端
    private void fetchTokenAndCreate(final Context context, final String calleeEnterpriseId, final OnRtcResultCallBack callback) {
        // An exception while reading the result is printed. This covers a wrong type, null
        // data or null fields. In that case the callback gets onFailed2.
        HomeApi.queryRtcUserInfo(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(final Object ret) {
                try {
                    UniApiResultGateway gateway = (UniApiResultGateway) ret;
                    String accessToken = ((RtcUserInfoBean) gateway.getData()).getAccessToken();
                    String enterpriseId = ((RtcUserInfoBean) gateway.getData()).getEnterpriseId();
                    // Both values must be non-empty to go on. For example, a token "t1" with an
                    // empty enterprise id ends in onFailed2 and no client is created.
                    if (!accessToken.isEmpty() && !enterpriseId.isEmpty()) {
                        // The enterprise id from the response, not the callee's, is what
                        // configures the client.
                        createClient(context, accessToken, enterpriseId, calleeEnterpriseId, callback);
                    } else {
                        if (callback != null) {
                            callback.onFailed2("获取初始化token失败,请重新获取");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailed2("获取初始化token失败,请重新获取");
                    }
                }
            }

            // A failed request passes the API's own message on, instead of the fixed token-failure
            // text.
            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    callback.onFailed2(msg);
                }
            }
        });
    }

    // 创建客户端
    private void createClient(Context context, String accessToken, String enterpriseId, final String calleeEnterpriseId, final OnRtcResultCallBack callback) {
        // The client option is built from the gateway's RTC host, the enterprise id and token from
        // the response, and the logged-in account's id.
        CreateClientOption option = new CreateClientOption(BridgeGatewayApi.getRtcApiHost(), enterpriseId, AccountUtils.getLoginId(), accessToken);
        TiCloudRTC.create(context, option, new CreateResultCallback() {
            @Override
            public void onCreated(TiCloudRTC tiCloudRTC, HashMap<String, String> hashMap) {
                // In the shown code this callback is always the non-null wrapper made in startRtc,
                // so it is called without a null check.
                callback.onCreated(tiCloudRTC);
            }

            @Override
            public void onFailed(int i, String s) {
                // Only the SDK's message string is passed on. The error code i is dropped.
                callback.onFailed2(s);
            }
        });
    }

    // 请求打电话回调
    private void placeCall(Context context, String callerUserId, String callerUserIdType, String calleeUserId) {
        // The caller id, its type and the callee id go straight into the option. The fourth
        // argument is an empty string and the last is the fixed value 6.
        CallOption option = new CallOption(callerUserId, callerUserIdType, calleeUserId, "", 6);
        rtc.call(option);
    }

    // 接口刷新token
    private void refreshToken() {
        // The local copy is only used for the null check. With no client, no request is sent.
        final TiCloudRTC tiCloudRTCI = rtc;
        if (tiCloudRTCI != null) {
            HomeApi.queryRtcUserInfo(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object bean) {
                    try {
                        UniApiResultGateway gateway = (UniApiResultGateway) bean;
                        String accessToken = ((RtcUserInfoBean) gateway.getData()).getAccessToken();
                        String enterpriseId = ((RtcUserInfoBean) gateway.getData()).getEnterpriseId();
                        // Only a response with a non-empty token and id updates the client. A
                        // failed request or an exception leaves the current client as it is.
                        if (!accessToken.isEmpty() && !enterpriseId.isEmpty()) {
                            instance.rtc.setUserId(accessToken);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String errMsg) {

                }
            });
        }
    }

    // 释放rtc
    public void releaseRtc() {
        // Does nothing when no client is held.
        if (rtc != null) {
            rtc.destroy(new DestroyResultCallback() {
                @Override
                public void onSuccess() {
                    // The field is cleared only when destroy succeeds. If destroy fails, rtc keeps
                    // the old client, and a later releaseRtc will try again.
                    rtc = null;
                }

                @Override
                public void onFailed(int i, String s) {
                }
            });
        }
    }

    /**
     * onCreated reports a ready client. onFailed2 carries a human-readable message for any failure
     * before that point.
     */
    public interface OnRtcResultCallBack {
        void onCreated(TiCloudRTC rtc);

        void onFailed2(String msg);
    }


}
