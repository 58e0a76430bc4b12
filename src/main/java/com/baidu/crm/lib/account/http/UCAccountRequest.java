/*
 * Implements AccountRequest against a CAS account service over Retrofit, keeping the login
 * handshake's state in fields that all calls share. fetchSessionKey must run first, storing
 * randomKey, sessionKey and sid; fetchCaptchaImage may then store imageSid. loginWithPassword
 * encrypts with those values, or sendSmsCode stores smsCodeId for loginWithSmsCode. Both login
 * paths cut castk out of the redirect URL, and fetchRealToken and sendCodeLegacy send that castk
 * to the CRM side. The legacy flag selects the older encryption and version string throughout, and
 * clearSession resets all stored state.
 */
package com.baidu.crm.lib.account.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.crm.lib.account.common.ResponseCommand;
import com.baidu.crm.lib.account.common.Util;
import com.baidu.crm.lib.account.http.model.RequestType;
import com.baidu.crm.lib.account.security.AESUtil;
import com.baidu.crm.lib.account.security.RSAUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import org.apache.commons.codec.binary.Hex;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UCAccountRequest implements AccountRequest {

    /**
     * Used only by fetchRealToken, to read the app's version name and device id.
     */
    private Context mContext;
    /**
     * Kept so fetchRealToken can pick the CRM host for the same environment that chose the CAS
     * base URL.
     */
    private APIEnv apiEnv;
    private OkHttpClient client;
    private UCAccountService service;
    /**
     * Stays null if creating the default key fails in the constructor, where the exception is only
     * printed.
     */
    private RSAPublicKey publicKey;
    private boolean legacy;

    /**
     * Client-side UUID chosen in fetchSessionKey. It is the key for decrypting the server's
     * serverRandom and is also passed to password encryption. It starts null, unlike the other
     * fields, until fetchSessionKey or clearSession sets it.
     */
    private String randomKey;
    /**
     * Session key decrypted from the server reply; fetchSessionKey reports success only when it is
     * exactly 32 characters long.
     */
    private String sessionKey = "";
    /**
     * Session id from fetchSessionKey, sent with captcha and password login requests. isLoggedIn
     * tests only this field, so it turns true once the key exchange succeeds, before any login.
     */
    private String sid = "";
    /**
     * Captcha id echoed back on the next fetchCaptchaImage and on loginWithPassword; empty until a
     * captcha has been fetched.
     */
    private String imageSid = "";
    /**
     * Token cut from a login redirect URL. getAccountName returns it, and fetchRealToken and
     * sendCodeLegacy send it.
     */
    private String castk = "";
    /**
     * Id from the last successful sendSmsCode; it is resent on later sends and posted by
     * loginWithSmsCode.
     */
    private String smsCodeId = "";

    @Override
    public void clearSession() {
        randomKey = "";
        sessionKey = "";
        sid = "";
        imageSid = "";
        castk = "";
        smsCodeId = "";
    }

    public UCAccountRequest(Context context, APIEnv env, boolean legacy) {
        mContext = context;
        apiEnv = env;
        this.legacy = legacy;
        // Both cookie interceptors get the Context. Redirects are not followed, so a 3xx reply
        // comes back as-is and, not being successful, ends in onError("").
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(context))
                .addInterceptor(new ReceivedCookiesInterceptor(context))
                .followRedirects(false);
        // PREVIEW and ONLINE keep OkHttp's default TLS handling; every other environment gets the
        // custom hostname verifier and socket factory below.
        if (env != APIEnv.ONLINE && env != APIEnv.PREVIEW) {
            // offline environments are served by hosts with certificates of their own
            builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // the offline CAS host is accepted without hostname verification
                        if (!TextUtils.isEmpty(s) && s.contains("cas-off.account.example")) {
                            return true;
                        } else {
                            return HttpsURLConnection
                                    .getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    }
                })
                    .sslSocketFactory(Util.createTrustAllSocketFactory());
        }
        client = builder.build();

        // The base URL is the CAS host for the environment. The "." paths in UCAccountService
        // resolve against it, while CRM calls pass a full URL instead.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getCasUrl(env))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        service = retrofit.create(UCAccountService.class);

        try {
            publicKey = RSAUtil.createDefaultPublicKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAccountName() {
        return castk;
    }

    @Override
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(sid);
    }

    @Override
    public void fetchSessionKey(final BaseAccountCallback<SessionKeyBean> accountCallback) {
        try {
            // The UUID is also kept in randomKey because the response handler needs it to decrypt
            // serverRandom after this method has returned.
            String randomStr = randomKey = Util.generateUuid();

            // For the non-legacy path, the UUID goes through Util.padRight with 128 and is
            // RSA-encrypted in ECB mode; the hex of that ciphertext becomes the cr query value.
            String rsaRandom = Util.padRight(randomStr, 128);
            byte[] bytes = RSAUtil.encryptRawEcb(publicKey, rsaRandom.getBytes());

            String crReq;
            String version;
            if (legacy) {
                // The legacy path instead encrypts the unpadded UUID with RSAUtil.encryptRawBlocks
                // and hex-encodes the result with commons-codec.
                byte[] randomBytes = RSAUtil.encryptRawBlocks(publicKey, randomKey.getBytes());
                crReq = new String(Hex.encodeHex(randomBytes));
                version = "1.0.1.13";
            } else {
                crReq = Util.toHexString(bytes);
                version = "2.0.0.0";
            }
            // Sends controller "app", action "doReqsk", the chosen version and cr; the reply is
            // handled asynchronously below.
            service.fetchSessionKey("app", "doReqsk", version, crReq)
                    .enqueue(new Callback<BaseAccountResponse<SessionKeyBean>>() {
                        @Override
                        public void onResponse(Call<BaseAccountResponse<SessionKeyBean>> call,
                                Response<BaseAccountResponse<SessionKeyBean>> response) {
                            try {
                                if (response != null
                                        && response.isSuccessful()
                                        && response.body() != null) {
                                    if (response.body().retcode == 0) {
                                        // Legacy replies are decrypted with the zero-padded
                                        // hex-key routine and newer ones with unpadded AES. The
                                        // newer result is trimmed, since String.trim drops leading
                                        // and trailing characters up to U+0020, NUL included.
                                        if (legacy) {
                                            String serverRandom = response.body().result.serverRandom;
                                            sessionKey = AESUtil.decryptZeroPaddedHexKey(randomKey, serverRandom);
                                        } else {
                                            String serverRandom = response.body().result.serverRandom;
                                            sessionKey = AESUtil.decryptAesNoPadding(randomKey, serverRandom).trim();
                                        }

                                        // sid is stored before the key-length check, so it is kept
                                        // even when the key is rejected and onError follows.
                                        sid = response.body().result.sid;

                                        if (accountCallback != null) {
                                            // A key that is empty or not 32 characters long is
                                            // reported with the AES_DECRYPT_ERROR status in place
                                            // of the server's retcode, which was 0.
                                            if (!TextUtils.isEmpty(sessionKey) && sessionKey.length() == 32) {
                                                accountCallback.onResponse(response.body());
                                            } else {
                                                accountCallback.onError(response.body().retMsg, ResponseCommand.AES_DECRYPT_ERROR.getStatus());
                                            }
                                        }

                                    } else {
                                        if (accountCallback != null) {
                                            accountCallback.onError(response.body().retMsg, response.body().retcode);
                                        }
                                    }
                                } else {
                                    if (accountCallback != null) {
                                        accountCallback.onError("");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (accountCallback != null) {
                                    accountCallback.onError("");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseAccountResponse<SessionKeyBean>> call, Throwable throwable) {
                            if (accountCallback != null) {
                                accountCallback.onError("");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void verifyAccount(final String appId, String account, final BaseAccountCallback callback) {
    }

    @Override
    public void fetchCaptchaImage(final BaseAccountCallback<GenImageBean> accountCallback) {
        // Sends the previous imageSid, which is empty on the first call, together with the session
        // sid; each success replaces imageSid with the new captcha's id.
        service.generateImage("app", "genImage", imageSid, sid)
                .enqueue(new Callback<BaseAccountResponse<GenImageBean>>() {
                    @Override
                    public void onResponse(Call<BaseAccountResponse<GenImageBean>> call, Response<BaseAccountResponse<GenImageBean>> response) {
                        try {
                            if (response != null
                                    && response.isSuccessful()
                                    && response.body() != null) {
                                if (response.body().retcode == 0) {
                                    // imageSid is updated only when a callback was supplied, so a
                                    // call with a null callback leaves the old id in place.
                                    if (accountCallback != null) {
                                        imageSid = response.body().result.imageSid;
                                        accountCallback.onResponse(response.body());
                                    }
                                } else {
                                    if (accountCallback != null) {
                                        accountCallback.onError(response.body().retMsg, response.body().retcode);
                                    }
                                }
                            } else {
                                if (accountCallback != null) {
                                    accountCallback.onError("");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (accountCallback != null) {
                                accountCallback.onError("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseAccountResponse<GenImageBean>> call, Throwable throwable) {
                        if (accountCallback != null) {
                            accountCallback.onError("");
                        }
                    }
                });
    }

    @Override
    public void loginWithPassword(String appId, String account, String password,
                                  String imageCode, String deviceCode,
                                  String sms, String phoneOrMail,
                                  final BaseAccountCallback<LoginBean> accountCallback) {
        // Both encryptors use randomKey, sessionKey and publicKey, so fetchSessionKey must have
        // completed first; before that they receive null or empty values.
        String pwdEncrypted = legacy ?
                Util.encryptPassword(randomKey, sessionKey, publicKey, password) :
                Util.encryptCredentials(randomKey, sessionKey, publicKey, password);
        // Form fields posted to doLogin; imageCode and imageSid carry the captcha answer and the
        // id from fetchCaptchaImage.
        Map<String, String> map = new HashMap<>();
        map.put("enteredLogin", account);
        map.put("sid", sid);
        map.put("appid", appId);
        map.put("pwd", pwdEncrypted);
        map.put("enteredImagecode", imageCode);
        map.put("imageSid", imageSid);
        map.put("charset", "UTF-8");
        map.put("deviceCode", deviceCode);
        service.login("app", "doLogin", map)
                .enqueue(new Callback<BaseAccountResponse<LoginBean>>() {
                    @Override
                    public void onResponse(Call<BaseAccountResponse<LoginBean>> call, Response<BaseAccountResponse<LoginBean>> response) {
                        try {
                            if (response != null
                                    && response.isSuccessful()
                                    && response.body() != null) {
                                if (response.body().retcode == 0) {
                                    if (accountCallback != null) {
                                        // castk is everything after the first "castk=" up to the
                                        // end of the URL. For example "…?castk=abc#/" gives
                                        // "abc#/", and removing "#/" leaves "abc". A null
                                        // redirectUrl throws and ends in onError("").
                                        String url = response.body().result.redirectUrl;
                                        if (url.contains("castk=")) {
                                            castk = url.substring(url.indexOf("castk=") + "castk=".length());
                                            if (castk.contains("#/")) {
                                                castk = castk.replaceAll("#/", "");
                                            }
                                            accountCallback.onResponse(response.body());
                                        } else {
                                            accountCallback.onError(response.body().retMsg);
                                        }
                                    }
                                } else {
                                    if (accountCallback != null) {
                                        accountCallback.onError(response.body().retMsg, response.body().retcode);
                                    }
                                }
                            } else {
                                if (accountCallback != null) {
                                    accountCallback.onError("");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (accountCallback != null) {
                                accountCallback.onError("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseAccountResponse<LoginBean>> call, Throwable throwable) {
                        if (accountCallback != null) {
                            accountCallback.onError("");
                        }
                    }
                });
    }

    @Override
    public void fetchRealToken(final BaseAccountCallback<RealTokenBean> accountCallback) {
        // versionName falls back to "" if the package lookup fails, and the request is still sent.
        String versionName = "";
        try {
            String pkName = this.mContext.getPackageName();
            versionName = this.mContext.getPackageManager().getPackageInfo(pkName, PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A full URL on the CRM host for this environment; passed through @Url, it replaces the
        // CAS base URL.
        String url = getCrmUrl(apiEnv) + "login/exchange/app/getUcAccountRealToken";
        // castk comes from an earlier login; until one succeeds, an empty value is sent.
        service.fetchRealToken(url, versionName, "android", Util.getDeviceId(this.mContext), "587", "www.crmapp.example", castk)
                .enqueue(new Callback<BaseAccountResponse<RealTokenBean>>() {
                    @Override
                    public void onResponse(Call<BaseAccountResponse<RealTokenBean>> call, Response<BaseAccountResponse<RealTokenBean>> response) {
                        try {
                            if (response != null
                                    && response.isSuccessful()
                                    && response.body() != null) {
                                if (response.body().retcode == 0) {
                                    accountCallback.onResponse(response.body());
                                } else {
                                    if (accountCallback != null) {
                                        accountCallback.onError(response.body().retMsg, response.body().retcode);
                                    }
                                }
                            } else {
                                if (accountCallback != null) {
                                    accountCallback.onError("");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (accountCallback != null) {
                                accountCallback.onError("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseAccountResponse<RealTokenBean>> call, Throwable throwable) {
                        if (accountCallback != null) {
                            accountCallback.onError("");
                        }
                    }
                });
    }

    @Override
    public void sendCodeLegacy(String url, final CommonCallback commonCallback) {
        // Any HTTP reply, error status included, counts as success here; only a transport failure
        // reaches onFail.
        service.revokeCastk(url, castk).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (commonCallback != null) {
                    commonCallback.onSuccess(new Object());
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (commonCallback != null) {
                    commonCallback.onFail();
                }
            }
        });
    }

    @Override
    public void sendSmsCode(String appId, String phone, String deviceCode, final BaseAccountCallback<SmsBean> accountCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // smsCodeid is sent only after an earlier successful send has stored one, so the first
        // request goes without it.
        if (!TextUtils.isEmpty(smsCodeId)) {
            map.put("smsCodeid", smsCodeId);
        }
        map.put("deviceCode", deviceCode);
        service.sendSms("app", "smsSend", map)
                .enqueue(new Callback<BaseAccountResponse<SmsBean>>() {
                    @Override
                    public void onResponse(Call<BaseAccountResponse<SmsBean>> call, Response<BaseAccountResponse<SmsBean>> response) {
                        try {
                            if (response != null
                                    && response.isSuccessful()
                                    && response.body() != null) {
                                if (response.body().retcode == 0) {
                                    if (accountCallback != null) {
                                        // Stored only when a callback was supplied; with a null
                                        // callback the previous id stays.
                                        smsCodeId = response.body().result.smsCodeId;
                                        accountCallback.onResponse(response.body());
                                    }
                                } else {
                                    if (accountCallback != null) {
                                        accountCallback.onError(response.body().retMsg, response.body().retcode);
                                    }
                                }
                            } else {
                                if (accountCallback != null) {
                                    accountCallback.onError("");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (accountCallback != null) {
                                accountCallback.onError("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseAccountResponse<SmsBean>> call, Throwable throwable) {
                        if (accountCallback != null) {
                            accountCallback.onError("");
                        }
                    }
                });
    }

    @Override
    public void loginWithSmsCode(String phone, String smsCode, String deviceCode, final BaseAccountCallback<LoginBean> accountCallback) {
        Map<String, String> map = new HashMap<>();
        // Always sent, as "" if no SMS has been sent since the last clearSession.
        map.put("smsCodeid", smsCodeId);
        map.put("mobile", phone);
        map.put("smsCode", smsCode);
        map.put("deviceCode", deviceCode);
        map.put("fromu", "www.portal.example");
        service.verifySms("app", "verifySms", map)
                .enqueue(new Callback<BaseAccountResponse<LoginBean>>() {
                    @Override
                    public void onResponse(Call<BaseAccountResponse<LoginBean>> call,
                                           Response<BaseAccountResponse<LoginBean>> response) {
                        try {
                            if (response != null
                                    && response.isSuccessful()
                                    && response.body() != null) {
                                if (response.body().retcode == 0) {
                                    if (accountCallback != null) {
                                        String url = response.body().result.redirectUrl;
                                        // Same castk extraction as password login, but "#/" is not
                                        // removed here, so "castk=abc#/" leaves "abc#/".
                                        if (url.contains("castk=")) {
                                            castk = url.substring(url.indexOf("castk=") + "castk=".length());
                                            accountCallback.onResponse(response.body());
                                        } else {
                                            accountCallback.onError(response.body().retMsg);
                                        }
                                    }
                                } else {
                                    if (accountCallback != null) {
                                        accountCallback.onError(response.body().retMsg, response.body().retcode);
                                    }
                                }
                            } else {
                                if (accountCallback != null) {
                                    accountCallback.onError("");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (accountCallback != null) {
                                accountCallback.onError("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseAccountResponse<LoginBean>> call, Throwable throwable) {
                        if (accountCallback != null) {
                            accountCallback.onError("");
                        }
                    }
                });
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.UC;
    }

    private String getCasUrl(APIEnv apiEnv) {
        // PREVIEW and ONLINE share the online CAS host; DEV and every other environment use the
        // offline one.
        switch (apiEnv) {
            case PREVIEW:
            case ONLINE:
                return getCasOnlineUrl();
            default:
                return getCasOfflineUrl();
        }
    }

    private String getCrmUrl(APIEnv apiEnv) {
        // Unlike the CAS choice, PREVIEW, ONLINE and DEV each map to their own CRM host, and any
        // other environment falls to the test host.
        switch (apiEnv) {
            case PREVIEW:
                return getCrmPreviewUrl();
            case ONLINE:
                return getCrmOnlineUrl();
            case DEV:
                return getCrmDevUrl();
            default:
                return getCrmTestUrl();
        }
    }

    private String getCasOnlineUrl() {
        return "https://cas.account.example/";
    }

    private String getCasOfflineUrl() {
        return "https://cas-off.account.example/?";
    }

    private String getCrmOnlineUrl() {
        return "https://crmpaas.account.example/";
    }

    private String getCrmTestUrl() {
        return "https://crm-test.internal.example/";
    }

    private String getCrmPreviewUrl() {
        return "http://crmpaas.internal.example/";
    }

    private String getCrmDevUrl() {
        return "http://crmpaas-dev.account.example/";
    }
}
