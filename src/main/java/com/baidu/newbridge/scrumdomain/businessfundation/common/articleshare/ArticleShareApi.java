/*
 * Sends article-share requests to the bizcrm gateway. Each public method builds a small map body
 * keyed by Params, turns it into JSON with fastjson, and posts it through a BridgeRequest whose
 * URL is a Urls path resolved by BridgeGatewayApi.getUrl. The Gson type set on each request tells
 * it how to parse the reply, which is handed to the caller's callback. The methods keep no state,
 * so they may be called in any order.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare;

import com.alibaba.fastjson.JSONObject;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListResult;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ArticleShareApi {
    /**
     * 查询素材列表
     *
     * @param reqDateType 查询时间类型
     * @param pageSize    每页条数
     * @param pageNum     页码
     */
    public static void queryBatchMaterial(int reqDateType, int pageSize, int pageNum, BaseRequester.RequestCallback callback) {
        // Fetches one page of material; mediaType, materialType and materialStatus are fixed at
        // -1, 1000 and 2, and only the date type and paging come from the caller.
        Map body = new HashMap();
        body.put(Params.mediaType, -1);
        body.put(Params.materialType, 1000);
        body.put(Params.reqDateType, reqDateType);
        body.put(Params.materialStatus, 2);
        body.put(Params.pageNum, pageNum);
        body.put(Params.pageSize, pageSize);

        // fastjson writes the int values as JSON numbers, so a pageNum of 2 goes out as
        // "pageNum":2.
        String requestBody = JSONObject.toJSONString(body);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl(Urls.queryBatchMaterial));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(requestBody);

        // The anonymous TypeToken subclass keeps the generic type at runtime, so the reply is
        // parsed as ArticleShareListResult.
        request.setSerializeType(new TypeToken<ArticleShareListResult>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        // request() comes last, after the method, body, parse type, headers and callback are all
        // in place; every method in this class keeps that order.
        request.request();
    }

    /**
     * 添加收藏
     *
     * @param articleTitle 文章标题
     * @param imgLink      封面图链接
     * @param articleLink  文章链接
     * @param articleDesc  文章描述
     */
    public static void addCollection(
            String articleTitle,
            String imgLink,
            String articleLink,
            String articleDesc,
            long materialId,
            BaseRequester.RequestCallback callback) {
        // articleType is fixed at 1, and materialId is converted to a string first, so 42 is sent
        // as "materialId":"42".
        Map body = new HashMap();
        body.put(Params.articleTitle, articleTitle);
        body.put(Params.imgLink, imgLink);
        body.put(Params.articleLink, articleLink);
        body.put(Params.articleType, 1);
        body.put(Params.materialId, String.valueOf(materialId));
        body.put(Params.articleDesc, articleDesc);

        String requestBody = JSONObject.toJSONString(body);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl(Urls.addCollection));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(requestBody);

        // The reply is parsed as UniApiResultGateway<Long>, the same wrapper that cancelCollection
        // and updateShareTop use.
        request.setSerializeType(new TypeToken<UniApiResultGateway<Long>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }

    /**
     * 取消收藏
     *
     * @param id 收藏id
     */
    public static void cancelCollection(long id, BaseRequester.RequestCallback callback) {
        // Only the collection id is sent; updateShareTop reuses the same Params.id key.
        Map body = new HashMap();
        body.put(Params.id, id);

        String requestBody = JSONObject.toJSONString(body);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl(Urls.cancelCollection));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(requestBody);

        request.setSerializeType(new TypeToken<UniApiResultGateway<Long>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }

    /**
     * 收藏置顶相关操作
     *
     * @param materialId 素材id
     * @param operType   置顶操作类型
     * @param id         收藏id
     */
    public static void updateShareTop(long materialId, int operType, long id, BaseRequester.RequestCallback callback) {
        // Unlike addCollection, materialId is put as a long here, so 42 is sent as the number 42;
        // operType is passed through unchanged.
        Map body = new HashMap();
        body.put(Params.materialId, materialId);
        body.put(Params.operType, operType);
        body.put(Params.id, id);

        String requestBody = JSONObject.toJSONString(body);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl(Urls.updateShareTop));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(requestBody);

        request.setSerializeType(new TypeToken<UniApiResultGateway<Long>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }

    /**
     * Relative paths; BridgeGatewayApi.getUrl turns each one into the URL given to
     * BridgeRequest.newInstance.
     */
    private static class Urls {
        protected static final String queryBatchMaterial = "/bizcrm/share/queryBatchMaterial";
        protected static final String addCollection = "/bizcrm/collection/add";
        protected static final String cancelCollection = "/bizcrm/collection/cancel";
        protected static final String updateShareTop = "/bizcrm/share/updateShareTop";
    }

    /**
     * JSON field names shared by the request bodies; materialId and id each appear in two methods,
     * so renaming one changes every body that uses it.
     */
    private static class Params {
        protected static final String mediaType = "mediaType";
        protected static final String materialType = "materialType";
        protected static final String reqDateType = "reqDateType";
        protected static final String materialStatus = "materialStatus";
        protected static final String pageNum = "pageNum";
        protected static final String pageSize = "pageSize";

        protected static final String articleTitle = "articleTitle";
        protected static final String imgLink = "imgLink";
        protected static final String articleType = "articleType";
        protected static final String articleLink = "articleLink";
        protected static final String articleDesc = "articleDesc";
        protected static final String materialId = "materialId";
        protected static final String operType = "operType";

        protected static final String id = "id";
    }
}
