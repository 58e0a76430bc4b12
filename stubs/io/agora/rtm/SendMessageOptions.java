// Stand-in for the real-time messaging SDK's SendMessageOptions (native SDK, not on the JVM); the loopback network keeps no offline or history messages, so it carries no option.
package io.agora.rtm;

public class SendMessageOptions {
}
