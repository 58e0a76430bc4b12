/*
 * Runs the collect actions of the article detail screen against CollectApi: adding or cancelling a
 * collection, pinning a collected article and fetching its share QR code. Each public entry point
 * wraps a lower-level request method whose gateway callback turns the server result into a success
 * value or an error message. The wrapper then toasts errors through the fragment and forwards
 * results to the screen's callback. The MsgIndustryH5Model is shared state: adding a collection
 * writes the returned id into it and cancel and pin read that id back, so add must succeed before
 * those calls target the right record.
 */
package com.baidu.newbridge.home.presenter;

import android.content.Context;
import android.view.View;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.home.CollectDetailFragment;
import com.baidu.newbridge.home.model.MsgIndustryH5Model;
import com.baidu.newbridge.mine.collect.CollectApi;
import com.baidu.newbridge.mine.collect.contract.CollectContract;
import com.baidu.newbridge.mine.collect.model.CollectListSource;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;
import com.baidu.newbridge.utils.LogUtil;

/**
 * ============================================================
 * 描述：收藏文章详情Fragment的数据处理
 * <p>
 * ============================================================
 */

public class CollectDetailFragmentPresenter {

    private Context mContext;
    private View mRootView;
    /**
     * Used only to show toasts for failed requests.
     */
    CollectDetailFragment fragment;

    public CollectDetailFragmentPresenter(CollectDetailFragment fragment, Context context, View rootView) {
        this.fragment = fragment;
        this.mContext = context;
        mRootView = rootView;
    }

    /**
     * 收藏或取消收藏文章
     */
    public void deleteCollect(boolean isAddCollect, final MsgIndustryH5Model model, final CollectContract.CollectCallback callback) {
        // On success a non-null id is written into the model, but onCollectChanged is called even
        // with null, for example when a cancel result carries no data; on failure the fragment
        // toasts and onCollectRefreshed is called instead.
        deleteFromCollectList(isAddCollect, model, new CollectListSource.DeleteFromCollectCallback() {
            @Override
            public void onDataFinish(Long id) {
                if (id != null) {
                    model.setId(id);
                }
                callback.onCollectChanged(id);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                fragment.showToast(msg);
                callback.onCollectRefreshed();
            }
        });
    }


    /**
     *  置顶已经收藏的公告
     */
    public void topCollect(boolean isTop, final MsgIndustryH5Model model, final CollectContract.TopCollectCallback callback) {
        // Failures only toast; the caller's TopCollectCallback is called on success alone, with
        // the requested isTop value.
        topNewsCollectList(isTop, model, new CollectListSource.TopCollectCallback() {

            @Override
            public void onDataFinish(boolean isTop) {
                callback.onTopChanged(isTop);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                fragment.showToast(msg);
            }
        });
    }


    /**
     * 分享窗口
     */
    public void reqFeedsArticleQRCode(final MsgIndustryH5Model model, final CollectContract.ShareCallback callback) {
        // As in topCollect, errors only toast and the ShareCallback receives only successful
        // results.
        getShareNewsList(model, new CollectListSource.ShareCallback() {
            @Override
            public void onDataFinish(CollectShareWxModel result) {
                callback.onShareResult(result);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                fragment.showToast(msg);
            }
        });
    }

    /**
     * 向服务端请求文章分享二维码
     */
    public void getShareNewsList(final MsgIndustryH5Model model, final CollectListSource.ShareCallback callback) {
        // Three outcomes. A successful result passes its data as CollectShareWxModel, a failed
        // result passes the server message, and a null result gets a fixed message. Data that is
        // not a UniApiResultGateway throws ClassCastException. The code is asked for the article's
        // material id on channel 1 (WeChat friend), the collection screens' first share entry.
        CollectApi.initShareQRCode(model.getMaterialId(), 1, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) data;
                if (callback != null) {
                    // The else-if rechecks non-null, so only a null result reaches the fixed
                    // fallback message.
                    if (resultGateway != null && resultGateway.isSuccess()) {
                        callback.onDataFinish((CollectShareWxModel) resultGateway.getData());
                    } else if (resultGateway != null && !resultGateway.isSuccess()) {
                        callback.onDataNotAvailable(resultGateway.getMsg());
                    } else {
                        callback.onDataNotAvailable("获取文章二维码失败");
                    }
                }
            }

            @Override
            public void onFailed(String failReason) {
                // Transport failures pass their reason through unchanged; with a null callback
                // both outcomes are dropped silently.
                if (callback != null) {
                    callback.onDataNotAvailable(failReason);
                }
            }
        });
    }

    /**
     * 向服务端置顶或取消置顶收藏的文章: sends 1 to pin and 0 to unpin the model's collect id.
     */
    private void topNewsCollectList(final boolean isTop, final MsgIndustryH5Model model, final CollectListSource.TopCollectCallback callback) {
        // Unlike the other request methods, callback is used here without a null check, so it must
        // not be null.
        CollectApi.updateCollect(model.getId(), isTop ? 1 : 0, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway resultGateway = (UniApiResultGateway) data;
                if (resultGateway != null && resultGateway.isSuccess()) {
                    callback.onDataFinish(isTop);
                } else if (resultGateway != null) {
                    callback.onDataNotAvailable(resultGateway.getMsg());
                } else {
                    // With no result object the fallback message follows the requested action; for
                    // example, isTop false gives the unpin failure text.
                    callback.onDataNotAvailable(isTop ? "置顶失败" : "取消置顶失败");
                }
            }

            @Override
            public void onFailed(String failReason) {
                callback.onDataNotAvailable(failReason);
            }
        });
    }

    /**
     * 向服务端添加或取消收藏文章
     **/
    public void deleteFromCollectList(boolean isAddCollect, final MsgIndustryH5Model model, final CollectListSource.DeleteFromCollectCallback callback) {
        // Exceptions thrown while building the request, such as from a null model, are logged and
        // swallowed here, so the callback is not called for them.
        try {
            if (isAddCollect) {
                // Only the first image is sent as the cover: with imgLink ["a.jpg", "b.jpg"] the
                // request gets "a.jpg", and a null or empty list gives an empty string.
                String imgLink = "";
                if(model.getImgLink() != null && !model.getImgLink().isEmpty()) {
                    imgLink = model.getImgLink().get(0);
                }
                CollectApi.addCollect(model.getArticleTitle(), imgLink, model.getArticleLink(),
                        model.getArticleType(), model.getArticleDesc(), model.getMaterialId(), new BaseRequester.RequestCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                UniApiResultGateway resultGateway = (UniApiResultGateway) data;
                                if (callback != null) {
                                    if (resultGateway != null && resultGateway.isSuccess()) {
                                        // The server data is taken as the new collect id; a null
                                        // data value reaches deleteCollect as null and leaves the
                                        // model's id unchanged.
                                        callback.onDataFinish((Long)resultGateway.getData());
                                    } else if (resultGateway != null && !resultGateway.isSuccess()) {
                                        callback.onDataNotAvailable(resultGateway.getMsg());
                                    } else {
                                        callback.onDataNotAvailable("收藏失败");
                                    }

                                }
                            }

                            @Override
                            public void onFailed(String failReason) {
                                if (callback != null) {
                                    callback.onDataNotAvailable(failReason);
                                }
                            }
                        });
            } else {
                // Cancels by the model's stored collect id, which is 0 unless setId ran earlier.
                CollectApi.cancelCollect(model.getId(), new BaseRequester.RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        UniApiResultGateway resultGateway = (UniApiResultGateway) data;
                        if (callback != null) {
                            if (resultGateway != null && resultGateway.isSuccess()) {
                                // The cancel result's data is also cast to Long, so a payload of
                                // any other type throws ClassCastException.
                                callback.onDataFinish((Long) resultGateway.getData());
                            } else if (resultGateway != null && !resultGateway.isSuccess()) {
                                callback.onDataNotAvailable(resultGateway.getMsg());
                            } else {
                                callback.onDataNotAvailable("取消收藏失败");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String failReason) {
                        if (callback != null) {
                            callback.onDataNotAvailable(failReason);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(this.getClass().getSimpleName(), "deleteFromCollectList error....");
        }

    }
}
