/*
 * Turns the raw status-and-headers callback into a simpler success or failure interface. The
 * constructor installs a private callback that passes on only the parsed response, or an error
 * message chosen from the status code. setCallback is blocked so that this adapter cannot be
 * replaced.
 */
package com.baidu.commonkit.httprequester.pub;

import java.util.Map;

/*
 * 界面请求接口使用说明：
 * 1. 设置界面请求回调：setRequestCallback(requestCallback)
 * 2. 设置响应解析类型：setSerializeType()
 */
public class ObjRequester extends HttpRequester {
    private RequestCallback mRequestCallback;

    public ObjRequester(String url) {
        super(url);
        // Calls super because this class's setCallback always throws.
        super.setCallback(new InternalCallback());
    }

    @Deprecated
    @Override
    public final void setCallback(Callback callback) {
        throw new RuntimeException("please call setRequestCallback(RequestCallback)");
    }

    public void setRequestCallback(RequestCallback requestCallback) {
        mRequestCallback = requestCallback;
    }

    public RequestCallback getRequestCallback() {
        return mRequestCallback;
    }

    /**
     * Codes 500 to 599 give a server-failure message, 4000 (no connection) a connection failure
     * and 4002 a missing cache entry. Anything else, such as 404 or the 4001 timeout, gets the
     * generic message.
     */
    protected String getErrorMsg(int statusCode) {
        // 为了展示友好的错误信息，此处对错误码进行区分
        if ((statusCode <= 599 && statusCode >= 500) ) {
            return "请求服务器失败!";
        } else if (statusCode == STATUS_CODE_NO_CONNECTION) {
            return "连接服务器失败!";
        } else if (statusCode == STATUS_CODE_NO_CACHE) {
            return "缓存数据不存在!";
        } else {
            return "请求失败!";
        }
    }


    private class InternalCallback implements Callback {
        @Override
        public void onSuccess(int statusCode, Map<String, String> headers, Object response, String... args) {
            if (mRequestCallback != null) {
                mRequestCallback.onSuccess(response);
            }
        }

        @Override
        public void onFailure(int statusCode, Map<String, String> headers) {
            // Headers are dropped and only the status code reaches the callback, turned into text.
            if (mRequestCallback != null) {
                String errorMsg = getErrorMsg(statusCode);
                mRequestCallback.onFailed(errorMsg);
            }
        }
    }

    public interface RequestCallback {
        void onSuccess(Object object);

        void onFailed(String msg);
    }
}
