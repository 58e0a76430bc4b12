// Stand-in for the real-time messaging SDK's RtmCallManager (native SDK, can't run on the JVM): sends, cancels and
// answers invitations over the in-process RtmLoopback network.
package io.agora.rtm;

public class RtmCallManager {

    private final RtmClient client;
    volatile RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        String callerId = client.userId();
        if (callerId == null) {
            fail(callback, new ErrorInfo(RtmLoopback.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        RtmLoopback.invite(callerId, client.endpoint, invitation);
        succeed(callback);
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        String callerId = client.userId();
        if (callerId == null) {
            fail(callback, new ErrorInfo(RtmLoopback.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        RtmLoopback.cancel(callerId, invitation);
        RtmLoopback.post(() -> {
            RtmCallEventListener callListener = listener;
            if (callListener != null) {
                callListener.onLocalInvitationCanceled(invitation);
            }
        });
        succeed(callback);
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, true, callback);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, false, callback);
    }

    private void answer(RemoteInvitation invitation, boolean accepted, ResultCallback<Void> callback) {
        if (client.userId() == null) {
            fail(callback, new ErrorInfo(RtmLoopback.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        RtmLoopback.answer(invitation, accepted);
        RtmLoopback.post(() -> {
            RtmCallEventListener callListener = listener;
            if (callListener == null) {
                return;
            }
            if (accepted) {
                callListener.onRemoteInvitationAccepted(invitation);
            } else {
                callListener.onRemoteInvitationRefused(invitation);
            }
        });
        succeed(callback);
    }

    private static void succeed(ResultCallback<Void> callback) {
        RtmLoopback.post(() -> {
            if (callback != null) {
                callback.onSuccess(null);
            }
        });
    }

    private static void fail(ResultCallback<Void> callback, ErrorInfo error) {
        RtmLoopback.post(() -> {
            if (callback != null) {
                callback.onFailure(error);
            }
        });
    }
}
