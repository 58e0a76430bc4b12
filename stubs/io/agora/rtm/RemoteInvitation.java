// Stand-in for the real-time messaging SDK's RemoteInvitation (native SDK, not on the JVM): an invitation this client received.
package io.agora.rtm;

public class RemoteInvitation {

    private final String callerId;
    private final String content;
    final LocalInvitation localInvitation;
    private String response;

    RemoteInvitation(String callerId, LocalInvitation localInvitation) {
        this.callerId = callerId;
        this.content = localInvitation.getContent();
        this.localInvitation = localInvitation;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return content;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "RemoteInvitation{callerId='" + callerId + "', content=" + content + "}";
    }
}
