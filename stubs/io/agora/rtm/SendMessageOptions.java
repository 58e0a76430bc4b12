// Stand-in for the real-time messaging SDK's SendMessageOptions (native SDK, not on the JVM); the loopback network stores no messages, so both flags are read by nobody.
package io.agora.rtm;

public class SendMessageOptions {

    public boolean enableOfflineMessaging;
    public boolean enableHistoricalMessaging;
}
