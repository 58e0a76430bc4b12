/*
 * Checks whether function type 1 is usable by requesting the authorized sites from the server. It
 * reports the outcome in two ways: to the view through startLoading and showResult, and to any
 * subscriber through an event posted on the EventBus. A non-empty site list is remembered in
 * UnboxingLogic. Later calls for type 1 then skip the request and post success straight away,
 * without touching the view. Any other type value does nothing.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.unboxing.presenter;

import android.content.Context;

import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.logic.UnboxingLogic;
import com.baidu.newbridge.requests.GetAuthSiteRequest;
import com.baidu.newbridge.scrumdomain.businessfundation.common.unboxing.contract.UnboxingTipContract;
import com.baidu.newbridge.scrumdomain.businessfundation.common.unboxing.event.UnboxingFuncUseStatusEvent;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

public class UnBoxingBasePresenter implements UnboxingTipContract.Presenter {

    private UnboxingTipContract.View view;
    private Context mContext;
    private int funcType;

    public UnBoxingBasePresenter(int funcType, UnboxingTipContract.View view, Context context) {
        this.funcType = funcType;
        this.view = view;
        this.mContext = context;
    }

    @Override
    public void start() {

    }

    public void loadAuthStatus(final int type) {
        // only function type 1 is handled here
        if (type == 1) {
            // A cached positive result posts success without calling the view, so the view keeps
            // whatever state it already shows.
            if (UnboxingLogic.getInstance().isCached(type)) {
                postUseStatus(true);
                return;
            }
            view.startLoading();
            GetAuthSiteRequest request = new GetAuthSiteRequest();
            request.startRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse baseResponse) {
                    // A missing response or one of the wrong type is treated like a failed
                    // request: error result and a false usage event.
                    if (baseResponse == null || !(baseResponse instanceof GetAuthSiteRequest.GetAuthSiteResponse)) {
                        view.showResult(false, false);
                        postUseStatus(false);
                        return;
                    }
                    GetAuthSiteRequest.GetAuthSiteResponse response = (GetAuthSiteRequest.GetAuthSiteResponse) baseResponse;
                    if (response.isSuccess()) {
                        if (response.data == null || response.data.sites == null) {
                            view.showResult(false, false);
                            postUseStatus(false);
                        } else {
                            // Only a non-empty site list marks the cache and posts success; an
                            // empty list shows success without data and posts no event, so
                            // subscribers hear nothing in that case.
                            if (response.data.sites.length > 0) {
                                UnboxingLogic.getInstance().markCached(type);
                                view.showResult(true, true);
                                postUseStatus(true);
                            } else {
                                view.showResult(true, false);
                            }
                        }
                    } else {
                        view.showResult(false, false);
                        postUseStatus(false);
                    }
                }
            });
        }
    }

    /**
     * Always posts with function type 1, independent of the funcType field or the type argument.
     */
    private void postUseStatus(boolean hasData) {
        UnboxingFuncUseStatusEvent event = new UnboxingFuncUseStatusEvent(1, hasData);
        EventBus.getDefault().post(event);
    }
}
