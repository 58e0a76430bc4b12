/*
 * Turns the result of one common-language list request into the shared personNodes list of the
 * given CommLanguageLogic and a CommListEvent that carries it. On success the whole response is
 * cached through saveCache and each entry becomes a node with the file icon. On a null or failed
 * response the event reports failure and copies the response's status info when there is one. The
 * event reaches the EventBus only when the listener was built with isPost true.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.R;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.CommLanguageEvent;
import com.baidu.newbridge.entity.CommLanguageDataEnty;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.requests.GetCommLanguageRequest;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.google.gson.Gson;

class CommLanguageListListener implements IResponseListener {
    final CommLanguageLogic logic;
    /**
     * When false, the node list and cache are still updated but no event is posted.
     */
    final boolean isPost;

    CommLanguageListListener(CommLanguageLogic logic, boolean isPost) {
        this.logic = logic;
        this.isPost = isPost;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        CommLanguageEvent.CommListEvent evt;
        // Cleared before the response is checked, so a failed request also leaves personNodes
        // empty.
        this.logic.personNodes.clear();
        if (response == null || !response.isSuccess()) {
            evt = new CommLanguageEvent.CommListEvent(null);
            evt.setSuccess(false);
            evt.setFromNative(-1);
            if (response != null) {
                evt.setStatusInfo(response.getStatusInfo());
            }
        } else {
            GetCommLanguageRequest.GetCommLangListResponse getCommLangListResponse = (GetCommLanguageRequest.GetCommLangListResponse) response;
            CommLanguageDataEnty dataList = getCommLangListResponse.data;
            if (dataList != null) {
                boolean need_clear = dataList.dataList == null;
                if (!need_clear) {
                    // Runs only when the entry array is non-null, so an empty body never
                    // overwrites the cache.
                    this.logic.saveCache(new Gson().toJson(getCommLangListResponse));
                    for (int i = 0; i < dataList.dataList.length; i++) {
                        CommLanguageNodeEnty nodeEnty = new CommLanguageNodeEnty(dataList.dataList[i]);
                        nodeEnty.setRes(R.drawable.ic_context_file);
                        this.logic.personNodes.add(nodeEnty);
                    }
                }
                // The event holds the same list object as logic.personNodes, not a snapshot.
                evt = new CommLanguageEvent.CommListEvent(this.logic.personNodes);
                evt.setSuccess(response.isSuccess());
                evt.setFromNative(-1);
                evt.setStatus(getCommLangListResponse.status);
            } else {
                // With no data block, evt stays null, and that null is what gets posted when
                // isPost is true.
                evt = null;
            }
        }
        if (this.isPost) {
            EventBus.getDefault().post(evt);
        }
    }
}
