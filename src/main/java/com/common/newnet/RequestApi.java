/*
 * Declares the Retrofit endpoints that NetWorkManager calls. Each endpoint takes its full or
 * relative target as an @Url argument, so one interface serves any path.
 */
package com.common.newnet;

import com.common.newnet.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RequestApi {


    @POST
    Observable<BaseResponse<Object>> doPostJsonData(@Body String jsonBody, @Url String method);

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST()
    Observable<BaseResponse<Object>> doPostForm(@FieldMap Map<String, Object> params, @Url String method);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

}
