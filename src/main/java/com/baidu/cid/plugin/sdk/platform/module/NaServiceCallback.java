/*
 * Sends a service's result back as an asynchronous call-plugin-function message, addressed by the
 * callback id this object was created with. Strings pass through unchanged, a JSONObject uses
 * toString, any other object is serialized by JsonUtils, and null becomes an empty string.
 */
package com.baidu.cid.plugin.sdk.platform.module;

import com.baidu.cid.plugin.sdk.platform.MessageRouter;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.utils.JsonUtils;

import org.json.JSONObject;

public class NaServiceCallback implements INaServiceCallback {
    String mCallbackId;
    /**
     * Package-private: NaServiceManager builds one from the string argument given for each
     * INaServiceCallback parameter.
     */
    NaServiceCallback(String callback) {
        mCallbackId = callback;
    }

    @Override
    public void invoke(Object result) {
        StringBuilder args = new StringBuilder();
        if(result != null) {
            if(result instanceof String) {
                args.append(result);
            } else {
                if(result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    String resultStr =  jsonObject.toString();
                    args.append(resultStr);
                } else if(result instanceof Object) {
                    String resultStr = JsonUtils.fromObjectToJSONString(result);
                    args.append(resultStr);
                } else {
                    args.append(result.toString());
                }
            }
        }
        // The callback id and the text form of the result go into one message, and each invoke
        // sends a new message, so calling it twice sends twice.
        MessageModel callPluginFunctionMessage = MessageModel.Builder
                .getCallPluginFunctionMessage(mCallbackId, args.toString());
        MessageRouter.getInstance().sendAsyncMessage(callPluginFunctionMessage);
    }
}
