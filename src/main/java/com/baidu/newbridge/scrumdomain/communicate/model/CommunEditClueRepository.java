/*
 * Sends a conversation's contact details to the server to turn them into a potential-customer
 * clue, and reports the outcome through a CommitCallBack. getInstance creates one shared instance
 * on first use. On success, any returned potCustId is written into the shared PotCustCache entry
 * under cacheKey, and the message passed back depends on the account type and the returned status.
 * On failure, the message depends only on the account type.
 */
package com.baidu.newbridge.scrumdomain.communicate.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.entity.ContactWay;
import com.baidu.newbridge.entity.PotCustCache;
import com.baidu.newbridge.requests.LaikeApi;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.JudgmentUtil;

import java.util.List;

public class CommunEditClueRepository implements CommunEditClueSource {
    private static CommunEditClueRepository instance;

    public static CommunEditClueRepository getInstance() {
        if (instance == null) {
            instance = new CommunEditClueRepository();
        }
        return instance;
    }

    private CommunEditClueRepository() {
    }

    @Override
    public void transferClue(final String cacheKey, final String sessionId, long sessionType, String extra, final List<ContactWay> contacts, final CommitCallBack callBack) {
        LaikeApi.transferToPotentialCust(cacheKey, sessionId, sessionType, extra, contacts, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    UniApiResultGateway<CommunTransClueModel> imData = (UniApiResultGateway<CommunTransClueModel>) obj;
                    // Nothing is reported when the result is null, is not a success, or there is
                    // no callback to receive it.
                    if (imData != null && callBack != null && imData.isSuccess()) {
                        // Marketing accounts skip the status check and always get the generic
                        // success message below.
                        if (!AccountUtils.isMarketingAccount()) {
                            CommunTransClueModel data = imData.getData();
                            if (data != null) {
                                if (data.getPotCustId() != null) {
                                    // Updates the entry already stored under cacheKey; any
                                    // exception thrown in this block is caught below, and then the
                                    // callback receives nothing.
                                    PotCustCache.getInstance().getPotCustMap().get(cacheKey).potCustId = data.getPotCustId();
                                }

                                // status 100: the clue already exists
                                if (data.getStatus() != null && data.getStatus() == 100) {
                                    String tip = data.getTip();
                                    // Falls back to the built-in text when the server sends no
                                    // tip.
                                    if (!JudgmentUtil.isNotEmpty(tip)) {
                                        tip = "线索已经存在";
                                    }
                                    callBack.onDataFinish(tip);
                                    // Returning here skips the generic success message and the
                                    // tracking event.
                                    return;
                                }
                            }
                        }
                        // Reached for marketing accounts, for a null data part, and for any status
                        // other than 100.
                        callBack.onDataFinish("已转线索, 请到线索列表编辑");
                        TrackUtil.trackEvent("app_100911", "communication_event_transfer_potcust");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (AccountUtils.isMarketingAccount()) {
                    callBack.onDataNotAvailable("仅支持手动转1次，可前往「营销通-爱番番-留联线索」菜单页查看已转线索");
                } else {
                    callBack.onDataNotAvailable("转线索失败");
                }
            }
        });
    }

}
