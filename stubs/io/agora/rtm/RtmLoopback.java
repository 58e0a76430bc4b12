// Stand-in for the network behind the real-time messaging SDK: peers live in this process. The app's RtmClient logs
// in here; the far side (the call platform's gateway, or another peer a test puts online) is a Peer put online with
// peer(...), which answers invitations and sends messages. Events reach listeners on one network thread, as a real
// SDK delivers them on its own thread.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class RtmLoopback {

    /** An invitation to a peer that is not online. */
    static final int INVITATION_ERR_PEER_OFFLINE = 1;
    /** A message to a peer that is not online. */
    static final int PEER_MESSAGE_ERR_PEER_UNREACHABLE = 3;
    /** A request from a client that has not logged in. */
    static final int ERR_NOT_LOGGED_IN = 102;

    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rtm-loopback");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, Endpoint> ONLINE = new HashMap<>();
    private static final Map<LocalInvitation, RemoteInvitation> PENDING = new HashMap<>();

    private RtmLoopback() {
    }

    /** One user id on the network: the app's client or a far-side peer. */
    abstract static class Endpoint {

        abstract void messageReceived(String text, String fromUserId);

        abstract void invitationReceived(RemoteInvitation invitation);

        abstract void invitationReceivedByPeer(LocalInvitation invitation);

        abstract void invitationAccepted(LocalInvitation invitation, String response);

        abstract void invitationRefused(LocalInvitation invitation, String response);

        abstract void invitationCanceled(RemoteInvitation invitation);

        abstract void invitationFailed(LocalInvitation invitation, int errorCode);
    }

    /** The far side: a user id that records what reaches it and acts when told to. */
    public static final class Peer extends Endpoint {

        private final String userId;
        private final List<String> events = new ArrayList<>();
        private final List<RemoteInvitation> unanswered = new ArrayList<>();
        private final Consumer<String> onEvent;
        private LocalInvitation sent;

        private Peer(String userId, Consumer<String> onEvent) {
            this.userId = userId;
            this.onEvent = onEvent;
        }

        /** What reached this peer, in order: "invitation CONTENT", "canceled", "message TEXT", "accepted RESPONSE", "refused RESPONSE", "failed CODE". */
        public synchronized List<String> events() {
            return new ArrayList<>(events);
        }

        /** Accepts the last invitation this peer received and has not answered. */
        public void accept(String response) {
            answer(true, response);
        }

        /** Refuses the last invitation this peer received and has not answered. */
        public void refuse(String response) {
            answer(false, response);
        }

        public void send(String toUserId, String text) {
            sendMessage(userId, toUserId, text);
        }

        /** Invites another user, with the content as the invitation's body. */
        public void invite(String calleeId, String content) {
            LocalInvitation invitation = new LocalInvitation(calleeId);
            invitation.setContent(content);
            synchronized (this) {
                sent = invitation;
            }
            RtmLoopback.invite(userId, this, invitation);
        }

        /** Cancels the invitation this peer sent last. */
        public void cancelInvite() {
            LocalInvitation invitation;
            synchronized (this) {
                invitation = sent;
            }
            if (invitation != null) {
                cancel(userId, invitation);
            }
        }

        public void goOffline() {
            offline(userId, this);
        }

        private void answer(boolean accepted, String response) {
            RemoteInvitation invitation;
            synchronized (this) {
                if (unanswered.isEmpty()) {
                    return;
                }
                invitation = unanswered.remove(unanswered.size() - 1);
            }
            invitation.setResponse(response);
            RtmLoopback.answer(invitation, accepted);
        }

        private void record(String event) {
            synchronized (this) {
                events.add(event);
            }
            onEvent.accept(event);
        }

        @Override
        void messageReceived(String text, String fromUserId) {
            record("message " + text);
        }

        @Override
        void invitationReceived(RemoteInvitation invitation) {
            synchronized (this) {
                unanswered.add(invitation);
            }
            record("invitation " + invitation.getContent());
        }

        @Override
        void invitationReceivedByPeer(LocalInvitation invitation) {
        }

        @Override
        void invitationAccepted(LocalInvitation invitation, String response) {
            record("accepted " + response);
        }

        @Override
        void invitationRefused(LocalInvitation invitation, String response) {
            record("refused " + response);
        }

        @Override
        void invitationCanceled(RemoteInvitation invitation) {
            synchronized (this) {
                unanswered.remove(invitation);
            }
            record("canceled");
        }

        @Override
        void invitationFailed(LocalInvitation invitation, int errorCode) {
            record("failed " + errorCode);
        }
    }

    /** Puts a far-side peer online under the user id. */
    public static Peer peer(String userId) {
        return peer(userId, event -> { });
    }

    /** Puts a far-side peer online under the user id that acts on each event as it records it (on the network thread). */
    public static Peer peer(String userId, Consumer<String> onEvent) {
        Peer peer = new Peer(userId, onEvent);
        online(userId, peer);
        return peer;
    }

    /** Waits until every event posted so far has been handed over. */
    public static void awaitIdle() throws Exception {
        NETWORK.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    static synchronized void online(String userId, Endpoint endpoint) {
        ONLINE.put(userId, endpoint);
    }

    static synchronized void offline(String userId, Endpoint endpoint) {
        if (ONLINE.get(userId) == endpoint) {
            ONLINE.remove(userId);
        }
    }

    static synchronized boolean sendMessage(String fromUserId, String toUserId, String text) {
        Endpoint to = ONLINE.get(toUserId);
        if (to == null) {
            return false;
        }
        post(() -> to.messageReceived(text, fromUserId));
        return true;
    }

    static synchronized void invite(String callerId, Endpoint caller, LocalInvitation invitation) {
        Endpoint callee = ONLINE.get(invitation.getCalleeId());
        if (callee == null) {
            post(() -> caller.invitationFailed(invitation, INVITATION_ERR_PEER_OFFLINE));
            return;
        }
        RemoteInvitation remote = new RemoteInvitation(callerId, invitation);
        // Pending invitations never expire here, while the real service fails an invitation that
        // goes unanswered for too long.
        PENDING.put(invitation, remote);
        post(() -> {
            callee.invitationReceived(remote);
            caller.invitationReceivedByPeer(invitation);
        });
    }

    static synchronized void cancel(String callerId, LocalInvitation invitation) {
        RemoteInvitation remote = PENDING.remove(invitation);
        Endpoint callee = ONLINE.get(invitation.getCalleeId());
        if (remote != null && callee != null) {
            post(() -> callee.invitationCanceled(remote));
        }
    }

    static synchronized void answer(RemoteInvitation invitation, boolean accepted) {
        PENDING.remove(invitation.localInvitation);
        Endpoint caller = ONLINE.get(invitation.getCallerId());
        if (caller == null) {
            return;
        }
        if (accepted) {
            post(() -> caller.invitationAccepted(invitation.localInvitation, invitation.getResponse()));
        } else {
            post(() -> caller.invitationRefused(invitation.localInvitation, invitation.getResponse()));
        }
    }

    static void post(Runnable event) {
        NETWORK.execute(() -> {
            try {
                event.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }
}
