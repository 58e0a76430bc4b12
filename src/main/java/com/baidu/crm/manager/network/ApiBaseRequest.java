package com.baidu.crm.manager.network;

import android.text.TextUtils;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A gateway request that checks the status of each answer. An answer whose status is not success
 * goes to the caller's RequestCallback.onFailed(status, msg), not to onSuccess, after the error
 * actions added for that status have run. When no action took the status and the callback did
 * not deal with it, the user is told in a toast, unless executeRequest asked for a quiet request.
 * Failures without an answer (no connection, timeouts, HTTP errors) reach onFailed(msg) as
 * BaseRequester gives them.
 */
public class ApiBaseRequest extends BaseRequester {

    private final List<BaseNetErrorAction> errorActions = new ArrayList<>();
    private RequestCallback requestCallback;
    /** Whether the message in a failing answer's JSON body is shown to the user. */
    private boolean jsonBody = true;
    /** Failing statuses at or above this are the server's words for the user; see toastMessage. */
    private int errorThreshold;

    public ApiBaseRequest(String url) {
        super(url);
        super.setRequestCallback(new StatusDispatcher());
    }

    @Override
    public void setRequestCallback(RequestCallback callback) {
        this.requestCallback = callback;
    }

    public void addErrorAction(BaseNetErrorAction action) {
        if (action != null) {
            errorActions.add(action);
        }
    }

    public void setErrorThreshold(int errorThreshold) {
        this.errorThreshold = errorThreshold;
    }

    public void setJsonBody(boolean jsonBody) {
        this.jsonBody = jsonBody;
    }

    /**
     * Makes this a quiet request: a failing answer is not shown to the user; the callback and the
     * error actions still get it.
     */
    public void executeRequest() {
        setJsonBody(false);
    }

    /**
     * A content type of the request's own; when empty, getContentType gives HttpRequester's.
     */
    public String getCustomContentType() {
        return null;
    }

    @Override
    public String getContentType() {
        String custom = getCustomContentType();
        if (!TextUtils.isEmpty(custom)) {
            return custom;
        }
        return super.getContentType();
    }

    /**
     * The toast text for a failing status: the server's message when the status is at or above
     * the error threshold, else the request's own text for a failure.
     */
    protected String toastMessage(int status, String msg) {
        if (status >= errorThreshold && !TextUtils.isEmpty(msg)) {
            return msg;
        }
        return failureMessage(status);
    }

    private void dispatchFailure(int status, String serverMsg) {
        String msg = serverMsg;
        boolean handled = false;
        for (BaseNetErrorAction action : new ArrayList<>(errorActions)) {
            if (action.getErrorCode() == status) {
                if (TextUtils.isEmpty(msg)) {
                    msg = action.getErrorMsg();
                }
                action.doAction(status, serverMsg, this);
                handled = true;
            }
        }
        if (requestCallback != null && requestCallback.onFailed(status, msg)) {
            handled = true;
        }
        if (!handled && jsonBody) {
            ToastUtil.show(toastMessage(status, msg));
        }
    }

    /**
     * Always BaseRequester's callback, so the status is checked with or without a caller's one.
     */
    private class StatusDispatcher extends RequestCallback<Object> {
        @Override
        public void onSuccess(Object data) {
            if (data instanceof UniApiResultGateway && !((UniApiResultGateway) data).isSuccess()) {
                UniApiResultGateway answer = (UniApiResultGateway) data;
                dispatchFailure(answer.getStatus(), answer.getMsg());
                return;
            }
            if (requestCallback != null) {
                requestCallback.onSuccess(data);
            }
        }

        @Override
        public void onFailed(String msg) {
            if (requestCallback != null) {
                requestCallback.onFailed(msg);
            }
        }
    }
}
