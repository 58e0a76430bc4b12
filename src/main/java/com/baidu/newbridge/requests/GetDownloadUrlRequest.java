/*
 * Builds a GET request for a download address and maps the JSON reply onto a nested response type.
 * createSendData assembles the URL from three parts: a host read from the debug config singleton,
 * the stored bcsName, and a fresh random UUID. createParser hands the reply to a JsonParser bound
 * to GetDownloadUrlResponse, whose data carries the returned url.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.LogUtil;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

import java.util.UUID;

/**
 * 获取语音下载地址
 */
public class GetDownloadUrlRequest extends AbstractRequester {
    /**
     * Type codes passed to the constructor. TYPE_NONE is also the field's initial value before the
     * constructor assigns it. They are static but not final, so their values can be reassigned at
     * run time.
     */
    public static int TYPE_NONE = -1;// 默认
    public static int TYPE_VOICE = 1;// 语音
    public static int TYPE_PIC = 2;// 图片

    private String bcsName;
    private int type = TYPE_NONE;

    public GetDownloadUrlRequest(String bcsName, int type) {
        super();
        this.bcsName = bcsName;
        this.type = type;
    }


    public String getBcsName() {
        return bcsName;
    }

    public void setBcsName(String bcsName) {
        this.bcsName = bcsName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected HttpRequestData createSendData() {

        String WdownloadUrl = DebugSetConfig.getInstance().getFileWdownloadUrl();
        StringBuilder url = new StringBuilder("https://");
        url.append(WdownloadUrl);

        url.append("/");
        url.append(bcsName);
        url.append("/");
        url.append(UUID.randomUUID().toString());
        url.append("");

        // Logs the complete URL at info level.
        LogUtil.i("AbstractRequester",
                "displayVoice network URL REQUEST " + url.toString());
        HttpRequestData hrd = new HttpRequestData();

        hrd.setUrl(url.toString());

        // A plain GET with gzip and the app-URL flag both off, unlike the other requests here,
        // which set setAppUrl(true).
        hrd.setGet(true);
        hrd.setGzip(false);
        hrd.setAppUrl(false);
        return hrd;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetDownloadUrlResponse.class);
    }


    /**
     * JsonParser fills this from the reply: a status code and a data object holding the url.
     */
    public static class GetDownloadUrlResponse extends BaseResponse {

        private int status;
        private GetDownloadUrlResponseData data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public GetDownloadUrlResponseData getData() {
            return data;
        }

        public void setData(GetDownloadUrlResponseData data) {
            this.data = data;
        }

        public static class GetDownloadUrlResponseData {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

    }
}
