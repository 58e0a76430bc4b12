/*
 * Sends the two paged requests behind the rebate bill screens: the card list for a refund date and
 * the clue detail for one card. The static block registers each request model class with a server
 * path and the result class to parse into. Each load method wraps its parameters in the matching
 * model and passes it to executeRequest with the caller's callback.
 */
package com.baidu.newbridge.mine.invalidclues.api;

import com.baidu.newbridge.mine.invalidclues.model.RebateDetailModel;
import com.baidu.newbridge.mine.invalidclues.model.RebateDetailRequest;
import com.baidu.newbridge.mine.invalidclues.model.RebateDetailResult;
import com.baidu.newbridge.mine.invalidclues.model.RebateListModel;
import com.baidu.newbridge.mine.invalidclues.model.RequestRebateListParam;
import com.baidu.newbridge.mine.invalidclues.model.ResultRebateListParam;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * 返款账单数据请求接口
 */
public class RebateClueApi extends AppRequest {

    static {
        // 账单列表
        addProtocol("获取返款账单列表数据", RebateListModel.class, createUrlModel("/bizcrm/data/getInvalidCluesBackList"), ResultRebateListParam.class);
        // 账单详情
        addProtocol("获取返款账单详情数据", RebateDetailModel.class, createUrlModel("/bizcrm/data/getInvalidCluesBackDetail"), RebateDetailResult.class);
    }

    public void loadBackList(String backDate, int page, NetworkRequestCallBack callBack) {
        RebateListModel requestModel = new RebateListModel();
        RequestRebateListParam requestRebateListParam = new RequestRebateListParam();
        requestRebateListParam.backDate = backDate;
        requestRebateListParam.pageNum = page;
        // Page size is fixed at 20; callers choose only the page number.
        requestRebateListParam.pageSize = 20;
        requestModel.setParam(requestRebateListParam);
        executeRequest(requestModel, callBack);
    }

    public void loadBackDetail(String ucid, String backDate, int page, NetworkRequestCallBack callBack) {
        RebateDetailRequest requestModel = new RebateDetailRequest();
        requestModel.ucid = ucid;
        requestModel.backDate = backDate;
        requestModel.pageNum = page;
        requestModel.pageSize = 20;
        // The detail parameters go inside RebateDetailModel, the class registered above for the
        // detail path.
        RebateDetailModel rebateListModel = new RebateDetailModel();
        rebateListModel.setParam(requestModel);
        executeRequest(rebateListModel, callBack);
    }
}
