/*
 * Keeps local sound and vibration flags in CommunSettingLogic in step with remote push switches.
 * applyVibrationSettings writes each local flag for the given type, sends switches 4, 5 and 6 with
 * the same on or off value, then plays or cancels a vibration as feedback. Remote updates are
 * skipped while no push channel id is known.
 */
package com.baidu.newbridge.mine.utils;

import android.os.Vibrator;

import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.requests.SetPushSwitchRequest;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;

public class NotifySetViberationUtils {

    /**
     * Alternating off and on durations in milliseconds, starting with a wait: 100 off, 400 on, 100
     * off, 400 on.
     */
    private static final long[] PATTERN = {
            100L, 400L, 100L, 400L
    };

    /**
     * 是否打开推送
     */
    public static boolean isNotifyEnabled(String type) {
        return CommunSettingLogic.getInstance().isSoundVibratorEnabled(type);
    }

    /**
     * 是否打开震动
     */
    public static void applyVibrationSettings(Vibrator vibrator, String type, boolean openVibrate) {
        CommunSettingLogic.getInstance().setSoundVibratorEnabled(type, openVibrate);
        CommunSettingLogic.getInstance().setVibratorEnabled(type, openVibrate);
        pushSwitchSetting(4, openVibrate);
        CommunSettingLogic.getInstance().setVisitorVibratorEnabled(type, openVibrate);
        pushSwitchSetting(5, openVibrate);
        CommunSettingLogic.getInstance().setCommunVibratorEnabled(type, openVibrate);
        pushSwitchSetting(6, openVibrate);
        if (openVibrate) {
            // Repeat index -1 plays the pattern once instead of looping it.
            vibrator.vibrate(PATTERN, -1);
        } else {
            vibrator.cancel();
        }
    }

    /**
     * 设置远程设置
     *
     * @param type 类型
     * @param open 是否开启
     */
    private static void pushSwitchSetting(int type, boolean open) {
        if (BaiduPush.getChannelId() == null
                || BaiduPush.getChannelId().length() == 0) {
            return;
        }
        String inputStatus = "none";
        if (open)
            inputStatus = "1";
        SetPushSwitchRequest request = new SetPushSwitchRequest(type, inputStatus, BaiduPush.getChannelId());
        // Starts with no listener, so nothing here reacts to the response.
        request.startRequest(null);
    }
}
