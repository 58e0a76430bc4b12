/*
 * Extracts the err_no code from a recognition response body, looking at the top level first and
 * then inside a result object.
 */
package com.baidu.voicerecognition.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取返回的结果的错误码
 */
public class JsonErrorParser {


    public static int parseErrNo(String body) throws JSONException {
         JSONObject json = new JSONObject(body);
         int errno;

        // Without a top-level err_no, result.err_no is read from the first idxs element or the
        // object itself; {"idxs":[{"result":{"err_no":3}}]} yields 3, and a missing key throws
        // JSONException.
        if (json.has("err_no")) {
            errno = json.getInt("err_no");
        } else {
            JSONObject result;
            if (json.has("idxs")) {
                JSONArray array = json.getJSONArray("idxs");
                result = array.getJSONObject(0);
            } else {
               result = json;
            }
            result = result.getJSONObject("result");
            errno = result.getInt("err_no");
        }
        return errno;
    }
}
