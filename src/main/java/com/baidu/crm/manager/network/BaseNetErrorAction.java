package com.baidu.crm.manager.network;

/**
 * What an ApiBaseRequest does when its server answers with one status code: the request runs
 * doAction for every added action whose getErrorCode is the status of the failing answer.
 */
public abstract class BaseNetErrorAction {

    /**
     * @param code     the status the server answered with
     * @param errorMsg the server's message, which may be empty
     * @param request  the request that got the answer
     */
    public abstract void doAction(int code, String errorMsg, ApiBaseRequest request);

    public abstract int getErrorCode();

    /**
     * The text for this status when the server gave none.
     */
    public abstract String getErrorMsg();
}
