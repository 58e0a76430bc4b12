/*
 * Loads the per-user mobile notification configuration and exposes it through on/off queries.
 * createSendData posts the user id as JSON in reqParam, with the session cookie. JsonParser fills
 * ReceptionStatusData with string flags. Its helper methods turn those strings into booleans under
 * differing rules: some treat only "1" as on, others treat anything but "0" (or "none") as on.
 */
package com.baidu.newbridge.requests;

import android.text.TextUtils;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接待配置
 */
public class GetReceptionStatusRequest extends AbstractRequester {

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData hrd = new HttpRequestData();
        hrd.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "client/getMobileConfig.action");
        hrd.setAppUrl(true);
        hrd.setGet(false);
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if(user != null){
            // The cookie uses the same __cookies_token__=<token>;USERID=<uid> format, built by
            // string concatenation.
            hrd.setCookie("__cookies_token__=" + user.getToken() + ";" + "USERID=" + user.getUid());
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // When logged out or the uid is empty, userId is sent as "" rather than omitted.
            String userId = user != null ? user.getUid() : null;
                jsonObject.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        hrd.addPostParam("reqParam",jsonObject.toString());
        return hrd;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetReceptionStatusResponse.class);
    }

    public static class GetReceptionStatusResponse extends BaseResponse {
        /**
         * Defaults to 0, unlike the sibling responses that start at -1, so a reply without a
         * status field passes isSuccess.
         */
        public int status;
        public ReceptionStatusData data;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

        public static class ReceptionStatusData {
            public String appNotify; // 是否接受推送通知
            public String talkShock; // 会话震动开关
            public String notifyShock; // 通知震动开关
            public String contentShock; // 内容震动开关
            public String talkSound; // 会话铃声
            public String notifySound; // 通知铃声
            public String contentSound; // 消息通知铃声
            public String fileWdownloadUrl; // BCS地址
            public String contentSoundOpen; //!<是否显示推送民下标，（0不显示，其他显示）
            public String notifySoundOpen; //!<是否显示推送民下标，（0不显示，其他显示）
            public String talkSoundOpen; //!<是否显示推送民下标，（0不显示，其他显示）
            public String newGuestBookSoundOpen; // 新留言提示音开关，0关闭；其他开启
            public String vstTransferSoundOpen; //访客转接提示音开关，0关闭，其他开启
            public String canNotify;
            public String notifyInterval;
            public String antiPhish;
            public String phoneRegexp;
            public List<ConfigStatus> auth;

            //是否开启推送
            public boolean isAppNotifyOpen() {
                // Opt-out rule: null or any value other than "0" counts as enabled, so a missing
                // field means notifications are on.
                return !"0".equals(appNotify);
            }

            //是否开启会话震动
            public boolean isTalkShockOpen() {
                // Opt-in rule: only the exact string "1" is on; null, "0" and anything else are
                // off. The two shock checks below follow the same rule.
                return "1".equals(talkShock);
            }

            //是否开启通知震动
            public boolean isNotifyShockOpen() {
                return "1".equals(notifyShock);
            }

            //是否开启消息震动
            public boolean isContentShockOpen() {
                return "1".equals(contentShock);
            }

            //打开会话提示音
            public boolean isTalkSoundOpen() {
                // On unless the value is "0" or "none", ignoring case. Null counts as on, because
                // equalsIgnoreCase(null) returns false. Example: "NONE" gives off and "ding" gives
                // on. The notify and content checks below follow the same rule.
                return !"0".equalsIgnoreCase(talkSound) && !"none".equalsIgnoreCase(talkSound);
            }

            /**
             * The same string that gates the switch above is returned as the sound name.
             */
            public String getTalkSoundTitle() {
                return talkSound;
            }

            //打开通知提示音
            public boolean isNotifySoundOpen() {
                return !"0".equalsIgnoreCase(notifySound) && !"none".equalsIgnoreCase(notifySound);
            }

            public String getNotifySoundTitle() {
                return notifySound;
            }

            //打开内容提示音
            public boolean isContentSoundOpen() {
                return !"0".equalsIgnoreCase(contentSound) && !"none".equalsIgnoreCase(contentSound);
            }

            public String getContentSoundTitle() {
                return contentSound;
            }

            //消息推送
            public String getContentPushOpen() {
                return contentSoundOpen;
            }

            public void setContentPushOpen(String contentPushSoundOpen) {
                this.contentSoundOpen = contentPushSoundOpen;
            }


            //通知推送
            public String getNotifyPushOpen() {
                return notifySoundOpen;
            }

            public void setNotifyPushOpen(String notifyPushSoundOpen) {
                this.notifySoundOpen = notifyPushSoundOpen;
            }

            //会话推送
            public String getTalkPushOpen() {
                return talkSoundOpen;
            }

            public void setTalkPushOpen(String talkPushSoundOpen) {
                this.talkSoundOpen = talkPushSoundOpen;
            }

            /**
             * Returns the raw string without converting it; per the field's comment, "0" means
             * off.
             */
            public String getNewGuestBookSoundOpen() {
                return newGuestBookSoundOpen;
            }

            public void setNewGuestBookSoundOpen(String openstatus) {
                this.newGuestBookSoundOpen = openstatus;
            }

            public String getVstTransferSoundOpen() {
                return vstTransferSoundOpen;
            }

            public void setVstTransferSoundOpen(String vstTransferSoundOpen) {
                this.vstTransferSoundOpen = vstTransferSoundOpen;
            }

            public String getFileWdownloadUrl() {
                return fileWdownloadUrl;
            }

            /**
             * One entry of the auth list. forbidReception, resourceType and scope arrive as ints,
             * and the other fields as strings.
             */
            public static class ConfigStatus {
                public String category;
                public String dependOn;
                public String description;
                public int forbidReception;
                public String resourceId;
                public String resourceName;
                public int resourceType;
                public int scope;
            }
        }

    }
}
