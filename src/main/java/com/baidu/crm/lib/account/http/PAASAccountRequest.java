/*
 * Runs a multi-step login against a remote account service through Retrofit, keeping the values
 * each step returns in instance fields that later steps read. fetchSessionKey must succeed first:
 * it sends an RSA-encrypted random value and stores the decrypted server random and the sid. Every
 * later request carries that sid, and the password, phone, code and token inputs are passed
 * through Util.decryptRsaHex together with serverRandom. Later steps store their own values in
 * turn: the captcha imageSid, the login tmpTicket and tmpSessionId, and the phoneSessionId. Each
 * call is asynchronous and reports to a BaseAccountCallback, using onError("") for transport, HTTP
 * or parsing failures and onError(retMsg, retcode) for nonzero service codes.
 */
package com.baidu.crm.lib.account.http;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.crm.lib.account.common.ResponseCommand;
import com.baidu.crm.lib.account.common.Util;
import com.baidu.crm.lib.account.http.model.RequestType;
import com.baidu.crm.lib.account.security.AESUtil;
import com.baidu.crm.lib.account.security.RSAUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.apache.commons.codec.binary.Hex;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one login session's state, so flows that must share a session have to use the same
 * instance; PAASRequestManager hands out a single shared one.
 */
public class PAASAccountRequest implements AccountRequest {

    private OkHttpClient client;
    private PAASAccountService service;
    private RSAPublicKey publicKey;

    private Context context;
    /**
     * Starts null and becomes an empty string after clearSession; it is set to a fresh UUID by
     * each fetchSessionKey call and is needed again when that call's reply is decrypted.
     */
    private String clientRandom;
    /**
     * The decrypted server random from fetchSessionKey, passed to Util.decryptRsaHex for every
     * credential the later steps send.
     */
    private String serverRandom = "";
    /**
     * Session id from fetchSessionKey, sent as a header, query parameter or body field by every
     * later request and checked by isLoggedIn.
     */
    private String sid = "";
    private String imageSid = "";
    private String tmpTicket = "";
    private String tmpSessionId = "";
    private String smsCodeId = "";
    private String phoneSessionId = "";

    public PAASAccountRequest(Context context, APIEnv apiEnv) {
        // The context is also read by verifyAccount for the device id. The client below adds the
        // two context-built interceptors in this order and turns off redirect following, so a 3xx
        // reply reaches the callbacks as an unsuccessful response and is reported as onError("").
        this.context = context;
        //init http client
        client = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(context))
                .addInterceptor(new ReceivedCookiesInterceptor(context))
                .followRedirects(false)
                .build();
        // Gson parses each reply into a BaseAccountResponse and serializes the Map bodies of the
        // POST calls as JSON objects; getBaseUrl picks the host from apiEnv.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl(apiEnv))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        //init apis
        service = retrofit.create(PAASAccountService.class);
        // If key creation throws, the trace is printed and publicKey stays null, but construction
        // still completes.
        try {
            publicKey = RSAUtil.createDefaultPublicKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.PAAS;
    }

    /**
     * Resets every session field, so the next flow has to start again with fetchSessionKey;
     * isLoggedIn returns false afterwards.
     */
    @Override
    public void clearSession() {
        clientRandom = "";
        serverRandom = "";
        sid = "";
        imageSid = "";
        smsCodeId = "";
        tmpTicket = "";
        tmpSessionId = "";
        phoneSessionId = "";
    }

    @Override
    public boolean isLoggedIn() {
        // Only sid is checked, and fetchSessionKey sets it before any credentials are sent, so
        // this turns true as soon as a session key has been fetched.
        return !TextUtils.isEmpty(sid);
    }

    @Override
    public void fetchSessionKey(final BaseAccountCallback<SessionKeyBean> callback) {
        try {
            // A new UUID on every call. It is both sent and later used to decrypt the server
            // random, so a second call before the first reply arrives overwrites the value that
            // reply needs.
            clientRandom = Util.generateUuid();
            byte[] res = RSAUtil.encryptWithDefaultKey(clientRandom);
            // Hex.encodeHex gives two lowercase hex characters per byte, so an n-byte ciphertext
            // becomes a 2n-character cr query value.
            String encryptClientRandom = new String(Hex.encodeHex(res));
            Call res1 = service.getSessionKey("1.0.1.13", encryptClientRandom);
            res1.enqueue(new Callback<BaseAccountResponse<SessionKeyBean>>() {
                @Override
                public void onResponse(Call<BaseAccountResponse<SessionKeyBean>> call, Response<BaseAccountResponse<SessionKeyBean>> response) {
                    try {
                        if (response == null || !response.isSuccessful() || response.body() == null) {
                            if (callback != null) {
                                callback.onError("");
                            }
                            return;
                        }
                        // serverRandom is assigned before sid, so if decryption throws, the catch
                        // reports onError("") and sid keeps its previous value.
                        if (response.body().retcode == 0) {
                            serverRandom = AESUtil.decryptPkcs5Hex(clientRandom, response.body().result.serverRandom);
                            sid = response.body().result.sid;
                            if (callback != null) {
                                callback.onResponse(response.body());
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(response.body().retMsg, response.body().retcode);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("");
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseAccountResponse<SessionKeyBean>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            });
        } catch (Exception e) {
            // Reached only when something fails before enqueue, such as the encryption step; the
            // callback is not called in that case.
            e.printStackTrace();
        }
    }

    @Override
    public void fetchCaptchaImage(final BaseAccountCallback<GenImageBean> callback) {
        // The same sid goes in the sid header and the sessionId query; the imageSid in the reply
        // is stored for loginWithPassword.
        Call res1 = service.getCaptcha(sid, sid);
        res1.enqueue(new Callback<BaseAccountResponse<GenImageBean>>() {
            @Override
            public void onResponse(Call<BaseAccountResponse<GenImageBean>> call, Response<BaseAccountResponse<GenImageBean>> response) {
                try {
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        if (callback != null) {
                            callback.onError("");
                        }
                        return;
                    }
                    if (response.body().retcode == 0){
                        if (callback != null) {
                            imageSid = response.body().result.imageSid;
                            callback.onResponse(response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(response.body().retMsg, response.body().retcode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseAccountResponse<GenImageBean>> call, Throwable t) {
                if (callback != null) {
                    callback.onError("");
                }
            }
        });
    }

    @Override
    public void loginWithPassword(String captchaToken, String userName, String password, String captchaCode, String deviceId,
                                  String paasId, String version, final BaseAccountCallback<LoginBean> callback) {
        // Needs serverRandom from an earlier successful fetchSessionKey.
        String encryPassword = Util.decryptRsaHex(serverRandom, password);
        Map<String, String> params = new HashMap<>();
        params.put("enteredLogin", userName);
        params.put("sid", sid);
        params.put("enteredImagecode", captchaCode);
        params.put("charset", "UTF-8");
        params.put("pwd", encryPassword);
        params.put("imageSid", imageSid);
        params.put("deviceCode", deviceId);
        params.put("loginDevice", "android");
        params.put("paasAppid", paasId);
        params.put("appVersion", version);
        // The map goes as a JSON body, and sid is also sent in the header; imageSid must come from
        // a prior fetchCaptchaImage.
        Call res1 = service.login(sid, params);
        res1.enqueue(new Callback<BaseAccountResponse<LoginBean>>() {
            @Override
            public void onResponse(Call<BaseAccountResponse<LoginBean>> call, Response<BaseAccountResponse<LoginBean>> response) {
                try {
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        if (callback != null) {
                            callback.onError("");
                        }
                        return;
                    }
                    // Only retcode 0 stores tmpTicket and tmpSessionId, the pair that
                    // fetchRealToken sends next.
                    if (response.body().retcode == 0) {
                        tmpTicket = response.body().result.tmpTicket;
                        tmpSessionId = response.body().result.tmpSessionId;
                        callback.onResponse(response.body());
                    } else if (response.body().retcode == ResponseCommand.UC_LOGIN_SUCCESS_NEED_SMS_VERIFYY.getStatus()) {
                        if (callback != null) {
                            callback.onResponse(response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(response.body().retMsg, response.body().retcode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseAccountResponse<LoginBean>> call, Throwable t) {
                if (callback != null) {
                    callback.onError("");
                }
            }
        });
    }

    @Override
    public void fetchRealToken(final BaseAccountCallback<RealTokenBean> callback) {
        // Sends the ticket pair stored by a retcode-0 loginWithPassword, with paasAppid fixed at 1
        // and deviceType at mobile; without that login it sends whatever was last stored, which is
        // empty after clearSession.
        Call res = service.getRealToken(sid, tmpSessionId, tmpTicket, 1, "mobile");
        res.enqueue(new Callback<BaseAccountResponse<RealTokenBean>>() {
            @Override
            public void onResponse(Call<BaseAccountResponse<RealTokenBean>> call, Response<BaseAccountResponse<RealTokenBean>> response) {
                try {
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        if (callback != null) {
                            callback.onError("");
                        }
                        return;
                    }
                    if (response.body().retcode == 0){
                        callback.onResponse(response.body());
                    } else {
                        if (callback != null) {
                            callback.onError(response.body().retMsg, response.body().retcode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseAccountResponse<RealTokenBean>> call, Throwable t) {
                if (callback != null) {
                    callback.onError("");
                }
            }
        });
    }

    @Override
	public void sendCodeLegacy(String bduss, CommonCallback callback) {

	}

	@Override
    public void sendSmsCode(String uid, String extra, String product, final BaseAccountCallback<SmsBean> callback) {
        // uid is sent as acctName, and sid appears both in the header and as sessionId; the
        // smsCodeId in the reply is kept in the session.
        Call res1 = service.getPhoneCode(sid, uid, sid);
        res1.enqueue(new Callback<BaseAccountResponse<SmsBean>>() {
            @Override
            public void onResponse(Call<BaseAccountResponse<SmsBean>> call, Response<BaseAccountResponse<SmsBean>> response) {
                try {
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        if (callback != null) {
                            callback.onError("");
                        }
                        return;
                    }
                    if (response.body().retcode == 0) {
                        if (callback != null) {
                            smsCodeId = response.body().result.smsCodeId;
                            callback.onResponse(response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(response.body().retMsg, response.body().retcode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseAccountResponse<SmsBean>> call, Throwable t) {
                if (callback != null) {
                    callback.onError("");
                }
            }
        });
    }

    @Override
    public void loginWithSmsCode(String clusterId, String token, String captchaCode, final BaseAccountCallback<LoginBean> callback) {
        // token is sent as phoneCode and sid as sessionId in a JSON body, with sid also in the
        // header.
        Map<String, String> params = new HashMap<>();
        params.put("phoneCode", token);
        params.put("sessionId", sid);
        Call res1 = service.validatePhoneCode(sid, params);
        res1.enqueue(new Callback<BaseAccountResponse<LoginBean>>() {
            @Override
            public void onResponse(Call<BaseAccountResponse<LoginBean>> call, Response<BaseAccountResponse<LoginBean>> response) {
                try {
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        if (callback != null) {
                            callback.onError("");
                        }
                        return;
                    }
                    if (response.body().retcode == 0) {
                        if (callback != null) {
                            callback.onResponse(response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(response.body().retMsg, response.body().retcode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseAccountResponse<LoginBean>> call, Throwable t) {
                if (callback != null) {
                    callback.onError("");
                }
            }
        });
    }

    @Override
    public void verifyAccount(String accountId, String authToken, BaseAccountCallback callback) {
        // accountId and authToken each pass through Util.decryptRsaHex with serverRandom and are
        // sent as encryptCode and refreshToken; paasAppid is fixed at "1", and deviceCode is read
        // from the stored context on each call.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sid);
        params.put("paasAppid", "1");
        params.put("deviceType", "mobile");
        params.put("encryptCode", Util.decryptRsaHex(serverRandom, accountId));
        params.put("loginDevice", "android");
        params.put("deviceCode", Util.getDeviceId(context));
        params.put("refreshToken", Util.decryptRsaHex(serverRandom, authToken));
        Call res1 = service.getWechatRealToken(params);
        res1.enqueue(new Callback<BaseAccountResponse<WeChatLoginBean>>() {
            @Override
            public void onResponse(Call<BaseAccountResponse<WeChatLoginBean>> call, Response<BaseAccountResponse<WeChatLoginBean>> response) {
                try {
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        if (callback != null) {
                            callback.onError("");
                        }
                        return;
                    }
                    if (response.body().retcode == 0) {
                        callback.onResponse(response.body());
                    } else if (response.body().retcode == 1046) {
                        // retcode 1046 is handed to the caller as a response as well
                        callback.onResponse(response.body());
                    } else {
                        if (callback != null) {
                            callback.onError(response.body().retMsg, response.body().retcode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseAccountResponse<WeChatLoginBean>> call, Throwable t) {
                if (callback != null) {
                    callback.onError("");
                }
            }
        });
    }

    @Override
    public String getAccountName() {
        // Always returns an empty string.
        return "";
    }

    public void requestLoginPhoneCode(String phoneNumber, final BaseAccountCallback<SmsCodeBean> callback) {
        // The number is transformed with serverRandom and sent as encryptPhone; the phoneSessionId
        // from the reply is what smsLogin sends later, so this call has to succeed first.
        phoneNumber = Util.decryptRsaHex(serverRandom, phoneNumber);
        Call res1 = service.getLoginPhoneCode(phoneNumber, sid);
        res1.enqueue(new Callback<BaseAccountResponse<SmsCodeBean>>() {
            @Override
            public void onResponse(Call<BaseAccountResponse<SmsCodeBean>> call, Response<BaseAccountResponse<SmsCodeBean>> response) {
                try {
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        if (callback != null) {
                            callback.onError("");
                        }
                        return;
                    }
                    if (response.body().retcode == 0) {
                        if (callback != null) {
                            phoneSessionId = response.body().result.phoneSessionId;
                            callback.onResponse(response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(response.body().retMsg, response.body().retcode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseAccountResponse<SmsCodeBean>> call, Throwable t) {
                if (callback != null) {
                    callback.onError("");
                }
            }
        });
    }

    public void smsLogin(String env, String code, String phoneNumber, final BaseAccountCallback<SmsLoginBean> callback) {
        // env becomes paasAppid; the code and the phone number are each transformed with
        // serverRandom, and phoneSessionId comes from requestLoginPhoneCode.
        code = Util.decryptRsaHex(serverRandom, code);
        phoneNumber = Util.decryptRsaHex(serverRandom, phoneNumber);
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sid);
        params.put("paasAppid", env);
        params.put("deviceType", "mobile");
        params.put("phoneSessionId", phoneSessionId);
        params.put("phoneCode", code);
        params.put("encryptPhone", phoneNumber);
        params.put("loginDevice", "android");
        Call res1 = service.validateLoginPhoneCode(params);
        res1.enqueue(new Callback<BaseAccountResponse<SmsLoginBean>>() {
            @Override
            public void onResponse(Call<BaseAccountResponse<SmsLoginBean>> call, Response<BaseAccountResponse<SmsLoginBean>> response) {
                try {
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        if (callback != null) {
                            callback.onError("");
                        }
                        return;
                    }
                    if (response.body().retcode == 0) {
                        callback.onResponse(response.body());
                    } else {
                        if (callback != null) {
                            callback.onError(response.body().retMsg, response.body().retcode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseAccountResponse<SmsLoginBean>> call, Throwable t) {
                if (callback != null) {
                    callback.onError("");
                }
            }
        });
    }

    /**
     * Maps PREVIEW, DEV and ONLINE to their own hosts and any other value to the test host; a null
     * apiEnv makes the switch throw NullPointerException. Every URL ends with a slash, which
     * Retrofit requires of a base URL and which the ./ paths in PAASAccountService resolve
     * against.
     */
    private String getBaseUrl(APIEnv apiEnv) {
        String baseUrl = "";
        switch (apiEnv) {
            case PREVIEW:
                baseUrl = getPreviewUrl();
                break;
            case DEV:
                baseUrl = getDevUrl();
                break;
            case ONLINE:
                baseUrl = getOnlineUrl();
                break;
            default:
                baseUrl = getTestUrl();
                break;
        }
        return baseUrl;
    }

    private String getOnlineUrl() {
        return "https://crm-online.example/";
    }

    private String getTestUrl() {
        return "https://crm-test.example/";
    }

    private String getPreviewUrl() {
        return "http://crm-preview.example/";
    }

    private String getDevUrl() {
        return "http://crm-dev.example/";
    }
}
