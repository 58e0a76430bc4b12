// Stand-in for the network behind the real-time audio engine: channels live in this process. The app's engine
// joins and leaves them through RtcEngine; the far side (the call platform's gateway, or a test) joins,
// leaves or drops through the static calls here. Events reach the engine's handler on one network thread, as a
// real engine delivers them on its own thread.
package io.agora.rtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class RtcLoopback {

    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rtc-loopback");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, Set<Integer>> FAR_SIDE_USERS = new HashMap<>();
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    private static int nextUid = 100000;

    private RtcLoopback() {
    }

    /** A far-side user joins the channel; an engine in it sees onUserJoined. */
    public static synchronized void join(String channel, int uid) {
        FAR_SIDE_USERS.computeIfAbsent(channel, key -> new LinkedHashSet<>()).add(uid);
        for (RtcEngine engine : enginesIn(channel)) {
            post(engine, () -> engine.handler.onUserJoined(uid, 0));
        }
    }

    /** A far-side user leaves the channel; an engine in it sees it go offline with reason quit. */
    public static synchronized void leave(String channel, int uid) {
        goOffline(channel, uid, Constants.USER_OFFLINE_QUIT);
    }

    /** A far-side user stops sending; an engine in the channel sees it go offline with reason dropped. */
    public static synchronized void drop(String channel, int uid) {
        goOffline(channel, uid, Constants.USER_OFFLINE_DROPPED);
    }

    /** The token an engine in the channel joined with is about to lose its privilege. */
    public static synchronized void tokenWillExpire(String channel) {
        for (RtcEngine engine : enginesIn(channel)) {
            String token = engine.token;
            post(engine, () -> engine.handler.onTokenPrivilegeWillExpire(token));
        }
    }

    /** The token the engine in the channel holds now (the one it joined with, or the last renewed one). */
    public static synchronized String tokenIn(String channel) {
        List<RtcEngine> engines = enginesIn(channel);
        return engines.isEmpty() ? null : engines.get(0).token;
    }

    /** Waits until every event posted so far has been handed over. */
    public static void awaitIdle() throws Exception {
        NETWORK.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    static synchronized void join(RtcEngine engine, String channel, int uid) {
        engine.channel = channel;
        // A uid of 0 gets the next number from 100000 up here; Agora assigns a uid of its own
        // choosing.
        engine.uid = uid != 0 ? uid : nextUid++;
        ENGINES.add(engine);
        int joinedUid = engine.uid;
        // Network quality is reported once per join here, while a real engine reports it about
        // every two seconds.
        post(engine, () -> {
            engine.handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING);
            engine.handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            engine.handler.onJoinChannelSuccess(channel, joinedUid, 0);
            // A loopback link loses nothing.
            engine.handler.onNetworkQuality(0, Constants.QUALITY_EXCELLENT, Constants.QUALITY_EXCELLENT);
        });
        for (int farSideUid : FAR_SIDE_USERS.getOrDefault(channel, new LinkedHashSet<>())) {
            post(engine, () -> engine.handler.onUserJoined(farSideUid, 0));
        }
    }

    static synchronized void leave(RtcEngine engine) {
        remove(engine);
        post(engine, () -> {
            engine.handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            engine.handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
        });
    }

    static synchronized void remove(RtcEngine engine) {
        ENGINES.remove(engine);
        engine.channel = null;
    }

    private static void goOffline(String channel, int uid, int reason) {
        Set<Integer> users = FAR_SIDE_USERS.get(channel);
        if (users == null || !users.remove(uid)) {
            return;
        }
        for (RtcEngine engine : enginesIn(channel)) {
            post(engine, () -> engine.handler.onUserOffline(uid, reason));
        }
    }

    private static List<RtcEngine> enginesIn(String channel) {
        List<RtcEngine> engines = new ArrayList<>();
        for (RtcEngine engine : ENGINES) {
            if (channel.equals(engine.channel)) {
                engines.add(engine);
            }
        }
        return engines;
    }

    private static void post(RtcEngine engine, Runnable event) {
        if (engine.handler == null) {
            return;
        }
        NETWORK.execute(() -> {
            try {
                event.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }
}
