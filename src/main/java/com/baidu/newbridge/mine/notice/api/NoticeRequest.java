/*
 * Registers two protocols in a static block: a notice detail lookup answered as NoticeDetailModel,
 * and an attachment URL lookup by storage key answered as a list of Accessory. Each addProtocol
 * call pairs a parameter class with an endpoint and a response type. Each public method builds an
 * instance of one of those parameter classes and passes it to executeRequest.
 */
package com.baidu.newbridge.mine.notice.api;

import com.baidu.newbridge.mine.notice.model.Accessory;
import com.baidu.newbridge.mine.notice.model.NoticeDetailModel;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class NoticeRequest extends AppRequest {

    static {
        addProtocol("公告", NoticeDetailParam.class,
                createUrlHttpModel("/bizcrm/oacloud/queryAnnouncementDetail"),
                NoticeDetailModel.class);
        // The TypeToken keeps the generic ArrayList<Accessory> type, which a plain class literal
        // cannot express, so the response can be read as a list.
        addProtocol("公告", NoticeQueryUrlParam.class,
                createUrlHttpModel("/bizcrm/oacloud/queryUrlByBosKey"),
                new TypeToken<ArrayList<Accessory>>() {
                }.getType());
    }

    public void queryNoticeDetail(long id, NetworkRequestCallBack callBack) {
        NoticeDetailParam param = new NoticeDetailParam();
        param.id = id;
        executeRequest(param, callBack);
    }

    public void queryAccessoryUrls(ArrayList<Accessory> accessories, NetworkRequestCallBack callBack) {
        NoticeQueryUrlParam param = new NoticeQueryUrlParam();
        // accessories must be non-null or the loop throws, while null elements are dropped by
        // addAccessory.
        for (Accessory accessory : accessories) {
            param.addAccessory(accessory);
        }
        executeRequest(param, callBack);
    }
}
