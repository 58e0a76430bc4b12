/*
 * A lazily created singleton that turns each collect-list operation into one CollectApi request
 * and converts the asynchronous reply into the matching CollectListSource callback. Every method
 * follows the same pattern. A successful gateway result goes to onDataFinish, an unsuccessful one
 * goes to onDataNotAvailable with the server's error message, and a null result goes to
 * onDataNotAvailable with a fixed fallback message. A transport failure goes to onDataNotAvailable
 * with an empty string. A null callback is allowed and simply drops the outcome.
 */
package com.baidu.newbridge.mine.collect.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.mine.collect.CollectApi;

/**
 * 收藏列表页面的数据获取接口
 */
public class CollectListData implements CollectListSource.CollectListDataInterface {

    /**
     * The class has no other fields, so every caller shares one stateless object.
     */
    private static CollectListData INSTANCE = null;

    private CollectListData() {
    }

    /**
     * Returns the same object on every call after the first.
     */
    public static CollectListData getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CollectListData();
        }
        return INSTANCE;
    }

    @Override
    public void getCollectList(int filterRange, int filterType, int page, int pageSize, final CollectListSource.ListLoadCallback callback) {
        CollectApi.queryCollectList(page, filterType, pageSize, filterRange, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // The cast assumes CollectApi delivers a CollectListResult for this request; any
                // other type throws ClassCastException before the callback is reached.
                CollectListResult resultGateway = (CollectListResult) data;
                if (callback != null) {
                    if (resultGateway != null && resultGateway.isSuccess()) {
                        // The whole CollectListResult is passed on, not just the list, so the
                        // caller also gets the page number and next-page flag through its PageData
                        // methods.
                        callback.onDataFinish(resultGateway);
                    } else if (resultGateway != null && !resultGateway.isSuccess()) {
                        callback.onDataNotAvailable(resultGateway.getErrorMsg());
                    } else {
                        callback.onDataNotAvailable("获取收藏列表失败");
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                if (callback != null) {
                    // The transport error text is discarded; callers receive an empty message and
                    // must supply their own wording.
                    callback.onDataNotAvailable("");
                }
            }
        });
    }

    @Override
    public void deleteFromCollectList(boolean toCollect, CollectListModel.ContentModel contentModel, final CollectListSource.DeleteFromCollectCallback callback) {
        if (toCollect) {
            CollectApi.addCollect(contentModel.getArticleTitle(), contentModel.getImgLink(), contentModel.getArticleLink(), contentModel.getArticleType(), contentModel.getArticleDesc(), contentModel.getMaterialId(), new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    UniApiResultGateway resultGateway = (UniApiResultGateway) data;
                    if (callback != null) {
                        if (resultGateway != null && resultGateway.isSuccess()) {
                            // Casting a null payload to Long is allowed, so the callback can
                            // receive null here.
                            callback.onDataFinish((Long) resultGateway.getData());
                        } else if (resultGateway != null && !resultGateway.isSuccess()) {
                            callback.onDataNotAvailable(resultGateway.getErrorMsg());
                        } else {
                            callback.onDataNotAvailable("收藏失败");
                        }
                    }
                }

                @Override
                public void onFailed(String error) {
                    if (callback != null) {
                        callback.onDataNotAvailable("");
                    }
                }
            });
        } else {
            // Cancelling identifies the record only by getId(), not by the article fields sent
            // when adding; a ContentModel whose id was never set sends 0.
            CollectApi.cancelCollect(contentModel.getId(), new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    UniApiResultGateway resultGateway = (UniApiResultGateway) data;
                    if (callback != null) {
                        if (resultGateway != null && resultGateway.isSuccess()) {
                            callback.onDataFinish((Long) resultGateway.getData());
                        } else if (resultGateway != null && !resultGateway.isSuccess()) {
                            callback.onDataNotAvailable(resultGateway.getErrorMsg());
                        } else {
                            callback.onDataNotAvailable("取消收藏失败");
                        }
                    }
                }

                @Override
                public void onFailed(String error) {
                    if (callback != null) {
                        callback.onDataNotAvailable("");
                    }
                }
            });
        }
    }

    @Override
    public void topCollect(final boolean toTop, CollectListModel.ContentModel contentModel, final CollectListSource.TopCollectCallback callback) {
        // toTop is sent as 1 or 0, the same values as CollectListModel.TOP_STATUS and
        // UNTOP_STATUS, and the record is identified by getId().
        CollectApi.updateCollect(contentModel.getId(), toTop ? 1 : 0, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) data;
                if (callback != null) {
                    if (resultGateway != null && resultGateway.isSuccess()) {
                        callback.onDataFinish(true);
                    } else if (resultGateway != null && !resultGateway.isSuccess()) {
                        callback.onDataNotAvailable(resultGateway.getErrorMsg());
                    } else {
                        // The fallback message for a null reply depends on toTop, which is
                        // declared final so the anonymous callback can read it.
                        if (toTop) {
                            callback.onDataNotAvailable("置顶失败");
                        } else {
                            callback.onDataNotAvailable("取消置顶失败");
                        }
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                if (callback != null) {
                    callback.onDataNotAvailable("");
                }
            }
        });
    }

    @Override
    public void share(int shareType, CollectListModel.ContentModel contentModel, final CollectListSource.ShareCallback callback) {
        // The share request is keyed on materialId and shareType, not on the collect record id,
        // and the payload is cast to CollectShareWxModel.
        CollectApi.initShareQRCode(contentModel.getMaterialId(), shareType, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) data;
                if (callback != null) {
                    if (resultGateway != null && resultGateway.isSuccess()) {
                        callback.onDataFinish((CollectShareWxModel) resultGateway.getData());
                    } else if (resultGateway != null && !resultGateway.isSuccess()) {
                        callback.onDataNotAvailable(resultGateway.getErrorMsg());
                    } else {
                        callback.onDataNotAvailable("获取文章二维码失败");
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                if (callback != null) {
                    callback.onDataNotAvailable("");
                }
            }
        });
    }


}
