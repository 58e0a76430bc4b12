/*
 * Saves one push switch to the server, together with the sound file chosen for that push type and
 * the device's push channel id, and reports the outcome through an optional SaveSettingListener.
 * Nothing is sent when no channel id is available.
 */
package com.baidu.newbridge.mine.notifysetting;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.requests.SetPushSwitchRequest;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

public class NotifySoundSetHelper {

    /**
     * pushType picks the stored sound setting: 1 reads getSoundSetting, 2 getVisitorSoundSetting
     * and 3 getCommunSoundSetting, while any other value leaves soundSetting empty. enable is sent
     * as "1" or "0".
     */
    public static void setPushSwitch(final int pushType, final String key, final boolean enable,
                                     final SaveSettingListener saveListener) {
        // A null or empty channel id fails at once with the resource message, before any account
        // lookup or request.
        if (BaiduPush.getChannelId() == null || BaiduPush.getChannelId().length() == 0) {
            if (saveListener != null) {
                saveListener.onSaveFailed(key, enable,
                        ResourcesManager.getString(R.string.not_get_push_token_tips));
            }
            return;
        }
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // With no logged-in user the account id stays empty, and the sound lookups below use that
        // empty id.
        String id = "";
        if (user != null) {
            id = user.getAccount();
        }
        String soundSetting = "";
        switch (pushType) {
            case 1:
                soundSetting = CommunSettingLogic.getInstance().getSoundSetting(id);
                break;
            case 2:
                soundSetting = CommunSettingLogic.getInstance().getVisitorSoundSetting(id);
                break;
            case 3:
                soundSetting = CommunSettingLogic.getInstance().getCommunSoundSetting(id);
                break;
        }
        String code = CommunSettingLogic.getInstance().getSoundFileName(soundSetting);
        SetPushSwitchRequest request = new SetPushSwitchRequest(pushType, enable ? "1" : "0",
                code, BaiduPush.getChannelId());
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse data) {
                // A null response, an unexpected response type and an unsuccessful response all
                // fail with an empty message. Only a successful SetPushSwitchResponse reports
                // success.
                if (data == null || !(data instanceof SetPushSwitchRequest.SetPushSwitchResponse)) {
                    if (saveListener != null) {
                        saveListener.onSaveFailed(key, enable, "");
                    }
                    return;
                }
                SetPushSwitchRequest.SetPushSwitchResponse response = (SetPushSwitchRequest.SetPushSwitchResponse) data;
                if (response == null || !response.isSuccess()) {
                    if (saveListener != null) {
                        saveListener.onSaveFailed(key, enable, "");
                    }
                    return;
                }
                if (saveListener != null) {
                    saveListener.onSaveSuccess(key, enable);
                }
            }
        });
    }

    /**
     * key and enable are echoed back unchanged so the caller can match the outcome to the switch
     * it changed; msg is empty unless the channel id was missing.
     */
    public interface SaveSettingListener {
        void onSaveSuccess(String key, boolean enable);

        void onSaveFailed(String key, boolean enable, String msg);
    }
}
