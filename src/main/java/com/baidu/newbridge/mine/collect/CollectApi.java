/*
 * Static helpers that send the collection calls (list, add, cancel, update, state query) and a
 * share QR-code call to the gateway. Every method builds a parameter map and turns it into a JSON
 * body with fastjson. It then creates a BridgeRequest for a URL, sets POST, the body, the Gson
 * type the response is parsed into, the shared gateway headers and the caller's callback, and
 * fires it. Results are handed to the supplied callback. Four calls build their URL with
 * buildGenericUrl and a "/crm/web/" prefix, and two use getUrl.
 */
package com.baidu.newbridge.mine.collect;

import com.alibaba.fastjson.JSONObject;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.mine.collect.model.CollectListResult;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class CollectApi {




    /**
     * 收藏列表查询
     *
     * @param reqDateType  日期类型
     * @param pageSize     每页数目
     * @param reqArticleType 文章类型
     * @param currentPage  第几页
     * @param requestCallback
     */
    public static void queryCollectList(int reqDateType, int pageSize,int reqArticleType,int currentPage , BaseRequester.RequestCallback requestCallback) {
        // The map keys are the JSON field names the server reads, and all four values go out as
        // JSON numbers.
        Map<String, Object> params = new HashMap<>();
        params.put("reqDateType",reqDateType);
        params.put("reqArticleType",reqArticleType);
        params.put("currentPage",currentPage);
        params.put("pageSize",pageSize);
        // For example, dateType 1, articleType 0, page 2 and size 20 give
        // {"reqDateType":1,"reqArticleType":0,"currentPage":2,"pageSize":20}, with key order
        // following the HashMap.
        String jsonObj = JSONObject.toJSONString(params);
        BridgeRequest request = BridgeRequest
                .newInstance(BridgeGatewayApi.
                        buildGenericUrl("/bizcrm/collection/query", "/crm/web/"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(jsonObj);
        // The anonymous TypeToken subclass captures the full generic type, so the callback
        // receives a parsed CollectListResult rather than raw text.
        request.setSerializeType(new TypeToken<CollectListResult>() {
        }.getType());
        // The same shared gateway headers are attached to every request in this class.
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(requestCallback);
        request.request();
    }

    /**
     * 新增收藏点击
     *
     * @param articleTitle 文章标题
     * @param imgLink 文章图标链接
     * @param articleLink 文章链接
     * @param articleType 文章类型
     * @param articleDesc 文章描述
     * @param materialId 相关id
     * @param requestCallback
     */
    public static void addCollect(String articleTitle, String imgLink, String articleLink,
                                  int articleType, String articleDesc, String materialId, BaseRequester.RequestCallback requestCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("articleTitle", articleTitle);
        params.put("imgLink", imgLink);
        params.put("articleLink", articleLink);
        params.put("articleType", articleType);
        // String.valueOf on a String returns it unchanged, but a null materialId becomes the text
        // "null" instead of a JSON null.
        params.put("materialId", String.valueOf(materialId));
        params.put("articleDesc", articleDesc);
        String jsonObj = JSONObject.toJSONString(params);
        BridgeRequest request = BridgeRequest
                .newInstance(BridgeGatewayApi.
                        buildGenericUrl("/bizcrm/collection/add", "/crm/web/"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(jsonObj);
        // The response is the gateway wrapper whose data is parsed as a Long.
        request.setSerializeType(new TypeToken<UniApiResultGateway<Long>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(requestCallback);
        request.request();
    }

    /**
     * 取消收藏
     *
     * @param id 收藏id
     * @param requestCallback
     */
    public static void cancelCollect(long id, BaseRequester.RequestCallback requestCallback) {
        Map<String, Object> params = new HashMap<>();
        // The id goes out as a JSON number, and the server picks which collection entry to cancel
        // from it.
        params.put("id",id);
        String jsonObj = JSONObject.toJSONString(params);
        BridgeRequest request = BridgeRequest
                .newInstance(BridgeGatewayApi.
                        buildGenericUrl("/bizcrm/collection/cancel", "/crm/web/"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(jsonObj);
        request.setSerializeType(new TypeToken<UniApiResultGateway<Long>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(requestCallback);
        request.request();
    }

    /**
     * 更新收藏
     *
     * @param id 收藏id
     * @param operType 操作类型
     * @param requestCallback
     */
    public static void updateCollect(long id,int operType, BaseRequester.RequestCallback requestCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id",id);
        // operType is passed through as given, and its meaning is decided on the server side.
        params.put("operType",operType);
        String jsonObj = JSONObject.toJSONString(params);
        BridgeRequest request = BridgeRequest
                .newInstance(BridgeGatewayApi.
                        buildGenericUrl("/bizcrm/collection/update", "/crm/web/"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(jsonObj);
        // This is the raw wrapper type, so the data field is parsed without a declared element
        // type.
        request.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(requestCallback);
        request.request();
    }

    /**
     * 初始化微信分享二维码
     *
     * @param articleId 文章id
     * @param requestCallback
     */
    public static void initShareQRCode(String articleId, int shareChannel, BaseRequester.RequestCallback requestCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("articleId",articleId);
        // Unlike the int parameters in the other calls, shareChannel is sent as a string.
        params.put("shareChannel",String.valueOf(shareChannel));
        String uid2 = AccountUtil.getAccountInstance().getCurrentUser().getUid2();
        // 判断是否是当前账号是否是子账号
        if (uid2.contains(":")) {
            String parentAccount = uid2.substring(0, uid2.indexOf(":"));
            String childAccount = uid2.substring(uid2.indexOf(":") + 1);
            params.put("parentAccount",parentAccount);
            params.put("childAccount",childAccount);
        } else {
            params.put("parentAccount",uid2);
        }
        String jsonObj = JSONObject.toJSONString(params);
        BridgeRequest request = BridgeRequest
                .newInstance(BridgeGatewayApi.
                        getUrl("/bizcrm/push/wechat/initQRCode"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(jsonObj);
        request.setSerializeType(new TypeToken<UniApiResultGateway<CollectShareWxModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(requestCallback);
        request.request();
    }

    /**
     * 查询收藏状态
     *
     * @param articleType 文章类型
     * @param materialId 相关id
     * @param requestCallback
     */
    public static void queryCollectState(int articleType, String materialId, BaseRequester.RequestCallback requestCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("articleType",articleType);
        params.put("materialId",String.valueOf(materialId));
        String jsonObj = JSONObject.toJSONString(params);
        BridgeRequest request = BridgeRequest
                .newInstance(BridgeGatewayApi.
                        getUrl("/bizcrm/collection/queryCollection"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(jsonObj);
        // The collection state comes back as an Integer inside the gateway wrapper.
        request.setSerializeType(new TypeToken<UniApiResultGateway<Integer>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(requestCallback);
        request.request();
    }

    public static void initShareQRCodeById(long collectId, int shareChannel, BaseRequester.RequestCallback callback) {
        // The long id is turned into its decimal string and sent as articleId through the same
        // QR-code call.
        initShareQRCode(String.valueOf(collectId), shareChannel, callback);
    }
}
