/*
 * Parses a JSON response body with Gson into the BaseResponse subclass chosen at construction. A
 * first pass reads the top-level status field, and status 56002 asks CsrfTokenLogic to refresh the
 * token and returns the placeholder result. Otherwise the whole body is deserialized and marked
 * with retcode 200. On an empty body or any parse failure, the placeholder with retcode -3 is
 * returned.
 */
package com.common.volley.http;

import android.text.TextUtils;

import com.baidu.newbridge.logic.CsrfTokenLogic;
import com.baidu.newbridge.utils.LogUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

public class JsonParser implements IParser<BaseResponse> {

    /**
     * Target type for Gson; it must be BaseResponse or a subclass, or the cast in parse throws,
     * the exception is caught and the placeholder is returned.
     */
    private Class<?> mClazz;

    public JsonParser(Class<?> clazz) {
        mClazz = clazz;
    }

    @Override
    public BaseResponse parse(String response, int httpcode) {
        BaseResponse res = new BaseResponse();

        res.setRetcode(-3);

        try {
            if (!TextUtils.isEmpty(response)) {
                // 去掉页面给出的Doctype，避免json解析出错
                if (response.contains("DOCTYPE")) {
                    // For example "<!DOCTYPE html>{"a":1}" becomes "{"a":1}"; the non-greedy .*?
                    // stops at the first closing >.
                    response = response.replaceAll("<\\!DOCTYPE.*?>", "");
                }
                JSONObject jsonResponse = new JSONObject(response);
                if (jsonResponse.has("status")) {
                    int status = jsonResponse.optInt("status");
                    if (status == 56002) {
                        //处理csrf token
                        handleCsrfToken();
                        return res;
                    }
                }
            }
        } catch (Exception e) {
            // A failure here is only logged, and control falls through to the Gson pass, which may
            // still succeed, for example on a top-level JSON array.
            LogUtil.e("JsonParser",
                    "exception while parsing json string csrf "
                            + response,
                    e);
        }

        try {
            if (!TextUtils.isEmpty(response)) {
                Gson gson = new Gson();
                BaseResponse baseResponse = (BaseResponse) gson.fromJson(response, mClazz);
                baseResponse.setRetcode(200);
                return baseResponse;
            }
        } catch (Exception e) {
            LogUtil.e("JsonParser",
                    "exception while parsing json string "
                            + response,
                    e);
        }
        return res;
    }

    @Override
    public void handleCsrfToken() {
        CsrfTokenLogic.getInstance().refreshCsrfToken();
    }


}
