/*
 * Plain holder of notification preferences: sound, vibration and desktop alerts for new messages
 * and new visitors, a reminder sound choice and a push switch. The int constants give the stored
 * codes for true and false and for the sound and vibration options, and the string constants are
 * key names. toString lists every preference on one line for logging.
 */
package com.baidu.newbridge.entity;

public class Settings {
    private static final String TAG = "Settings";
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    public static final int SETTING_SOUND = 0;
    public static final int SETTING_SHOCK = 1;
    public static final String URI_SOUND_NEW_MSG = "key_sound_new_msg";
    public static final String URI_SOUND_NEW_VISITOR = "key_sound_new_visitor";
    public boolean newMsgSound; // 新消息是否打开声音提示
    public boolean newMsgShock; // 微消息是否打开震动提示
    public boolean newVisitorSound; // 收到新客户接入后，是否打开手机声音
    public boolean newVisitorShock; // 收到新客户接入后，是否打开手机震动
    public boolean newVisitorPcNotify; // 收到新客户接入后，是否打开PC消息提醒
    public boolean newMsgPcNotify; // 收到微消息后，是否打开PC消息提醒
    public String newClueUri;   // 潜客回访提醒音乐选择
    public boolean push; // push时间开关

    @Override
    public String toString() {
        return "Settings [sound=" + newMsgSound + ", shock=" + newMsgShock + ", push=" + push + " ,visitor_sound="
                + newVisitorSound + " ,visitor_shock=" + newVisitorShock +
                ",PcNotify=" + newMsgPcNotify + ",VisitorPcNotify=" + newVisitorPcNotify + ",new_clue_uri=" + newClueUri + "]";
    }

}
