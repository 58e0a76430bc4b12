/*
 * Declares the Retrofit endpoints that PAASAccountRequest calls; each returns a Call whose body
 * Gson parses into a BaseAccountResponse around one bean type. Paths begin with ./ so they resolve
 * against the base URL. GET calls pass their values as query parameters, POST calls send a Map as
 * a JSON body, and several calls also carry the session id in a sid header.
 */
package com.baidu.crm.lib.account.http;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PAASAccountService {

    /**
     * Takes the client version and the hex-encoded encrypted client random as query parameters.
     */
    @GET("./crmlogin/reqsk")
    Call<BaseAccountResponse<SessionKeyBean>> getSessionKey(@Query("version") String version, @Query("cr") String clientRandom);

    @GET("./login/verify/getCaptcha")
    Call<BaseAccountResponse<GenImageBean>> getCaptcha(@Header("sid") String sid, @Query("sessionId") String sessionId);

    @POST("./crmlogin/login")
    Call<BaseAccountResponse<LoginBean>> login(@Header("sid") String sid, @Body Map<String, String> body);

    /**
     * paasAppid is an int query parameter here, while the Map bodies of the other calls carry it
     * as a string.
     */
    @GET("./login/subaccount/getRealToken")
    Call<BaseAccountResponse<RealTokenBean>> getRealToken(@Header("sid") String sid, @Query("tmpSessionId") String tmpSessionId,
                                                          @Query("tmpTicket") String tmpTicket, @Query("paasAppid") int paasAppid,
                                                          @Query("deviceType") String deviceType);

    @GET("./login/verify/getLoginPhoneCode")
    Call<BaseAccountResponse<SmsCodeBean>> getLoginPhoneCode(@Query("encryptPhone") String encryptPhone, @Query("sessionId") String sessionId);

    @POST("./login/verify/validateLoginPhoneCode")
    Call<BaseAccountResponse<SmsLoginBean>> validateLoginPhoneCode(@Body Map<String, String> body);

    @POST("./login/exchange/thirdparty/getWechatRealToken")
    Call<BaseAccountResponse<WeChatLoginBean>> getWechatRealToken(@Body Map<String, String> body);

    @GET("./login/verify/getPhoneCode")
    Call<BaseAccountResponse<SmsBean>> getPhoneCode(@Header("sid") String sid, @Query("acctName") String acctName, @Query("sessionId") String sessionId);

    @POST("./login/verify/validatePhoneCode")
    Call<BaseAccountResponse<LoginBean>> validatePhoneCode(@Header("sid") String sid, @Body Map<String, String> body);
}
