/*
 * Stores and reads the invite code in preferences under "INVITE_CODE", and decides whether this is
 * a promotion build in two ways: from the "channalID" preference or from the "channel" asset file.
 * Both ways require the "prom_" prefix. hasPromotionInvite combines the stored-channel check with
 * a saved code. The two tracking methods send an event only when it holds, with the code, a fixed
 * channel label and the local IP when one is available. The dialog uses the asset check while
 * tracking uses the preference check, so the two can disagree.
 */
package com.baidu.newbridge.utils.invite;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.commonkit.util.NetworkUtil;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.StatUtil;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class InviteUtils {
    public static void saveInviteCode(String code) {
        PreferencesUtil.putString("INVITE_CODE", code);
    }

    public static String getInviteCode() {
        // The default is returned when nothing has been saved, and callers test the result with
        // TextUtils.isEmpty.
        return PreferencesUtil.getString("INVITE_CODE", "");
    }

    /**
     * "prom_abc" gives true; "store" or a missing preference gives false.
     */
    public static boolean isPromotionChannelStored() {
        String channel = PreferencesUtil.getString("channalID", "");
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        return channel.startsWith("prom_");
    }

    public static boolean isPromotionChannel(Context context) {
        String channel = StatUtil.readAssetFile(context, "channel");
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        return channel.startsWith("prom_");
    }

    public static boolean hasPromotionInvite(){
        return isPromotionChannelStored()&& !TextUtils.isEmpty(getInviteCode());
    }

    /**
     * Called by the dialog right after saveInviteCode, so the code is already stored when
     * hasPromotionInvite checks for it.
     */
    public static void trackInviteBind(){
        if(!hasPromotionInvite()){
            return;
        }
        Map<Object, Object> param = new HashMap<>();
        param.put("inviteCode", getInviteCode());
        param.put("channel", "aifanfan-pop");
        InetAddress inetAddress = NetworkUtil.getLocalIpv4Address();
        if (inetAddress != null) {
            param.put("", inetAddress.getHostAddress());
        }
        TrackUtil.trackEventWithParams("page_10000", "event_app_bind_invite_code", param);
        Log.d(InviteUtils.class.getSimpleName(), "===trackInviteActive===");
    }

    /**
     * Sends the same payload as trackInviteBind under a different event id, with the same guard.
     */
    public static void trackInviteActive(){
        if(!hasPromotionInvite()){
            return;
        }
        Map<Object, Object> param = new HashMap<>();
        param.put("inviteCode", getInviteCode());
        param.put("channel", "aifanfan-pop");
        InetAddress inetAddress = NetworkUtil.getLocalIpv4Address();
        if (inetAddress != null) {
            param.put("", inetAddress.getHostAddress());
        }
        TrackUtil.trackEventWithParams("page_10000", "event_app_did_active", param);
        Log.d(InviteUtils.class.getSimpleName(), "===trackInviteKeepAlive===");
    }
}
