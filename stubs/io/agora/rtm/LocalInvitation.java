// Stand-in for the real-time messaging SDK's LocalInvitation (native SDK, not on the JVM): an invitation this client sends.
package io.agora.rtm;

public class LocalInvitation {

    private final String calleeId;
    private String content;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "LocalInvitation{calleeId='" + calleeId + "', content=" + content + "}";
    }
}
