// Stand-in for the real-time messaging SDK's RtmClientListener (native SDK, not on the JVM): the client events the call SDK handles.
package io.agora.rtm;

import java.util.Map;

/**
 * This declares fewer callbacks than the SDK's listener, which also has callbacks for image and
 * file messages.
 */
public interface RtmClientListener {

    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onTokenExpired();

    void onTokenPrivilegeWillExpire();

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);
}
