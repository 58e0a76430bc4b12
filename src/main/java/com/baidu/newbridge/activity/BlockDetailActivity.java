/*
 * Shows the details of one blocked visitor and lets the user lift the block. The caller passes an
 * int extra "type" and a serializable extra "object". Type 1 means a BlockedId visitor record; any
 * other value, including a missing extra, means a BlockedIp record. getDetailItems turns that
 * record into labelled rows for the list. The unblock button sends the matching unblock request,
 * reports statistics and tracks the click, and a successful reply closes the screen.
 */
package com.baidu.newbridge.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.BrowseVisitorDetailAdapter;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.MsgDetailListBottomBean;
import com.baidu.newbridge.requests.GetBlockedIdListRequest;
import com.baidu.newbridge.requests.GetBlockedIpListRequest;
import com.baidu.newbridge.requests.UnblockVisitorIpRequest;
import com.baidu.newbridge.requests.UnblockVisitorRequest;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.TimeUtils;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockDetailActivity extends BaseFragActivity {
    /**
     * Both views are looked up in prepareHeaderView, which the base onCreate runs before initEvent
     * attaches the click listener.
     */
    ListView listView;
    View unblockButton;

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {
        unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the same extras as getDetailItems, so the request targets the record shown
                // on screen.
                if (getIntent().getIntExtra("type", -1) == 1) {
                    GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId =
                            (GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId) getIntent().getSerializableExtra("object");
                    StatUtil.reportClickEvent("block_cancle_in_vst_detail");
                    unblockVisitor(blockedId);
                } else {
                    GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp =
                            (GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp) getIntent().getSerializableExtra("object");
                    StatUtil.reportClickEvent("block_cancle_in_ip_detail");
                    unblockVisitorIp(blockedIp);
                }
                // The click is tracked with the button label as soon as the request starts,
                // whatever its outcome.
                trackButtonClick("解除屏蔽");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);;
            }
        });
    }

    @Override
    public void prepareHeaderView() {
        listView = findViewById(R.id.block_detail_list);
        unblockButton = findViewById(R.id.add_to_blacklist);
        BrowseVisitorDetailAdapter detailAdapter = new BrowseVisitorDetailAdapter(this,
                getDetailItems());
        listView.setAdapter(detailAdapter);
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_block_detail;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    public List<BaseMsgDetailListItemBean> getDetailItems() {
        // The default of -1 sends a missing type to the IP branch. Each cast assumes "object"
        // holds the record type that matches "type".
        if (getIntent().getIntExtra("type", -1) == 1) {
            GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId =
                    (GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId) getIntent().getSerializableExtra("object");
            return buildIdDetailItems(blockedId);
        } else {
            GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp =
                    (GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp) getIntent().getSerializableExtra("object");
            return buildIpDetailItems(blockedIp);
        }

    }


    public List<BaseMsgDetailListItemBean> buildIpDetailItems(GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp) {
        List<BaseMsgDetailListItemBean> items = new ArrayList<>();

        items.add(new MsgDetailListBottomBean(blockedIp.ip, "IP地址"));
        // date must be decimal text; Long.parseLong throws NumberFormatException otherwise.
        items.add(new MsgDetailListBottomBean(TimeUtils.formatDateDisplay(Long.parseLong(blockedIp.date)), "屏蔽时间"));
        // Concatenating with an empty string shows a null operator as the text "null" instead of
        // failing.
        items.add(new MsgDetailListBottomBean("" + blockedIp.username, "操作人"));

        // An empty or null cause is replaced by the "none" label, and the replacement is written
        // back into the passed object.
        if (TextUtils.isEmpty(blockedIp.cause)) {
            blockedIp.cause = "无";
        }
        items.add(new MsgDetailListBottomBean(blockedIp.cause, "屏蔽原因"));
        return items;
    }

    public List<BaseMsgDetailListItemBean> buildIdDetailItems(GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockedId) {
        List<BaseMsgDetailListItemBean> items = new ArrayList<>();
        items.add(new MsgDetailListBottomBean(blockedId.bid, "访客ID"));
        items.add(new MsgDetailListBottomBean(blockedId.siteUrl, "对应站点"));
        // Unlike the IP record, the block time is shown as the raw string it arrived in.
        items.add(new MsgDetailListBottomBean(blockedId.blockTime, "屏蔽时间"));
        items.add(new MsgDetailListBottomBean("" + blockedId.waiter, "操作人"));

        if (TextUtils.isEmpty(blockedId.blockCause)) {
            blockedId.blockCause = "无";
        }
        items.add(new MsgDetailListBottomBean(blockedId.blockCause, "屏蔽原因"));

        return items;
    }


    public void unblockVisitor(GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId blockId) {
        // The record id is sent as a string. On success a toast confirms the change and the screen
        // finishes, returning to the caller.
        UnblockVisitorRequest request = new UnblockVisitorRequest("" + blockId.id);
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                // A response of any other type counts as a failure. A failed response shows the
                // server's status text as a long toast when there is one, and a generic failure
                // message otherwise.
                if (response instanceof UnblockVisitorRequest.UnblockVisitorResponse) {
                    if (((UnblockVisitorRequest.UnblockVisitorResponse) response).isSuccess()) {
                        Toast.makeText(BlockDetailActivity.this, "解除屏蔽成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(response.getStatusInfo())) {
                            Toast.makeText(BlockDetailActivity.this, response.getStatusInfo().replaceAll("<\br>", "\n"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BlockDetailActivity.this, "解除屏蔽失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(BlockDetailActivity.this, "解除屏蔽失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void unblockVisitorIp(GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp blockedIp) {
        // Same flow as unblockVisitor, but for an IP record, checking for the response type of
        // UnblockVisitorIpRequest.
        UnblockVisitorIpRequest request = new UnblockVisitorIpRequest("" + blockedIp.id);
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                if (response instanceof UnblockVisitorIpRequest.UnblockVisitorResponse) {
                    if (((UnblockVisitorIpRequest.UnblockVisitorResponse) response).isSuccess()) {
                        Toast.makeText(BlockDetailActivity.this, "解除屏蔽成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(response.getStatusInfo())) {
                            Toast.makeText(BlockDetailActivity.this, response.getStatusInfo().replaceAll("<\br>", "\n"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BlockDetailActivity.this, "解除屏蔽失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(BlockDetailActivity.this, "解除屏蔽失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void trackButtonClick(String buttonName) {
        // Empty names are not tracked. If adding the property throws, the exception is printed and
        // the event is still sent, without that property.
        if (TextUtils.isEmpty(buttonName)) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("button_name",buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_shielding_management",properties);
    }


}
