package com.baidu.hybrid.provider;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.utils.NoProguard;

import org.json.JSONObject;

/**
 * One native action a page can call through the bridge, by service and action name. An action
 * answers an asynchronous call through its callback and a synchronous call with its return value;
 * it overrides the form it supports.
 */
public abstract class BaseAction implements NoProguard {

    /**
     * Receives the result of an asynchronous call.
     */
    public interface AsyncCallback {
        void callback(NativeResponse response);
    }

    /**
     * Runs the action for an asynchronous call. The base form does nothing and never calls the
     * callback, so subclasses may call it first or last.
     *
     * @param container the page that called, may be null for calls from native code
     * @param params    the call's arguments
     * @param callback  answers the page
     * @param component the calling component, null for plain web pages
     * @param funcName  the calling page or call id
     */
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String funcName) {
    }

    /**
     * Runs the action for a synchronous call. The base form answers the generic failure.
     */
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component component, String funcName) {
        return NativeResponse.fail();
    }

    /**
     * Whether the run-loop statistics time this action's calls.
     */
    public boolean needStatRunloop() {
        return false;
    }
}
