/*
 * Fires network preload requests described by a JSON array of config entries. Each entry is parsed
 * with Gson into a NetworkPreloadModel and gated by its optional "enabled" regex rules against the
 * caller's input parameters. createRealRequestArgs then turns it into request args: a host-joined
 * URL, response type, sid flag, headers, and params whose "preReq" placeholder objects are
 * replaced recursively by input values. The args are sent through callNative to the "prehttp2"
 * provider. Each entry is handled independently, and an exception on one is swallowed so the loop
 * moves on to the next.
 */
package com.baidu.hybrid.service;

import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridBridgeCallNative;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.service.model.NetworkPreloadModel;
import com.baidu.hybrid.utils.BNJSGsonHelper;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkPreloadManager {
    static final String TAG = "NetworkPreloadManager";

    static final String PRE_HTTP_PROVIDER_NAME = "prehttp2";

    static final String METHOD_GET_NAME = "get";
    static final String METHOD_POST_NAME = "post";

    //网络预请求占位符请求
    static final String PLACE_HOLDER_PRE_REQ_FLAG_KEY = "flag";
    static final String PLACE_HOLDER_PRE_REQ_FLAG_VALUE = "preReq";
    static final String PLACE_HOLDER_PRE_REQ_KEY = "key";
    static final String PLACE_HOLDER_PRE_REQ_TYPE = "type";
    static final String PLACE_HOLDER_PRE_REQ_VALUE = "value";

    private static NetworkPreloadManager instance = null;
    private WeakHashMap<HybridContainer, HybridContainer.DefaultLifeCycleListener> weakLifeCycleListeners = null;

    private NetworkPreloadManager() {
    }

    public static NetworkPreloadManager getInstance() {
        if (instance == null) {
            instance = new NetworkPreloadManager();
        }
        return instance;
    }

    public void doPreLoadNetwork(HybridContainer container,
                                 JSONArray reporterArray,
                                 Component component,
                                 String compPage,
                                 HashMap<String, Object> inputParamsMap) {

        JSONObject providerParams = null;
        // providerParams is rebuilt for every entry, so one entry's args never leak into the next.
        for (int j = 0; j < reporterArray.length(); j++) {

            try {

                JSONObject reporterParams = reporterArray.getJSONObject(j);
                Type preLoadRequestModel = new TypeToken<NetworkPreloadModel>() {
                }.getType();
                NetworkPreloadModel networkPreloadModel = (NetworkPreloadModel) BNJSGsonHelper.fromJson(reporterParams.toString(), preLoadRequestModel);
                //先拿出enabled进行检测，如果不符合则什么也不干
                if (networkPreloadModel.getEnabled() == null || (networkPreloadModel.getEnabled() != null && isInputParamsPassable(networkPreloadModel.getEnabled(), inputParamsMap))) {

                    providerParams = createRealRequestArgs(networkPreloadModel, inputParamsMap);
                    if (providerParams != null) {
                        if (!TextUtils.isEmpty(networkPreloadModel.getMethod())) {
                            switch (networkPreloadModel.getMethod()) {
                                case METHOD_POST_NAME:
                                case METHOD_GET_NAME:
                                default:

                                    break;
                            }
                        }

                        // The "cmd" object names the provider service and action inside the args.
                        // It is sent together with the fixed callback key "ID_-1".
                        JSONObject cmdJson = new JSONObject();
                        cmdJson.put("service", PRE_HTTP_PROVIDER_NAME);
                        cmdJson.put("action", "post");
                        providerParams.put("cmd", cmdJson);
                        providerParams.put("key", "ID_-1");

                        // The send always uses the "post" method name, whatever the model's method
                        // field holds.
                        HybridBridgeCallNative.callNative(null, PRE_HTTP_PROVIDER_NAME, METHOD_POST_NAME, providerParams, component, compPage, false);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Treats the list as OR over groups and each map group as AND over its keys. For example,
     * [{"cityId":"\\d+"},{"from":"home"}] with input {cityId:"131"} passes on the first group.
     * Non-map entries are skipped, and a null or empty input map fails at once.
     */
    private boolean isInputParamsPassable(List<Object> inputParamsModelList, HashMap<String, Object> inputParamsMap) {

        if (inputParamsModelList == null || inputParamsMap == null || inputParamsMap.size() == 0) {
            return false;
        }

        boolean passable = false;
        for (int i = 0; i < inputParamsModelList.size(); i++) {
            try {

                if (inputParamsModelList.get(i) instanceof LinkedTreeMap) {
                    // Starts optimistic so that a group whose keys all match stays true. An empty
                    // map group therefore passes.
                    passable = true;
                    LinkedTreeMap<String, Object> groupItem = (LinkedTreeMap) inputParamsModelList.get(i);
                    //相同的key对应的value才能进行group item的比较
                    Iterator<String> treeMapKeySetIterator = groupItem.keySet().iterator();
                    while (treeMapKeySetIterator.hasNext()) {
                        String treeMapKey = treeMapKeySetIterator.next();

                        // A key with no input value, an empty value, or an empty pattern fails the
                        // whole group. A pattern that is not a String throws ClassCastException,
                        // which the catch below treats as a failed group.
                        if (inputParamsMap.get(treeMapKey) == null || inputParamsMap.get(treeMapKey).equals("") || TextUtils.isEmpty((String) groupItem.get(treeMapKey))) {
                            passable = false;
                            break;
                        }

                        String matchValue = inputParamsMap.get(treeMapKey).toString();
                        Pattern pattern = Pattern.compile((String) groupItem.get(treeMapKey));
                        // 编译正则表达式
                        Matcher matcher = pattern.matcher(matchValue);
                        // 字符串是否与正则表达式相匹配
                        boolean matchFlag = matcher.matches();
                        if (!matchFlag) {
                            passable = false;
                            break;
                        }
                    }

                }

                // Returns on the first passing group, so later groups are not evaluated.
                if (passable) {
                    return passable;
                }


            } catch (Exception e) {
                // A bad regex or cast fails only this group. The loop continues with the remaining
                // groups.
                passable = false;
                e.printStackTrace();
            }
        }
        return passable;

    }

    /**
     * Returns {"args":{...}} or null. Null means the model, its url or the configured host is
     * empty, or building the args threw, and the caller then skips the entry.
     */
    private JSONObject createRealRequestArgs(NetworkPreloadModel networkPreloadModel, HashMap<String, Object> inputParamsMap) {
        JSONObject providerParams = new JSONObject();
        JSONObject args = new JSONObject();

        if (networkPreloadModel == null ||
                TextUtils.isEmpty(networkPreloadModel.getUrl()) ||
                TextUtils.isEmpty(DcpsEnv.getHost())) {
            return null;
        }

        try {
            args.put("url", DcpsEnv.getHost()
                    + (DcpsEnv.getHost().endsWith("/") ||
                    networkPreloadModel.getUrl().startsWith("/") ? "" : "/") + networkPreloadModel.getUrl());

            // respType defaults to "json", and headers default to an empty string when the model
            // has none.
            args.put("respType", networkPreloadModel.getRespType() == null ? "json" : networkPreloadModel.getRespType());

            args.put("sidFlag", networkPreloadModel.getSidFlag());

            args.put("headers", networkPreloadModel.getHeaders() != null ? networkPreloadModel.getHeaders() : "");


            // 若存在params字段，进行占位符替换
            if (networkPreloadModel.getParams() != null) {

                // The placeholder-replaced params are serialized by Gson and re-parsed. They must
                // therefore form a JSON object, or JSONObject throws and the method returns null.
                Object paramsObj = replacePreloadRequestPlaceHolders(networkPreloadModel.getParams(), inputParamsMap);
                String paramsStr = new Gson().toJson(paramsObj);
                args.put("params", new JSONObject(paramsStr));
            }


            providerParams = new JSONObject();
            providerParams.put("args", args);

            return providerParams;

        } catch (Exception e) {
            Log.e(TAG, "createRealRequestArgs error: " + e);
        }
        return null;
    }

    /**
     * 处理组件中的网络请求占位符替换
     */
    private Object replacePreloadRequestPlaceHolders(Object targetObj, HashMap<String, Object> replaceMap) {
        // Only Gson map nodes are inspected. Strings, numbers and lists are returned unchanged,
        // and elements inside lists are not visited.
        if (targetObj instanceof LinkedTreeMap) {

            LinkedTreeMap<Object, Object> targetMap = (LinkedTreeMap) targetObj;

            // A map whose "flag" equals "preReq" is a placeholder node, and the whole node is
            // replaced by one scalar value.
            if (targetMap.get(PLACE_HOLDER_PRE_REQ_FLAG_KEY) != null &&
                    targetMap.get(PLACE_HOLDER_PRE_REQ_FLAG_KEY).toString().equals(PLACE_HOLDER_PRE_REQ_FLAG_VALUE)) {


                Object val = targetMap.get(PLACE_HOLDER_PRE_REQ_VALUE);
                Object type = targetMap.get(PLACE_HOLDER_PRE_REQ_TYPE);
                // "key" must be present in every placeholder, and "type" must be present whenever
                // the input value is used. A missing one throws, which makes createRealRequestArgs
                // return null for the entry.
                String key = targetMap.get(PLACE_HOLDER_PRE_REQ_KEY).toString();


                // An empty value or "$1" means the value is taken from the input map under "key"
                // and converted according to "type".
                if (val == null || TextUtils.isEmpty(val.toString()) || val.toString().equals("$1")) {
                    //如果value为空或者等于$1,那么就从传入的参数中取值

                    switch (type.toString()) {

                        case "string":

                            return replaceMap.get(key) != null ? replaceMap.get(key).toString() : "";

                        case "number":

                            //注意，非整型的number字段传输过来的是5702287.0,所以先变成string，去掉点号，然后根据string判断有无小数,最后还原value的真实类型
                            Double temp = replaceMap.get(key) != null ? Double.valueOf(replaceMap.get(key).toString()) : 0.000;
                            String tempNumString = replaceMap.get(key) == null ? "0" : replaceMap.get(key).toString();
                            tempNumString = tempNumString.contains(".") ? tempNumString.substring(0, tempNumString.indexOf(".")) : tempNumString;

                            // Gson delivers integers as doubles, so they are restored to Long. For
                            // example, "5702287.0" gives temp 5702287.0, which has no fraction, so
                            // the result is Long 5702287. "3.5" stays Double 3.5, and a missing
                            // key gives Long 0.
                            return temp % 1 == 0 ? (Object) Long.parseLong(tempNumString) : temp;

                        case "boolean":

                            // Anything other than a case-insensitive "true", or a missing input,
                            // gives false.
                            return replaceMap.get(key) != null ? Boolean.parseBoolean(replaceMap.get(key).toString()) : false;

                        default:
                            return replaceMap.get(key) != null ? replaceMap.get(key).toString() : "";
                    }

                } else if (val.toString() != null && !TextUtils.isEmpty(val.toString()) && !val.toString().equals("$1")) {

                    //Otherwise get value in val field
                    if (val != null && val.toString().contains("$1")) {

                        String value = val.toString();
                        int index = value.indexOf("$1");
                        String sub = value.substring(index, index + 2);
                        // String.replace substitutes every "$1" in the template. For example,
                        // "id_$1" with input 42 gives "id_42", and a missing input leaves "id_".
                        value = value.replace(sub, replaceMap.get(key) != null ? replaceMap.get(key).toString() : "");
                        return value;

                    } else {

                        // A fixed value without "$1" is returned as its string form, so a number
                        // like 5 becomes "5".
                        return val != null ? val.toString() : "";
                    }

                }
            } else {

                Iterator<Object> keySet = targetMap.keySet().iterator();
                while (keySet.hasNext()) {
                    Object key = keySet.next();
                    // Writes each converted child back into the same map. The model's params are
                    // therefore modified in place before serialization.
                    targetMap.put(key, replacePreloadRequestPlaceHolders(targetMap.get(key), replaceMap));
                }

            }
        }
        return targetObj;
    }


    public String getPreLoadResult() {
        return null;
    }
}
