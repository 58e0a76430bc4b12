/*
 * Parses the auto welcome message reply into a GetAutoReplayResponse. parse starts from a
 * BaseResponse with retcode -3 and returns it when the body is empty or malformed, when status is
 * not 0, or when the session has expired; in the expired case it first asks CsrfTokenLogic to
 * refresh the token. On status 0 it builds one ReplayItem per dataList entry, taking the content
 * from the JSON nested inside welcomeWords.
 */
package com.baidu.newbridge.requests;

import android.text.TextUtils;

import com.baidu.newbridge.logic.CsrfTokenLogic;
import com.baidu.newbridge.utils.LogUtil;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 获取自动欢迎语转换类
 */
public class AutoReplayParser implements IParser<BaseResponse> {
    @Override
    public BaseResponse parse(String rawData, int httpCode) {
        BaseResponse res = new BaseResponse();
        //默认retcode 为-3，防止http请求data返回为空
        res.setRetcode(-3);
        try {
            if (!TextUtils.isEmpty(rawData)) {
                JSONObject job = new JSONObject(rawData);
                GetAutoReplayRequest.GetAutoReplayResponse respose = new GetAutoReplayRequest.GetAutoReplayResponse();
                if (job.has("status")) {
                    respose.status = job.optInt("status");
                    // 会话失效，需重新获取csrf token
                    if (respose.status == 56002) {
                        handleCsrfToken();
                        return res;
                    }
                } else {
                    // optInt on a missing key yields 0, so a body with no status field is treated
                    // as status 0 and parsed as a success.
                    respose.status = job.optInt("status");
                }

                if (respose.status == 0) {
                    JSONObject dataJson = job.optJSONObject("data");
                    if (dataJson != null) {
                        JSONArray dataList = dataJson.optJSONArray("dataList");
                        // A missing or empty dataList returns the response with dataList left
                        // unset rather than an empty array.
                        if (dataList == null || dataList.length() <= 0) {
                            return respose;
                        }
                        respose.dataList = new GetAutoReplayRequest.GetAutoReplayResponse.ReplayItem[dataList.length()];
                        int length = dataList.length();

                        for (int i = 0; i < length; i++) {
                            JSONObject lItem = dataList.getJSONObject(i);
                            GetAutoReplayRequest.GetAutoReplayResponse.ReplayItem item = new GetAutoReplayRequest.GetAutoReplayResponse.ReplayItem();
                            item.siteId = lItem.optString("siteId");
                            // Entries whose welcomeWords is JSON null are not stored, leaving a
                            // null slot at that index in dataList.
                            if (!lItem.isNull("welcomeWords")) {
                                String welcomeWords = lItem.getString("welcomeWords");
                                if (welcomeWords != null) {
                                    // welcomeWords holds a JSON object wrapped in paragraph tags;
                                    // for example <p>{"content":"hi"}</p> becomes
                                    // {"content":"hi"}, and item.content is hi.
                                    String content = welcomeWords.replaceAll("<p>", "");
                                    content = content.replaceAll("</p>", "");
                                    JSONObject welcomerContent = new JSONObject(content);
                                    item.content = welcomerContent.optString("content");
                                }
                                respose.dataList[i] = item;
                            }
                        }
                    }
                    return respose;
                }
                return res;
            }
        } catch (Exception e) {
            // Any parse failure, including invalid JSON inside welcomeWords, discards the partial
            // response and falls through to the -3 result.
            LogUtil.e("JsonParser", "exception while parsing json string:" + rawData, e);
        }
        return res;
    }

    @Override
    public void handleCsrfToken() {
        CsrfTokenLogic.getInstance().refreshCsrfToken();
    }
}
