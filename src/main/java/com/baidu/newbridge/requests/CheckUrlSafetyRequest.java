/*
 * Queries a remote URL lookup service with a GET request whose url parameter carries the address
 * to check, and parses the JSON reply into CheckUrlSafetyResponse. Success only means that a
 * result array came back, not that the URL is harmless; callers must inspect each Result.
 */
package com.baidu.newbridge.requests;

import android.net.Uri;

import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

/**
 * 检查url合法性BSB
 */
public class CheckUrlSafetyRequest extends AbstractRequester {

    String url;


    public CheckUrlSafetyRequest(String url) {
        this.url = url;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData data = new HttpRequestData();
        // Uri.encode escapes the whole address, including colons, slashes and question marks, so
        // it travels as a single query parameter.
        data.setUrl("https://lookup.api.bsb.example/urlquery?ver=2.0&key=YOUR_BSB_KEY&cid=YOUR_BSB_CID&url=" + Uri.encode(url));
        data.setAppUrl(true);
        data.setGet(true);
        return data;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(CheckUrlSafetyResponse.class);
    }


    public static class CheckUrlSafetyResponse extends BaseResponse {

        public Result[] result;

        @Override
        public boolean isSuccess() {
            return result != null;
        }

        public static class Result {
            public String url;
            public int range;
            public int main;
            public int sub;
            public int grand;
        }

    }
}
