/*
 * Routes a message-center message to a native screen or to an H5 or component page. There are two
 * entry points: doAction from the hybrid bridge and dispatch from JumpModule. Both read
 * msgObject.linkTypeApp and branch on it: 2 and 3 open links (dispatch only), 4 opens a plain
 * detail page, and other values go to dispatchMessage, which switches on the MsgType found for
 * msgTypeId. Small helpers parse the extData JSON text with fastjson to get the related id,
 * relation type and owner type. Failures inside the entry points are caught and printed, so a bad
 * message opens nothing.
 */
package com.baidu.newbridge.bnjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baidu.cid.plugin.sdk.platform.utils.GsonUtils;
import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.Pages;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.activity.PluginContainerActivity;
import com.baidu.newbridge.activity.SplashActivity;
import com.baidu.newbridge.baidupush.DetailPageActivity;
import com.baidu.newbridge.baidupush.PushUrlContractor;
import com.baidu.newbridge.baidupush.model.MessageDetailData;
import com.baidu.newbridge.common.WebViewActivity;
import com.baidu.newbridge.desktop.functions.PluginUtils;
import com.baidu.newbridge.home.HomeApi;
import com.baidu.newbridge.mine.centernum.CenterNumDetailActivity;
import com.baidu.newbridge.mine.centernum.model.CenterNumMsgModel;
import com.baidu.newbridge.mine.invalidclues.RebateBillActivity;
import com.baidu.newbridge.mine.invalidclues.model.RebateClueModel;
import com.baidu.newbridge.mine.msgcenter.SystemMsgDetailActivity;
import com.baidu.newbridge.mine.msgcenter.model.AllocateMessageModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.mine.msgcenter.model.SystemMsgModel;
import com.baidu.newbridge.mine.notice.NoticeDetailActivity;
import com.baidu.newbridge.mine.notice.model.NoticeMsgModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleMsgModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleDetailActivity;
import com.baidu.newbridge.scrumdomain.client.customer.model.OnCheckAuthListener;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CheckAuthUtils;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.MiningFeatureAuthManager;
import com.baidu.newbridge.swan.activity.SwanContainerActivity;
import com.baidu.newbridge.swan.extension.action.page.JumpModule;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.BNJSUtil;
import com.baidu.newbridge.utils.JsonParamsHelper;
import com.baidu.newbridge.utils.PreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心-跳转到原生页面
 */
public class MsgCenterJumpNativeAction extends BaseAction implements JumpModule {

    /**
     * Bridge entry point. linkTypeApp 2 and 3 do nothing here, 4 opens the detail page, and any
     * other value goes to dispatchMessage with the container's activity and content view. That
     * includes 0 when the key is absent. A missing msgObject makes getJSONObject throw, which is
     * caught and printed.
     */
    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, s);
        try {
            JSONObject msgObject = jsonObject.getJSONObject("msgObject");
            int lincType = msgObject.optInt("linkTypeApp");
            switch (lincType) {
                case 2:
                case 3:
                    break;
                case 4:
                    openDetailPage(hybridContainer.getActivityContext(), hybridContainer.getContentView(), new AffDialog(), msgObject);
                    break;
                default:
                    dispatchMessage(hybridContainer.getActivityContext(), hybridContainer.getContentView(), new AffDialog(), msgObject);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * JumpModule entry point. Unlike doAction, it opens URLs for link types 2 and 3, and it uses
     * SplashActivity.getTopActivity() as the context, with that activity's decor view as the root
     * view.
     */
    @Override
    public void dispatch(Context context, String scheme, JSONObject jsonParams) {
        try {
            JSONObject msgObject = jsonParams.getJSONObject("msgObject");
            int lincType = msgObject.optInt("linkTypeApp");
            // optJSONObject returns null when extData is absent or is a string rather than an
            // object; the link openers receive that value as is.
            JSONObject extData = msgObject.optJSONObject("extData");
            int msgType = msgObject.optInt("msgType", -1);
            long msgId = msgObject.optLong("msgId");
            switch (lincType) {
                case 2:
                    openH5Link(context, msgObject, extData, msgType, msgId);
                    break;
                case 3:
                    openPushLink(context, msgObject, extData, msgType, msgId);
                    break;
                case 4:
                    Activity activity = SplashActivity.getTopActivity();
                    // Type 4 is shown only when the top activity is a SwanContainerActivity; any
                    // other top activity opens nothing.
                    if (activity instanceof SwanContainerActivity) {
                        openDetailPage(activity, activity.getWindow().getDecorView(), new AffDialog(), msgObject);
                    }
                    break;
                default:
                    // The default branch uses the top activity without a type check; a failure
                    // while reaching its window is caught below.
                    activity = SplashActivity.getTopActivity();
                    dispatchMessage(activity, activity.getWindow().getDecorView(), new AffDialog(), msgObject);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads relType from the extData text and returns "" when extData is empty or unparseable.
     * Callers test the result with TextUtils.isEmpty, so an absent key takes the same path as an
     * empty one.
     */
    private String getRelType(String extData) {
        String relType = "";
        try {
            if (!TextUtils.isEmpty(extData)) {
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(extData);
                if (obj != null) {
                    relType = obj.getString("relType");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return relType;
    }

    private Long parseRelaId(String extData) {
        // Starts at -1 and stays -1 when extData is empty, unparseable, lacks relaId or holds a
        // non-numeric value, because Long.parseLong throws and the catch keeps this value. For
        // example, {"relaId":"123"} gives 123. Callers act only on results above 0.
        long retId = -1;
        try {
            if (!TextUtils.isEmpty(extData)) {
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(extData);
                if (obj != null) {
                    String relId = obj.getString("relaId");
                    retId = Long.parseLong(relId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Long(retId);
    }

    /**
     * 获取负责人类型
     */
    private String mapOwnerType(String extData) {
        // Inverts the ownerType flag for the leads URL: 1 maps to "0" and 0 maps to "1". Any other
        // number, a missing key or bad JSON keeps this default "0". For example, {"ownerType":"0"}
        // returns "1".
        String ownerType = "0";
        try {
            if (!TextUtils.isEmpty(extData)) {
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(extData);
                if (obj != null) {
                    int type = Integer.parseInt(obj.getString("ownerType"));
                    if (type == 1) {
                        ownerType = "0";
                    } else if (type == 0) {
                        ownerType = "1";
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ownerType;
    }

    /**
     * Link type 3. Analysis messages append the URL-encoded extData JSON as an extData parameter:
     * "x?a=1" with {"k":1} becomes "x?a=1&extData=%7B%22k%22%3A1%7D". All other types go through
     * PushUrlContractor.buildUrl. An empty linkUrlApp opens nothing, and a null extDataObject on
     * the analysis path throws inside the try, so nothing opens.
     */
    private void openPushLink(final Context context, JSONObject msgObject, JSONObject extDataObject, int msgType, long msgId) {
        String linkUrlApp = msgObject.optString("linkUrlApp");
        String url = "";
        if (TextUtils.isEmpty(linkUrlApp)) {
            return;
        }
        try {
            if (msgType == MsgType.BLKMessageType_AnalysisMessage.getId()) {
                url = linkUrlApp + "&extData=" + URLEncoder.encode(extDataObject.toString(), "UTF-8");
            } else {
                url = PushUrlContractor.buildUrl(linkUrlApp, extDataObject);
            }
            if (!TextUtils.isEmpty(url)) {
                Pages.open(context, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void openH5Link(final Context context, JSONObject msgObject, JSONObject extDataObject, int msgType, long msgId) {
        String linkUrlApp = msgObject.optString("linkUrlApp");
        if (TextUtils.isEmpty(linkUrlApp)) {
            return;
        }
        try {
            StringBuilder command = new StringBuilder();
            String fileUrlEncode = URLEncoder.encode(PushUrlContractor.buildUrl(linkUrlApp, extDataObject), "UTF-8");
            command.append("aifanfan://component?").append("url=")
                    .append(fileUrlEncode);
            if (!TextUtils.isEmpty(command.toString())) {
                Pages.open(context, command.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows title, content and createTime from extData in DetailPageActivity. optString returns
     * the JSON text of extData whether it was sent as an object or as a string.
     */
    private void openDetailPage(final Activity context, View rootView, AffDialog affDialog, JSONObject msgObject) {
        String extData = msgObject.optString("extData");
        // With no extData there is nothing for the detail page, so the message is routed by its
        // type instead.
        if (TextUtils.isEmpty(extData)) {
            dispatchMessage(context, rootView, affDialog, msgObject);
            return;
        }
        try {
            JSONObject json = new JSONObject(extData);
            String title = json.optString("title");
            String content = json.optString("content");
            String createTime = json.optString("createTime");
            MessageDetailData data = new MessageDetailData(title, content, createTime);
            Intent intent = new Intent(context, DetailPageActivity.class);
            intent.putExtra("INTENT_PUSH_DATA", data);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            dispatchMessage(context, rootView, affDialog, msgObject);
        }
    }

    /**
     * Main router for message types: msgTypeId is mapped through MsgType.fromId, and the switch
     * opens the matching screen. custId and relType come from extData and are used only by the
     * customer-related cases. A model that parses to null ends the method without opening
     * anything. Exceptions in the switch are caught, but the bodies of the auth callbacks are
     * outside this try.
     */
    public void dispatchMessage(final Activity context, View rootView,
                                AffDialog affDialog, JSONObject msgObject) {
        try {
            String extData = msgObject.optString("extData");
            Long custId = parseRelaId(extData);
            String relType = getRelType(extData);
            int msgTypeId = msgObject.optInt("msgTypeId");
            String title = msgObject.optString("msgTitle");
            MsgType type = MsgType.fromId(msgTypeId);
            Intent intent;
            ScheduleMsgModel scheduleMsgModel;
            NoticeMsgModel noticeMsgModel;
            switch (type) {
                case BLKMessageType_CenteNumber:
                    final CenterNumMsgModel centerNumModel = GsonUtils.fromJson(extData,
                            CenterNumMsgModel.class);
                    if (centerNumModel == null) {
                        return;
                    }
                    intent = new Intent(context, CenterNumDetailActivity.class);
                    intent.putExtra("INTENT_CENTERNUM_DATA", centerNumModel);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    break;
                case BLKMessageType_NewTrends:
                    // On both routes below, extData is left in the static field
                    // PluginUtils.extraFeedArgs.
                    PluginUtils.extraFeedArgs = extData;
                    //nuomi aifanfan
                    String server = PreferencesUtil.getString("pref_key_bnjs_server", "");
                    // Only "nuomi" takes the plugin-container route. "aifanfan", the empty default
                    // and any other value open the fe-feed component. If encoding fails, feedArgs
                    // stays null and the URL is still built.
                    switch (server) {
                        case "aifanfan":
                        default:
                            String feedArgs = null;
                            try {
                                feedArgs = URLEncoder.encode(extData, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Pages.open(context, BNJSUtil.buildComponentDetailUrl("fe-feed", "feedNews", JsonParamsHelper.toJsonString(HomeApi.buildRequestParams()), feedArgs));
                            break;
                        case "nuomi":
                            intent = new Intent(context, PluginContainerActivity.class);
                            intent.putExtra("plugin_bundle",
                                    PluginUtils.buildPluginBundle("file:///android_asset/plugin/100/index.html",
                                            "100",
                                            7L,
                                            "业界动态", "", context));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                            break;
                    }
                    // The feed click is tracked after either route.
                    TrackUtil.trackEvent("app_100500", "home_feed_click");

                    break;
                case BLKMessageType_Studio:
                    //内容学园
                    Pages.open(context, "college-news", "featuredCollege");
                    break;
                case BLKMessageType_FollowRemind:
                    //跟进提醒
                    if (custId > 0) {
                        if (!TextUtils.isEmpty(relType)) {
                            if (relType.equals(MsgListModel.RELTYPE_POT_CUST)) {
                                //潜在客户
                                CheckAuthUtils.checkAuth(context, new AffDialog(), true, custId, new OnCheckAuthListener() {
                                    @Override
                                    public void onAuthSuccess(Object data) {
                                        String url = CustomerH5Utils.buildCustomerDetailUrl("0", String.valueOf(custId));
                                        Pages.open(context, url);
                                    }

                                    @Override
                                    public void onAuthFail() {

                                    }
                                });
                            } else if (relType.equals(MsgListModel.RELTYPE_CUST)) {
                                String url = CustomerH5Utils.buildCustomerDetailUrl("1", String.valueOf(custId));
                                Pages.open(context, url);
                            }
                        } else {
                            CheckAuthUtils.checkAuth(context, new AffDialog(), true, custId, new OnCheckAuthListener() {
                                @Override
                                public void onAuthSuccess(Object data) {
                                    String url = CustomerH5Utils.buildCustomerDetailUrl("0", String.valueOf(custId));
                                    Pages.open(context, url);
                                }

                                @Override
                                public void onAuthFail() {

                                }
                            });
                        }
                    }
                    break;
                case BLKMessageType_NewPotential:
                    //新客入库
                    if (custId > 0 && extData != null) {
                        // ownerType is computed before the auth call and captured by the callback
                        // for the leads detail URL.
                        final String ownerType = mapOwnerType(extData);
                        CheckAuthUtils.checkAuth(context, new AffDialog(), true, custId,
                                new OnCheckAuthListener() {
                                    @Override
                                    public void onAuthSuccess(Object data) {
                                        String leadsUrl = CustomerH5Utils.buildLeadsDetailUrl("0",
                                                String.valueOf(custId), ownerType);
                                        Pages.open(context, leadsUrl);
                                    }

                                    @Override
                                    public void onAuthFail() {

                                    }
                                });
                    }
                    break;
                case BLKMessageType_AllocateNotice:
                    //分配通知
                    if (extData != null) {
                        AllocateMessageModel model = GsonUtils.fromJson(extData,
                                AllocateMessageModel.class);
                        // The sales-leads URL is built from the target pool code and the search
                        // conditions, serialized back to JSON.
                        String url = CustomerH5Utils.buildSalesLeadUrl(model.getTargetLeadsPoolCode(),
                                GsonUtils.toJson(model.getSearchConditions()));
                        Pages.open(context, url);
                    }
                    break;
                case BLKMessageType_Schedule:
                    //日程提醒
                    scheduleMsgModel = GsonUtils.fromJson(extData, ScheduleMsgModel.class);
                    if (scheduleMsgModel == null) {
                        return;
                    }
                    intent = new Intent(context, ScheduleDetailActivity.class);
                    intent.putExtra("INTENT_SCHEDULE_ID", scheduleMsgModel.getScheduleId());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    TrackUtil.trackEvent("app_102214", "msg_schedule_detail_pv");
                    break;
                case BLKMessageType_Notice:
                    //内部通知
                    noticeMsgModel = GsonUtils.fromJson(extData, NoticeMsgModel.class);
                    if (noticeMsgModel == null) {
                        return;
                    }
                    intent = new Intent(context, NoticeDetailActivity.class);
                    intent.putExtra("INTENT_NOTICE_ID", noticeMsgModel.getId());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    break;
                case BLKMessageType_Visit:
                    //更新新客拜访
                    if (custId > 0) {
                        // Visits reuse the caller's AffDialog, whereas the other auth checks in
                        // this switch create a new one.
                        checkAuthAndOpenCustomer(context, affDialog, custId);
                    }
                    break;
                case BLKMessageType_NewAppointment:
                    //新增预约点客
                    if (custId > 0) {
                        // New appointments open the same customer URLs as follow-up reminders but
                        // skip checkAuth. The click is tracked even when custId is not positive.
                        if (!TextUtils.isEmpty(relType)) {
                            if (relType.equals(MsgListModel.RELTYPE_POT_CUST)) {
                                //潜在客户
                                String url = CustomerH5Utils.buildCustomerDetailUrl("0", String.valueOf(custId));
                                Pages.open(context, url);
                            } else if (relType.equals(MsgListModel.RELTYPE_CUST)) {
                                String url = CustomerH5Utils.buildCustomerDetailUrl("1", String.valueOf(custId));
                                Pages.open(context, url);
                            }
                        } else {
                            String url = CustomerH5Utils.buildCustomerDetailUrl("0", String.valueOf(custId));
                            Pages.open(context, url);
                        }
                    }
                    TrackUtil.trackEvent("app_100500", "home_appointment_click");
                    break;
                case BLKMessageType_AnalysisMessage:
                    //数商分析报告
                    Pages.open(context, "aifanfan://component?compid=fe-analyze&comppage=analysisReportsList" + "&entrance=" + "homePage");
                    break;
                case BLKMessageType_RebateBill:
                    //新回款账单
                    if (MiningFeatureAuthManager.hasInvalidLeadsRedemptionDetail()) {
                        final RebateClueModel repaymentRemindModel = GsonUtils.fromJson(extData,
                                RebateClueModel.class);
                        if (repaymentRemindModel == null) {
                            return;
                        }
                        intent = new Intent(context, RebateBillActivity.class);
                        intent.putExtra("back_date", repaymentRemindModel.backDate);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToast("因您的使用权限发生变化，暂无法查看赔付信息");
                    }
                    break;
                case BLKMessageType_System:
                    openSystemMessage(context, extData);
                    break;
                case BLKMessageType_OpportunityNotify:
                    // 商机通知
                    intent = new Intent(context, MainTabActivity.class);
                    intent.putExtra("OPPORTUNITY", true);
                    intent.putExtra("INTENT_SHOW_PAGE", 2);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    break;
                // Message types not listed above open nothing.
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * messageType 220 shows the parsed model itself in SystemMsgDetailActivity. Any other type
     * needs a non-empty linkUrl, which opens with its linkTitle in WebViewActivity; without one,
     * nothing happens.
     */
    private void openSystemMessage(Activity activity, String extData) {
        try {
            SystemMsgModel model = GsonHelper.fromJson(extData, SystemMsgModel.class);
            if (model == null) {
                return;
            }
            Intent intent = new Intent();
            if (model.messageType == 220) {
                intent.setClass(activity, SystemMsgDetailActivity.class);
                intent.putExtra("INTENT_MSG_MODEL", model);
            } else {
                if (TextUtils.isEmpty(model.linkUrl)) {
                    return;
                }
                intent.setClass(activity, WebViewActivity.class);
                intent.putExtra("INTENT_URL", model.linkUrl);
                intent.putExtra("INTENT_TITLE", model.linkTitle);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the customer detail URL with "0" only after checkAuth succeeds; a failed check does
     * nothing here.
     */
    private void checkAuthAndOpenCustomer(final Activity activity, AffDialog affDialog, final long customerId) {
        CheckAuthUtils.checkAuth(activity, affDialog, true, customerId, new OnCheckAuthListener() {
            @Override
            public void onAuthSuccess(Object data) {
                String url = CustomerH5Utils.buildCustomerDetailUrl("0", String.valueOf(customerId));
                Pages.open(activity, url);
            }

            @Override
            public void onAuthFail() {

            }
        });
    }

}
