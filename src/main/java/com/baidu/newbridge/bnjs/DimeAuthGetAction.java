/*
 * Answers a hybrid page with the user's "dimeAuthTuples" list. Whitelisted UC users get an empty
 * list straight away. Otherwise a config cached by DimeAuthHelper is used when present. When it is
 * absent, the list is fetched with LaikeApi, the whole result is saved as the new config, and its
 * "data" array is returned. Both paths convert each Gson element of "data" into an org.json value,
 * so the response is built only from org.json types.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.requests.LaikeApi;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.DimeAuthHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DimeAuthGetAction extends BaseAction {


    @Override
    public void doAction(final HybridContainer container, final JSONObject params, final AsyncCallback callback, final Component component, String pkg) {
        try {
            super.doAction(container, params, callback, component, pkg);
            // This check runs before any cache or network work, so these users never cause a fetch
            // or a save.
            if (AccountUtils.isWhiteUcUser()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dimeAuthTuples", new JSONArray());
                callback.callback(NativeResponse.success(jsonObject));
                return;
            }
            JsonObject jsonObject =DimeAuthHelper.getInstance().loadConfig();
            // A null from loadConfig means there is no cached config. The request below then
            // fetches the list and saves one.
            if (jsonObject == null) {
                LaikeApi.getDimeAuthList(new BaseRequester.RequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            UniApiResultGateway result = (UniApiResultGateway) obj;
                            // A null or unsuccessful result answers the page with a failure.
                            if (result != null && result.isSuccess()) {
                                // The result object is serialized with Gson and re-parsed into a
                                // JsonObject tree. The saved config therefore has the same shape
                                // that the cached branch reads "data" from.
                                String resultJson = new Gson().toJson(result);
                                JsonObject jsonObject = new JsonParser().parse(resultJson).getAsJsonObject();
                                DimeAuthHelper.getInstance().saveConfig(jsonObject);
                                JsonArray authTupleArray = jsonObject.getAsJsonArray("data");
                                final JSONObject jsonObject2 = new JSONObject();
                                JSONArray jsonArray = new JSONArray();
                                for (JsonElement element : authTupleArray) {
                                    // nextValue turns each element's JSON text back into a
                                    // JSONObject, JSONArray, string, number, boolean or
                                    // JSONObject.NULL. For example, the element {"a":1} becomes a
                                    // JSONObject with key "a".
                                    jsonArray.put(new JSONTokener(element.toString()).nextValue());
                                }
                                jsonObject2.put("dimeAuthTuples", jsonArray);
                                callback.callback(NativeResponse.success(jsonObject2));
                            } else {
                                callback.callback(NativeResponse.fail());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            callback.callback(NativeResponse.fail());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.callback(NativeResponse.fail());
                        }
                    }

                    @Override
                    public void onFailed(String errTip) {
                        callback.callback(NativeResponse.fail());
                    }
                });
            } else {
                // Applies the same conversion as the network path, this time to the cached tree.
                // Anything thrown here reaches the outer catch, which only prints it.
                JsonArray authTupleArray = jsonObject.getAsJsonArray("data");
                final JSONObject jsonObject2 = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (JsonElement element : authTupleArray) {
                    jsonArray.put(new JSONTokener(element.toString()).nextValue());
                }
                jsonObject2.put("dimeAuthTuples", jsonArray);
                callback.callback(NativeResponse.success(jsonObject2));
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }
}
