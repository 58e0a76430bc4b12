/*
 * Turns a clicked push's custom content into the right screen. init fills empty DcpsEnv settings,
 * and initEvent routes the INTENT_DATA_CONTENT extra or opens the splash when it is absent.
 * Routing requires login, then prefers pkg_content as an intent URI. Without linkData it
 * dispatches through the static msgType-to-adapter map. With linkData it chooses by msgType and
 * then linkTypeApp: adapter dispatch, an app or web deep link into MainTabActivity, or a detail
 * page. Empty or failing cases mostly end at the splash screen.
 */
package com.baidu.newbridge.baidupush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.activity.SplashActivity;
import com.baidu.newbridge.baidupush.adapter.AnalysisReportAdapter;
import com.baidu.newbridge.baidupush.adapter.PCCallPushAdapter;
import com.baidu.newbridge.baidupush.adapter.SchedulePushAdapter;
import com.baidu.newbridge.baidupush.adapter.StudioPushAdapter;
import com.baidu.newbridge.baidupush.adapter.StuffAuthorizationPushAdapter;
import com.baidu.newbridge.baidupush.adapter.SystemMsgPushAdapter2;
import com.baidu.newbridge.baidupush.adapter.TelephonePushAdapter;
import com.baidu.newbridge.baidupush.model.MessageDetailData;
import com.baidu.newbridge.mine.msgcenter.MsgCenterApi;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.push.BasePush;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class PushRouterActivity extends BaseFragActivity {
    /**
     * Keyed by MsgType id; each adapter gets the push's context, type, id and extData.
     */
    private static HashMap<Integer, BasePush> pushAdapters = new HashMap<>();

    static {
        pushAdapters.put(MsgType.BLKMessageType_Schedule.getId(), new SchedulePushAdapter());
        pushAdapters.put(MsgType.BLKMessageType_PCCall.getId(), new PCCallPushAdapter());
        pushAdapters.put(MsgType.BLKMessageType_System.getId(), new SystemMsgPushAdapter2());
        pushAdapters.put(MsgType.BLKMessageType_AnalysisMessage.getId(), new AnalysisReportAdapter());
        pushAdapters.put(MsgType.BLKMessageType_Studio.getId(), new StudioPushAdapter());
        pushAdapters.put(MsgType.BLKMessageType_StuffAuthorization.getId(), new StuffAuthorizationPushAdapter());
        pushAdapters.put(MsgType.BLKMessageType_Telephone400.getId(), new TelephonePushAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition is cleared before super.onCreate, so passing through this activity shows
        // no animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void initEvent() {
        Log.d("BDPushSDK", "init event here");
        Intent intent = getIntent();
        // Without content there is nothing to route, so the splash opens and this activity
        // finishes.
        if (intent != null && intent.hasExtra("INTENT_DATA_CONTENT")) {
            handlePushIntent(intent);
        } else {
            openSplash();
            finish();
        }
    }

    @Override
    protected void init() {
        Log.d("BDPushSDK", "init here");
        // Each value is set only when empty, so values already present are kept.
        if (TextUtils.isEmpty(DcpsEnv.getHost()))
            DcpsEnv.setHost(BridgeGatewayApi.getGatewayHost());
        if (DcpsEnv.getHttpHeader() == null || DcpsEnv.getHttpHeader().size() == 0)
            DcpsEnv.setHttpHeader(ApiHelperGateway.getHeaders());
        if (TextUtils.isEmpty(DcpsEnv.getLoginId()))
            DcpsEnv.setLoginId(AccountUtils.getLoginId());
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    private void handlePushIntent(Intent intent) {
        // Stops here when not logged in; login has already been started.
        if (ensureLoggedIn(context)) return;
        String customContent = intent.getStringExtra("INTENT_DATA_CONTENT");
        if (TextUtils.isEmpty(customContent)) {
            openSplash();
            return;
        }
        int msgType;
        try {
            JSONObject customObject = new JSONObject(customContent);
            JSONObject linkInfo = customObject.optJSONObject("linkData");
            String pkgContent = customObject.optString("pkg_content");
            // pkg_content takes precedence over linkData and msgType.
            if (!TextUtils.isEmpty(pkgContent)) {
                openIntentUri(context, pkgContent);
                return;
            }
            // Without linkData, the type alone decides the target through the adapter map.
            if (linkInfo == null) {
                dispatchByAdapter(customObject);
            } else {
                int linkTypeApp = linkInfo.optInt("linkTypeApp", -1);
                JSONObject extData = customObject.optJSONObject("extData");
                msgType = customObject.optInt("msgType", -1);
                // These two types ignore linkTypeApp: stuff-authorization goes to its adapter, and
                // the 400-telephone type opens the main tab with its content.
                if (msgType == MsgType.BLKMessageType_StuffAuthorization.getId()) {
                    dispatchByAdapter(customObject);
                    return;
                } else if (msgType == MsgType.BLKMessageType_Telephone400.getId()) {
                    openTelephone400Push(customObject);
                    return;
                }
                long msgId = customObject.optLong("msgId");
                // 3 is an app link, 2 a web link wrapped as a component URL, and 4 the message
                // detail page. 1, a missing value (-1) and any other value go to the adapter.
                switch (linkTypeApp) {
                    case 3:
                        openAppLink(linkInfo, extData, msgType, msgId);
                        break;
                    case 2:
                        openWebLink(linkInfo, extData, msgType, msgId);
                        break;
                    case 1:
                        dispatchByAdapter(customObject);
                        break;
                    case 4:
                        openMessageDetail(extData, msgId);
                        break;
                    default:
                        dispatchByAdapter(customObject);
                        break;
                }
                // Sent only on the linkData path, and only when the click happened with the app in
                // the background. An exception thrown by openAppLink skips it and lands in the
                // catch below.
                if (intent.getBooleanExtra("INTENT_IS_BACKGROUND", false)) {
                    JSONObject data = new JSONObject();
                    data.put("button_name", msgType);
                    SensorsDataAPI.sharedInstance().track("app_infocenter_push_messagetype", data);
                }
            }
        } catch (Exception e) {
            // Any JSON error, or an exception from openAppLink or openTelephone400Push, ends at
            // the splash screen.
            openSplash();
            e.printStackTrace();
        }
    }

    /**
     * Opens the splash page in a new, cleared task.
     */
    private void openSplash() {
        Intent splashIntent = new Intent(this, SplashActivity.class);
        splashIntent.putExtra("from_push", true);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(splashIntent);
    }

    /**
     * Only a non-empty extData content leads to the main tab, passed under
     * key_intent_telephone400_push with dialogs hidden; empty content opens the splash. A missing
     * extData throws here, and handlePushIntent catches that and opens the splash.
     */
    private void openTelephone400Push(JSONObject customContent) {
        JSONObject extData = customContent.optJSONObject("extData");
        String content = extData.optString("content", "");
        if (content.length() <= 0) {
            openSplash();
            return;
        }

        //add to main page
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("INTENT_HIDE_DIALOG", true);
        intent.putExtra("key_intent_telephone400_push", content);
        startActivity(intent);
    }

    /**
     * Opens the splash when msgType is missing (-1), when no adapter is registered for it, or when
     * extData is absent; otherwise the adapter handles it. msgId is 0 when missing.
     */
    private void dispatchByAdapter(JSONObject customContent) {
        int msgType = customContent.optInt("msgType", -1);
        Long msgId = customContent.optLong("msgId");
        JSONObject extData = customContent.optJSONObject("extData");
        if (msgType == -1) {
            openSplash();
        } else {
            BasePush pushAdapter = pushAdapters.get(msgType);
            if (pushAdapter != null && extData != null) {
                pushAdapter.handlePush(context, msgType, msgId, extData);
            } else {
                openSplash();
            }
        }
    }

    private void openWebLink(JSONObject linkData, JSONObject extData, int msgType, long msgId) {
        MsgCenterApi.markMsgRead(String.valueOf(msgId), null);
        String linkUrl = linkData.optString("linkUrlApp");
        if (TextUtils.isEmpty(linkUrl)) {
            openSplash();
            return;
        }
        try {
            StringBuilder appLinkBuilder = new StringBuilder();
            String url = PushUrlContractor.buildUrl(linkUrl, extData);
            String encodeUrl = URLEncoder.encode(url, "UTF-8");
            appLinkBuilder.append("aifanfan://component?url=");
            appLinkBuilder.append(encodeUrl);
            String title = getIntent().getStringExtra("INTENT_DATA_TITLE");
            if (!TextUtils.isEmpty(title)) {
                appLinkBuilder.append("&title=");
                appLinkBuilder.append(title);
            }
            //assemble intent
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("INTENT_HIDE_DIALOG", true);
            intent.putExtra("INTENT_LINK_APP_URL", appLinkBuilder.toString());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openSplash();
        }
    }

    /**
     * Unlike the web path, the URL is passed to MainTabActivity unwrapped. For the analysis-report
     * type, extData's JSON is URL-encoded and appended as an extData parameter: linkUrlApp p?id=1
     * with {"a":1} gives p?id=1&extData=%7B%22a%22%3A1%7D. Other types go through buildUrl.
     * Exceptions, including a null extData for the analysis type, propagate to handlePushIntent.
     */
    private void openAppLink(JSONObject linkData, JSONObject extData, int msgType, long msgId) throws Exception {
        MsgCenterApi.markMsgRead(String.valueOf(msgId), null);
        String linkUrl = linkData.optString("linkUrlApp");
        if (TextUtils.isEmpty(linkUrl)) {
            openSplash();
            return;
        }
        String url = msgType == MsgType.BLKMessageType_AnalysisMessage.getId() ? linkUrl + "&extData=" + URLEncoder.encode(extData.toString(), "UTF-8") : PushUrlContractor.buildUrl(linkUrl, extData);
        //assemble intent
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("INTENT_HIDE_DIALOG", true);
        intent.putExtra("INTENT_LINK_APP_URL", url);
        startActivity(intent);
    }

    /**
     * Builds a MessageDetailData from extData's title, content and createTime and opens
     * DetailPageActivity in a cleared task. The activity is flagged INTENT_FROM_PUSH so its back
     * handling can fall back to the main tab. A null extData throws inside the try and is
     * swallowed, so nothing opens after the message is marked read.
     */
    private void openMessageDetail(JSONObject extData, long msgId) {
        MsgCenterApi.markMsgRead(String.valueOf(msgId), null);

        String title;
        String content;
        String time;
        try {
            title = extData.optString("title");
            content = extData.optString("content");
            time = extData.optString("createTime");
            MessageDetailData dataObject = new MessageDetailData(title, content, time);
            Intent splashIntent = new Intent(context, DetailPageActivity.class);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            splashIntent.putExtra("INTENT_FROM_PUSH", true);
            splashIntent.putExtra("INTENT_PUSH_DATA", dataObject);
            startActivity(splashIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same contract as the receiver's version: true means login was started and the caller must
     * stop.
     */
    private boolean ensureLoggedIn(Context context) {
        if (!AccountUtils.isLogin()) {
            try {
                BaseFragActivity.closeApplication();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AccountUtils.startLogin(context, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Same filtering as the receiver's version: drops the selector, strips URI-grant flags and
     * starts only exported activities. Unlike that version, it adds no NEW_TASK flag.
     */
    private void openIntentUri(Context context, String intentUri) {
        if (TextUtils.isEmpty(intentUri)) return;
        try {
            Intent intent = Intent.parseUri(intentUri, 0);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            if (!isExportedActivity(context, intent)) return;
            intent.putExtra("from_push", true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isExportedActivity(Context context, Intent intent) {
        ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
        return info != null && info.exported;
    }
}
