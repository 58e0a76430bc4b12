/*
 * Retrofit interface for two POST endpoints: one returns the plugin version list as JSON, the
 * other streams a plugin package. Each endpoint has two overloads. One takes an arbitrary header
 * map, with timestamp and token sent both as query parameters and as headers. The other takes
 * appId, plat and version as separate headers.
 */
package com.baidu.cid.plugin.sdk.platform.request;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface PluginService {
    /**
     * PluginRequest calls this overload and passes the same timestamp and token for the query and
     * for the header.
     */
    @POST("export/getAppPluginVersions.action")
    Call<PluginResponse> getAppPluginVersions(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String, String> headerMap, @Query("reqParam.timestamp") String pathTimestamp, @Query("reqParam.token") String token, @Header("timestamp") String headerTimestamp, @Header("token") String headerToken);

    @POST("export/getAppPluginVersions.action")
    Call<PluginResponse> getAppPluginVersions(@QueryMap Map<String, String> queryMap, @Header("appId") String appId, @Header("plat") String plat, @Header("version") String version, @Header("timestamp") String timestamp, @Header("token") String token);

    @POST("export/getAppPluginInstallation.action")
    @Streaming
    Call<ResponseBody> getAppPluginPackage(@QueryMap Map<String, String> queryMap, @HeaderMap Map<String, String> headerMap, @Query("reqParam.pluginId") String pathPluginId, @Query("reqParam.timestamp") String pathTimestamp, @Query("reqParam.token") String pathToken, @Header("pluginId") String headerPluginId, @Header("timestamp") String headerTimestamp, @Header("token") String headerToken);

    @POST("export/getAppPluginInstallation.action")
    @Streaming
    Call<ResponseBody> getAppPluginPackage(@QueryMap Map<String, String> queryMap, @Header("pluginId") String pluginId, @Header("appId") String appId, @Header("plat") String plat, @Header("version") String version, @Header("timestamp") String timestamp, @Header("token") String token);

}
