/*
 * Singleton data layer that turns each operation on a list item into one gateway request: loading
 * a page, collecting or uncollecting, pinning or unpinning, and fetching a share QR code. Each
 * response is sorted into three cases, and exactly one method of the caller's callback is invoked
 * per request. On success it receives the payload; on a server-side failure it receives the
 * server's message; on a null result it receives a fixed fallback text. On a transport failure it
 * receives an empty string. The request is still sent when the callback is null, but the outcome
 * is dropped.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.mine.collect.CollectApi;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.ArticleShareApi;

public class ArticleShareListData implements ArticleShareListSource.ArticleShareListDataInterface {

    private static ArticleShareListData instance;

    private ArticleShareListData() {
    }

    /**
     * Created lazily on the first call, after which the same instance is returned.
     */
    public static ArticleShareListData getInstance() {
        if (instance == null) {
            instance = new ArticleShareListData();
        }
        return instance;
    }

    @Override
    public void getArticleList(int page, final int range, final int type, final ArticleShareListSource.ListLoadCallback listCallback) {
        // The API takes its arguments as type, range, page, which is the reverse of this method's
        // parameter order.
        ArticleShareApi.queryBatchMaterial(type, range, page, new BaseRequester.RequestCallback<ArticleShareListResult>() {
            @Override
            public void onSuccess(ArticleShareListResult bridgeResult) {
                if (listCallback == null) {
                    return;
                }
                // The null result is checked again in each branch so that the last else handles
                // only a missing response.
                if (bridgeResult != null && bridgeResult.isSuccess()) {
                    listCallback.onListLoaded(bridgeResult);
                } else if (bridgeResult != null && !bridgeResult.isSuccess()) {
                    listCallback.onDataNotAvailable(bridgeResult.getErrorMsg());
                } else {
                    listCallback.onDataNotAvailable("获取收藏列表失败");
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // The errorMsg from the request layer is not passed on; callers always get an
                // empty string here.
                if (listCallback != null) {
                    listCallback.onDataNotAvailable("");
                }
            }
        });
    }

    @Override
    public void setCollect(boolean isStar, ArticleShareListModel.ContentModel content, final ArticleShareListSource.CollectCallback collectCallback) {
        // True adds a collection built from the item's own fields, while false cancels using only
        // the item's collectionId.
        if (isStar) {//收藏操作
            // The cover is the first picture URL, or an empty string when the list is empty; for
            // example, picUrls ["a","b"] gives "a".
            String coverImg = "";
            if (content.getPicUrls().size() > 0) {
                coverImg = content.getPicUrls().get(0);
            }
            ArticleShareApi.addCollection(content.getTitle(), coverImg, content.getClickUrl(), "", content.getMaterialId(), new BaseRequester.RequestCallback<UniApiResultGateway<Long>>() {
                @Override
                public void onSuccess(UniApiResultGateway<Long> bridgeResult) {
                    if (collectCallback == null) {
                        return;
                    }
                    if (bridgeResult != null && bridgeResult.isSuccess()) {//收藏成功
                        // The payload is the Long returned by the gateway, handed to the caller
                        // unchanged.
                        collectCallback.onDataFinish(bridgeResult.getData());
                    } else if (bridgeResult != null && !bridgeResult.isSuccess()) {
                        collectCallback.onDataNotAvailable(bridgeResult.getErrorMsg());
                    } else {
                        collectCallback.onDataNotAvailable("收藏失败");
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    if (collectCallback != null) {
                        collectCallback.onDataNotAvailable("");
                    }
                }
            });
        } else {//取消收藏操作
            // Cancellation identifies the item solely by collectionId, so the item must hold the
            // id the server assigned.
            ArticleShareApi.cancelCollection(content.getCollectionId(), new BaseRequester.RequestCallback<UniApiResultGateway<Long>>() {
                @Override
                public void onSuccess(UniApiResultGateway<Long> bridgeResult) {
                    if (collectCallback == null) {
                        return;
                    }
                    if (bridgeResult != null && bridgeResult.isSuccess()) {//取消收藏成功
                        collectCallback.onDataFinish(bridgeResult.getData());
                    } else if (bridgeResult != null && !bridgeResult.isSuccess()) {
                        collectCallback.onDataNotAvailable(bridgeResult.getErrorMsg());
                    } else {
                        collectCallback.onDataNotAvailable("取消收藏失败");
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    if (collectCallback != null) {
                        collectCallback.onDataNotAvailable("");
                    }
                }
            });

        }
    }

    @Override
    public void setTop(final boolean isTop, ArticleShareListModel.ContentModel content, final ArticleShareListSource.TopCollectCallback topCallback) {
        // The status is sent as 1 to pin or 0 to unpin, the same values as TOP_STATUS and
        // UNTOP_STATUS, together with the item's current topId.
        ArticleShareApi.updateShareTop(content.getMaterialId(), isTop ? 1 : 0, content.getTopId(), new BaseRequester.RequestCallback<UniApiResultGateway<Long>>() {
            @Override
            public void onSuccess(UniApiResultGateway<Long> bridgeResult) {
                if (topCallback == null) {
                    return;
                }
                if (bridgeResult != null && bridgeResult.isSuccess()) {
                    topCallback.onDataFinish(bridgeResult.getData());
                } else if (bridgeResult != null && !bridgeResult.isSuccess()) {
                    topCallback.onDataNotAvailable(bridgeResult.getErrorMsg());
                } else {
                    // With no response to report, the fallback text is chosen by direction: one
                    // message for a failed pin and another for a failed unpin.
                    if (isTop) {
                        topCallback.onDataNotAvailable("置顶失败");
                    } else {
                        topCallback.onDataNotAvailable("取消置顶失败");
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (topCallback != null) {
                    topCallback.onDataNotAvailable("");
                }
            }
        });
    }

    @Override
    public void getShareCode(int clickPosition, ArticleShareListModel.ContentModel contentModel, final ArticleShareListSource.ShareCallback shareCallback) {
        // Only the materialId is taken from the item; clickPosition is forwarded to the QR API
        // unchanged.
        CollectApi.initShareQRCodeById(contentModel.getMaterialId(), clickPosition, new BaseRequester.RequestCallback<UniApiResultGateway<CollectShareWxModel>>() {
            @Override
            public void onSuccess(UniApiResultGateway<CollectShareWxModel> bridgeResult) {
                if (shareCallback == null) {
                    return;
                }
                if (bridgeResult != null && bridgeResult.isSuccess()) {
                    shareCallback.onDataFinish(bridgeResult.getData());
                } else if (bridgeResult != null && !bridgeResult.isSuccess()) {
                    shareCallback.onDataNotAvailable(bridgeResult.getErrorMsg());
                } else {
                    shareCallback.onDataNotAvailable("获取文章二维码失败");
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (shareCallback != null) {
                    shareCallback.onDataNotAvailable("");
                }
            }
        });
    }

}
