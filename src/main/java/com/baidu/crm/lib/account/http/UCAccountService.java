/*
 * Declares the Retrofit endpoints that UCAccountRequest calls. CAS calls target "." under the base
 * URL and pick the server routine with controller and action query values, with POST bodies
 * form-encoded from a map. The CRM token exchange and revokeCastk instead take a full URL through
 * @Url, which overrides the base URL.
 */
package com.baidu.crm.lib.account.http;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface UCAccountService {

    // exchanges the castk for the account's real token
    @GET
    Call<BaseAccountResponse<RealTokenBean>> fetchRealToken(@Url String url, @Query("appVersion") String version,
                                                            @Query("loginDevice") String loginDevice,
                                                            @Query("deviceCode") String deviceCode,
                                                            @Query("ucAppid") String ucAppid,
                                                            @Query("cookieDomain") String cookieDomain,
                                                            @Query("castk") String castk);

    // requests the given url with the current castk
    @GET
    Call<Object> revokeCastk(@Url String url, @Query("castk") String castk);

    /**
     * Password login; the map holds the encrypted pwd, sid, captcha fields and device code built
     * by loginWithPassword.
     */
    @FormUrlEncoded
    @POST(".")
    Call<BaseAccountResponse<LoginBean>> login(@Query("controller") String controller,
                                               @Query("action") String action,
                                               @FieldMap Map<String, String> params);

    /**
     * Requests an SMS code; the smsCodeId in the reply is kept for the next send and for
     * verification.
     */
    @FormUrlEncoded
    @POST(".")
    Call<BaseAccountResponse<SmsBean>> sendSms(@Query("controller") String controller,
                                               @Query("action") String action,
                                               @FieldMap Map<String, String> params);

    /**
     * Checks the SMS code against smsCodeid; a success carries the redirect URL from which castk
     * is taken.
     */
    @FormUrlEncoded
    @POST(".")
    Call<BaseAccountResponse<LoginBean>> verifySms(@Query("controller") String controller,
                                                           @Query("action") String action,
                                                           @FieldMap Map<String, String> params);

    // fetches a captcha image
    @GET(".")
    Call<BaseAccountResponse<GenImageBean>> generateImage(@Query("controller") String controller,
                                                          @Query("action") String action,
                                                          @Query("imageSid") String imageSid,
                                                          @Query("sid") String sid);

    // requests the session key used to encrypt the password
    @GET(".")
    Call<BaseAccountResponse<SessionKeyBean>> fetchSessionKey(@Query("controller") String controller,
                                                              @Query("action") String action,
                                                              @Query("version") String version,
                                                              @Query("cr") String cr);
}
