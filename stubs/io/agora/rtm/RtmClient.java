// Stand-in for the real-time messaging SDK's RtmClient (native SDK, can't run on the JVM): logs a user id in to the
// in-process RtmLoopback network and sends peer messages over it; its listener gets the connection states and the
// messages peers send.
package io.agora.rtm;

import android.content.Context;

public class RtmClient {

    /** Login refused: the user id is missing. */
    private static final int LOGIN_ERR_INVALID_ARGUMENT = 3;
    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTING = 2;
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int CONNECTION_CHANGE_REASON_LOGIN = 1;
    private static final int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
    private static final int CONNECTION_CHANGE_REASON_LOGOUT = 6;

    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    private String userId;
    private String token;
    private int logFilter;

    final RtmLoopback.Endpoint endpoint = new RtmLoopback.Endpoint() {
        @Override
        void messageReceived(String text, String fromUserId) {
            listener.onMessageReceived(new RtmMessage(text), fromUserId);
        }

        @Override
        void invitationReceived(RemoteInvitation invitation) {
            RtmCallEventListener callListener = callManager.listener;
            if (callListener != null) {
                callListener.onRemoteInvitationReceived(invitation);
            }
        }

        @Override
        void invitationReceivedByPeer(LocalInvitation invitation) {
            RtmCallEventListener callListener = callManager.listener;
            if (callListener != null) {
                callListener.onLocalInvitationReceivedByPeer(invitation);
            }
        }

        @Override
        void invitationAccepted(LocalInvitation invitation, String response) {
            RtmCallEventListener callListener = callManager.listener;
            if (callListener != null) {
                callListener.onLocalInvitationAccepted(invitation, response);
            }
        }

        @Override
        void invitationRefused(LocalInvitation invitation, String response) {
            RtmCallEventListener callListener = callManager.listener;
            if (callListener != null) {
                callListener.onLocalInvitationRefused(invitation, response);
            }
        }

        @Override
        void invitationCanceled(RemoteInvitation invitation) {
            RtmCallEventListener callListener = callManager.listener;
            if (callListener != null) {
                callListener.onRemoteInvitationCanceled(invitation);
            }
        }

        @Override
        void invitationFailed(LocalInvitation invitation, int errorCode) {
            RtmCallEventListener callListener = callManager.listener;
            if (callListener != null) {
                callListener.onLocalInvitationFailure(invitation, errorCode);
            }
        }
    };

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || appId == null || appId.isEmpty() || listener == null) {
            throw new IllegalArgumentException("RtmClient needs a context, an app id and a listener");
        }
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            RtmLoopback.post(() -> {
                if (callback != null) {
                    callback.onFailure(new ErrorInfo(LOGIN_ERR_INVALID_ARGUMENT, "user id is empty"));
                }
            });
            return;
        }
        synchronized (this) {
            // The token is stored but never checked, so any token logs in, while the real service
            // can refuse a login whose token is invalid.
            this.token = token;
            this.userId = userId;
        }
        RtmLoopback.online(userId, endpoint);
        RtmLoopback.post(() -> {
            listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTING, CONNECTION_CHANGE_REASON_LOGIN);
            listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
            if (callback != null) {
                callback.onSuccess(null);
            }
        });
    }

    public void logout(ResultCallback<Void> callback) {
        if (goOffline()) {
            RtmLoopback.post(() -> listener.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGE_REASON_LOGOUT));
        }
        RtmLoopback.post(() -> {
            if (callback != null) {
                callback.onSuccess(null);
            }
        });
    }

    public void release() {
        // This only takes the user offline, so the instance can log in again afterwards, whereas
        // the real SDK's release destroys the client.
        goOffline();
    }

    public void renewToken(String token, ResultCallback<Void> callback) {
        synchronized (this) {
            this.token = token;
        }
        RtmLoopback.post(() -> {
            if (callback != null) {
                callback.onSuccess(null);
            }
        });
    }

    public int setLogFilter(int filter) {
        logFilter = filter;
        return 0;
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    /**
     * The options argument is ignored: messages reach only a peer that is online now, with nothing
     * kept for offline delivery or history, as the real SDK's options can ask for.
     */
    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        String from = userId();
        ErrorInfo error = null;
        if (from == null) {
            error = new ErrorInfo(RtmLoopback.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (!RtmLoopback.sendMessage(from, peerId, message.getText())) {
            error = new ErrorInfo(RtmLoopback.PEER_MESSAGE_ERR_PEER_UNREACHABLE, "peer " + peerId + " is unreachable");
        }
        ErrorInfo failure = error;
        RtmLoopback.post(() -> {
            if (callback == null) {
                return;
            }
            if (failure == null) {
                callback.onSuccess(null);
            } else {
                callback.onFailure(failure);
            }
        });
    }

    synchronized String userId() {
        return userId;
    }

    private boolean goOffline() {
        String loggedIn;
        synchronized (this) {
            loggedIn = userId;
            userId = null;
        }
        if (loggedIn == null) {
            return false;
        }
        RtmLoopback.offline(loggedIn, endpoint);
        return true;
    }
}
