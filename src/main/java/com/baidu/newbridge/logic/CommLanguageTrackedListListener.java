/*
 * Handles a common-language list response in the same way as the untracked listener, with three
 * differences. It first ends timing on the supplied CommunicationTrackUtils through
 * logic.trackTimeConsumingEnd. It stamps events with the caller's fromNative value instead of -1.
 * It posts on the EventBus every time instead of depending on a flag. The shared logic.personNodes
 * list is cleared and refilled from the response's entries, each given the file icon. Unlike
 * CommLanguageListListener, it never calls saveCache.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.R;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.CommLanguageEvent;
import com.baidu.newbridge.entity.CommLanguageDataEnty;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.requests.GetCommLanguageRequest;
import com.baidu.newbridge.tracking.communicationtrackutils.CommunicationTrackUtils;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.google.gson.Gson;

class CommLanguageTrackedListListener implements IResponseListener {
    final CommLanguageLogic logic;
    final String source;
    final int fromNative;
    final CommunicationTrackUtils trackUtils;

    CommLanguageTrackedListListener(CommLanguageLogic logic, String source, int fromNative,
                                    CommunicationTrackUtils trackUtils) {
        this.logic = logic;
        this.source = source;
        this.fromNative = fromNative;
        this.trackUtils = trackUtils;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        // Timing stops before any list work, so it covers the wait for the response only.
        this.logic.trackTimeConsumingEnd(this.trackUtils, null);
        // Cleared before the outcome is known, so a failure leaves personNodes empty.
        this.logic.personNodes.clear();
        // Stays null when a successful response has no data block, and that null is what gets
        // posted.
        CommLanguageEvent.CommListEvent evt = null;
        if (response == null || !response.isSuccess()) {
            evt = new CommLanguageEvent.CommListEvent(null);
            evt.setSuccess(false);
            evt.setFromNative(this.fromNative);
            if (response != null) {
                evt.setStatusInfo(response.getStatusInfo());
            }
        } else {
            GetCommLanguageRequest.GetCommLangListResponse getCommLangListResponse = (GetCommLanguageRequest.GetCommLangListResponse) response;
            CommLanguageDataEnty dataList = getCommLangListResponse.data;
            if (dataList != null) {
                // True only when the data block lacks an entry array; the event is still built,
                // carrying an empty list.
                boolean need_clear;
                if (dataList.dataList == null) {
                    need_clear = true;
                } else {
                    need_clear = false;
                }
                if (!need_clear) {
                    if ("-1".equalsIgnoreCase(this.source)) {
                        new Gson().toJson(getCommLangListResponse);
                    }
                    for (int i = 0; i < dataList.dataList.length; i++) {
                        CommLanguageNodeEnty nodeEnty = new CommLanguageNodeEnty(dataList.dataList[i]);
                        nodeEnty.setRes(R.drawable.ic_context_file);
                        this.logic.personNodes.add(nodeEnty);
                    }
                }
                // The event carries logic.personNodes itself, so later edits to that list show
                // through it.
                evt = new CommLanguageEvent.CommListEvent(this.logic.personNodes);
                evt.setSuccess(response.isSuccess());
                evt.setFromNative(this.fromNative);
                evt.setStatus(getCommLangListResponse.status);
            }
        }
        // Posted unconditionally, including the null event for a successful response that has no
        // data.
        EventBus.getDefault().post(evt);
    }
}
