/*
 * Builds the POST request that saves one push-notification setting for the current user, and
 * parses its status reply. A caller picks a constructor by which values it has. The requester base
 * class then calls createSendData and createParser, and the fields set by the constructor are read
 * there. The body is one reqParam form field holding a JSON object. When no openSound was given,
 * its value is taken from the locally stored switch for the user's account.
 */
package com.baidu.newbridge.requests;

import android.text.TextUtils;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置推送需求
 */
public class SetPushSwitchRequest extends AbstractRequester {

    /**
     * Source-retained marker with no members: it documents that an int parameter takes one of the
     * type constants below, but it checks nothing at run time.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface EditType {

    }

    //type的取值：1表示消息提醒的开关，
    //2表示访客到访提醒的开关，3表示开始沟通提醒的开关,4表示消息提醒的声音，5表示访客到访的声音，6表示开始沟通的声音，
    // 7表示app上拉通知PC上的新消息提示 11 留言提醒
    //13 加服务站转接提醒

    /**
     * 消息提醒
     */
    public static final int PushEditTypeMessage = 1;
    /**
     * 访客到访提醒
     */
    public static final int PushEditTypeVisitorComming = 2;
    /***
     * 开始沟通提醒
     */
    public static final int PushEditTypeBegingCommunication = 3;
    /***
     * 消息提醒 声音
     */
    public static final int PushEditTypeMessageViberation = 4;
    /***
     * 访客到访 提醒
     */
    public static final int PushEditTypeVisitorCommingViberation = 5;
    /***
     * 开始沟通 提醒
     */
    public static final int PushEditTypeBegingCommunicationViberation = 6;

    /**
     * 留言
     */
    public static final int PushEditTypeGuestBook = 11;

    /***
     * app上拉通知PC上的新消息
     */
    public static final int AppPcNotify = 7;

    /**
     * 服务站转接提醒
     */
    public static final int PushEditTypeVstTransfer = 13;

    private int type;

    private int soundSwitch;

    /**
     * Sent as "data" only when non-empty, so constructors that leave it null omit the key.
     */
    private String soundName;

    private String bpId;

    /**
     * Sent as "openSound" when non-empty; otherwise createSendData derives it from local settings
     * for types 1 to 3.
     */
    private String openSound;

    /**
     * Only the first constructor sets it; a null or empty value is sent as an empty string.
     */
    private String mac;

    public static final String OPEN_SHOCK_CHECK_DEFAULT = "1";

    public static final String CLOSE_CHECK_DEFAULT = "none";

    /**
     * @param type1       {@link EditType}
     * @param soundSwitch 1 开关打开 0 关闭
     */
    public SetPushSwitchRequest(@EditType int type1, int soundSwitch, String bpId, String mac) {
        this.type = type1;
        this.soundSwitch = soundSwitch;
        this.bpId = bpId;
        this.mac = mac;
    }

    /***
     * @param type      {@link EditType}
     * @param openSound 声音开关
     * @param soundName 声音覆盖none表示关闭，0表示默认，其它的都是自定义
     */
    public SetPushSwitchRequest(@EditType int type, String openSound, String soundName, String bpId) {
        this.type = type;
        this.openSound = openSound;
        this.soundName = soundName;
        this.bpId = bpId;
    }

    /***
     * @param type      {@link EditType}
     * @param soundName 声音覆盖
     */
    public SetPushSwitchRequest(@EditType int type, String soundName, String bpId) {
        this.type = type;
        this.soundName = soundName;
        this.bpId = bpId;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData httpRequestData = new HttpRequestData();
        httpRequestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "clientinfo/edit.action");
        httpRequestData.setAppUrl(true);
        httpRequestData.setGet(false);
        // Read on each build, so the cookie and the openSound fallback follow whoever is logged in
        // at send time; with no user, neither is added.
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (user != null) {
            String ticket = user.getToken();
            // The cookie joins the session token and the user id, e.g. token abc and uid 42 give
            // "__cookies_token__=abc;USERID=42".
            String cookie = new StringBuffer().append("__cookies_token__=").append(ticket).append(";")
                    .append("USERID=").append(user.getUid()).toString();
            httpRequestData.setCookie(cookie);
        }
        httpRequestData.addHeader("data-type", "json");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            if (!TextUtils.isEmpty(soundName)) {
                jsonObject.put("data", soundName);
            }
            jsonObject.put("bpid", bpId);
            jsonObject.put("mac", !TextUtils.isEmpty(mac) ? mac : "");
            // An explicit openSound wins; only when it is null or empty does the switch below look
            // up the stored state.
            if (!TextUtils.isEmpty(openSound)) {
                jsonObject.put("openSound", openSound);
            } else {
                if (user != null) {
                    String account = user.getAccount();
                    // Only the message, visitor-arrival and start-communication types get a
                    // derived value, "1" for on or "0" for off. For example, type 2 with visitor
                    // push on sends openSound "1", while type 11 sends no openSound key.
                    switch (this.type) {
                        case PushEditTypeMessage:
                            boolean isOpen = CommunSettingLogic.getInstance().isMsgPushOpen(account);
                            jsonObject.put("openSound", isOpen ? "1" : "0");
                            break;
                        case PushEditTypeVisitorComming:
                            boolean isFangKe = CommunSettingLogic.getInstance().isVisitorPushOpen(account);
                            jsonObject.put("openSound", isFangKe ? "1" : "0");
                            break;
                        case PushEditTypeBegingCommunication:
                            boolean isKaiShi = CommunSettingLogic.getInstance().isCommunPushOpen(account);
                            jsonObject.put("openSound", isKaiShi ? "1" : "0");
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; the keys put before it are still sent.
            e.printStackTrace();
        }

        // The whole JSON object travels as one form field, e.g.
        // reqParam={"type":1,"data":"0","bpid":"...","mac":""}.
        httpRequestData.addPostParam("reqParam", jsonObject.toString());

        return httpRequestData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(SetPushSwitchResponse.class);
    }

    public static class SetPushSwitchResponse extends BaseResponse {

        /**
         * Starts at -1, so a reply without a status field counts as failure; only 0 is success.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }
    }

}
