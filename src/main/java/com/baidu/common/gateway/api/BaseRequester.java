/*
 * Extends HttpRequester so that one network answer reaches three listeners in order: the caller's
 * HttpRequester Callback, a RequestCallback with typed data or a user-facing message, and an
 * OnRequestListener that also gets the requester. request() puts a Delivery wrapper in front of
 * the caller's Callback, and the wrapper's two methods fan out through deliverSuccess and
 * deliverFailure. startTime is stamped at each request and copied onto a UniApiResultGateway
 * answer.
 */
package com.baidu.common.gateway.api;

import com.baidu.commonkit.httprequester.pub.HttpRequester;

import java.util.Map;

/**
 * A gateway API request. Beside HttpRequester's own Callback it tells a RequestCallback (the
 * parsed answer, or a message on failure) and an OnRequestListener (for monitoring). The answer
 * goes to onSuccess whatever its envelope says; callers check UniApiResultGateway.isSuccess.
 */
public class BaseRequester extends HttpRequester {

    public abstract static class RequestCallback<T> {
        public abstract void onSuccess(T data);

        public abstract void onFailed(String msg);

        /**
         * A failing answer with the status its server gave (see ApiBaseRequest). This one tells
         * onFailed(msg); return true when the failure has been dealt with, so the request shows
         * the user nothing of its own.
         */
        public boolean onFailed(int errorCode, String errorMsg) {
            onFailed(errorMsg);
            return false;
        }
    }

    private RequestCallback requestCallback;
    private OnRequestListener onRequestListener;
    private long startTime;

    public BaseRequester(String url) {
        super(url);
    }

    public void setRequestCallback(RequestCallback callback) {
        this.requestCallback = callback;
    }

    /**
     * The same as setRequestCallback.
     */
    public void setCallback(RequestCallback callback) {
        setRequestCallback(callback);
    }

    public void setOnRequestListener(OnRequestListener listener) {
        this.onRequestListener = listener;
    }

    @Override
    public void request() {
        final Callback own = getCallback();
        // The instanceof check keeps a second request() from wrapping the wrapper, which would
        // deliver to RequestCallback and the listener twice.
        if (!(own instanceof Delivery)) {
            // Delivery is a Callback, not a RequestCallback, so this calls HttpRequester's
            // setCallback and not the overload above.
            setCallback(new Delivery(own));
        }
        // Each request() overwrites this, so an answer is stamped with the latest start.
        startTime = System.currentTimeMillis();
        super.request();
    }

    /**
     * The text RequestCallback.onFailed gets for a failed request with this status code.
     */
    protected String failureMessage(int statusCode) {
        // Subclasses may override this for other texts. For example, STATUS_CODE_TIME_OUT gives
        // the timeout text, and any code not listed gives the general failure text.
        switch (statusCode) {
            case STATUS_CODE_NO_CONNECTION:
                return "网络连接失败";
            case STATUS_CODE_TIME_OUT:
                return "网络请求超时";
            case STATUS_CODE_PARSER_ERROR:
                return "数据解析失败";
            default:
                return "网络请求失败";
        }
    }

    @SuppressWarnings("unchecked")
    private void deliverSuccess(Object response) {
        if (response instanceof UniApiResultGateway) {
            ((UniApiResultGateway) response).setStartTime(startTime);
        }
        if (requestCallback != null) {
            // The response isn't checked against the callback's type parameter, so a mismatched T
            // fails only inside onSuccess.
            requestCallback.onSuccess(response);
        }
        if (onRequestListener != null) {
            onRequestListener.onSuccess(response, this);
        }
    }

    private void deliverFailure(int statusCode) {
        String message = failureMessage(statusCode);
        if (requestCallback != null) {
            // Both get the same text; the listener also gets the raw status code.
            requestCallback.onFailed(message);
        }
        if (onRequestListener != null) {
            onRequestListener.onFailure(statusCode, message, this);
        }
    }

    /**
     * Runs the caller's own Callback first, then the RequestCallback and the listener.
     */
    private class Delivery implements Callback {
        private final Callback own;

        Delivery(Callback own) {
            this.own = own;
        }

        @Override
        public void onSuccess(int statusCode, Map<String, String> headers, Object response, String... args) {
            if (own != null) {
                own.onSuccess(statusCode, headers, response, args);
            }
            deliverSuccess(response);
        }

        @Override
        public void onFailure(int statusCode, Map<String, String> headers) {
            if (own != null) {
                own.onFailure(statusCode, headers);
            }
            deliverFailure(statusCode);
        }
    }
}
