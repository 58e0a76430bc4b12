// Stand-in for the real-time audio engine's event handler base class (native SDK, not on the JVM): the callbacks the call SDK overrides, each empty by default.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * No fields here; Agora's RtcStats reports call duration, byte counts and more.
     */
    public static class RtcStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }
}
