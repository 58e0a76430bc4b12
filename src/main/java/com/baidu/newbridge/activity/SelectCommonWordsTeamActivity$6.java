package com.baidu.newbridge.activity;

import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.ManageCommonWordsTeamRequest;
import com.baidu.newbridge.utils.LogUtil;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

class SelectCommonWordsTeamActivity$6 implements IResponseListener {

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        // Acts only on a successful ManageCommonWordsTeamResponse. It posts 20753 so the open list
        // page reloads; any failure is ignored.
        if ((baseResponse instanceof ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse)
                && ((ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) baseResponse).isSuccess()) {
            LogUtil.i("SelectCommonWordsTeamActivity", "删除常用语成功");
            UIEvent.getInstance().notifications(20753);
        }
    }
}
