/*
 * Drives the call SDK end to end. Each test starts a CallPlatformServer, whose endpoint answers
 * the SDK's register, info and token requests and whose gateway peer sits on the RtmLoopback
 * messaging network, while RtcLoopback provides the media rooms. create logs the client in and
 * attaches a Recorder, which turns each SDK callback into one short line. The tests then act
 * through rtc or the gateway and poll, through the static await, for a recorded line, a gateway
 * event or an SDK state. The SDK state is held statically, so tearDown destroys the engine
 * whenever a test leaves it initialised.
 */
package com.sytenix.ticloudrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytenix.ticloudrtc.bean.CallOption;
import com.sytenix.ticloudrtc.bean.CreateClientOption;

import io.agora.rtc.RtcLoopback;
import io.agora.rtm.RtmLoopback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

/**
 * The call SDK through TiCloudRTC, against the call platform stand-in on 127.0.0.1 and its gateway
 * on the loopback messaging and RTC networks.
 */
@RunWith(RobolectricTestRunner.class)
public class TiCloudRTCTest {

    /**
     * Must stay numeric, because incomingCall sends it as an integer.
     */
    private static final String ENTERPRISE_ID = "7000001";
    private static final String ACCESS_TOKEN = "access-token-1";
    /**
     * The uid that create reports for the logged-in client, and the peer that gateways invite.
     */
    private static final String CLIENT_UID = "10001";

    private CallPlatformServer platform;
    private RtmLoopback.Peer gateway;
    /**
     * A new one for each test instance; it is filled from SDK threads, so every access goes
     * through its own lock.
     */
    private final Recorder events = new Recorder();
    /**
     * Set in the create callback; stays null if create fails.
     */
    private TiCloudRTC rtc;

    @Before
    public void setUp() throws Exception {
        platform = new CallPlatformServer(ENTERPRISE_ID, ACCESS_TOKEN);
        gateway = platform.gateway;
    }

    @After
    public void tearDown() {
        // Destroys only an initialised engine, since destroying a released one fails with 10002;
        // calling TiCloudRTCImpl with no callback also covers tests where rtc was never set.
        if (TiCloudRTC.Companion.getState() != InnerSdkState.EngineUninitialized.INSTANCE) {
            TiCloudRTCImpl.INSTANCE.destroy(null);
        }
        platform.close();
    }

    @Test
    public void createRegistersTheDeviceAndLogsIn() throws Exception {
        assertEquals("created " + CLIENT_UID, create(ACCESS_TOKEN));

        assertEquals(InnerSdkState.EngineCreated.INSTANCE, TiCloudRTC.Companion.getState());
        // The register request carries the user id from the create option, the SDK version, and
        // the access token.
        JsonObject register = platform.bodies("register").get(0);
        assertEquals("agent-1", register.get("userId").getAsString());
        assertEquals(TiCloudRTC.getVersion(), register.get("sdkVersion").getAsString());
        assertEquals(ACCESS_TOKEN, platform.accessTokens("register").get(0));
    }

    @Test
    public void callConnectsOnceTheGatewayAnswersAndJoins() throws Exception {
        create(ACCESS_TOKEN);

        JsonObject invitation = connect("13800000000");

        assertEquals("13800000000", invitation.get("tel").getAsString());
        // The requestId event repeats the requestUniqueId that the gateway saw in the invitation.
        assertEquals("requestId " + invitation.get("requestUniqueId").getAsString(), events.await("requestId"));
        assertEquals(InnerSdkState.EngineCalling.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void hangupTellsTheGatewayAndEndsTheCall() throws Exception {
        create(ACCESS_TOKEN);
        JsonObject invitation = connect("13800000000");

        rtc.hangup();

        assertEquals("ended local", events.await("ended"));
        // Gateway messages are logged as message followed by JSON; substring(8) drops that prefix,
        // and the messageBody field is itself a JSON string that is parsed a second time.
        JsonObject message = JsonParser.parseString(awaitGateway("message ").substring(8)).getAsJsonObject();
        assertEquals("HANGUP", message.get("messageType").getAsString());
        assertEquals(invitation.get("requestUniqueId").getAsString(),
                JsonParser.parseString(message.get("messageBody").getAsString()).getAsJsonObject().get("requestUniqueId").getAsString());
        assertEquals(InnerSdkState.EngineCreated.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void hangupBeforeTheGatewayAnswersCancelsTheInvitation() throws Exception {
        // The gateway logs the invitation but does not accept it, so the call is still ringing
        // when hangup comes.
        platform.gatewayAnswers = false;
        create(ACCESS_TOKEN);
        rtc.call(new CallOption("13800000000", "", "", "", CallScene.CallerScene.getValue()));
        awaitGateway("invitation ");

        rtc.hangup();

        // A hangup before any answer cancels the invitation instead of sending a message, yet the
        // app still hears a local end.
        assertEquals("canceled", awaitGateway("canceled"));
        assertEquals("ended local", events.await("ended"));
    }

    @Test
    public void gatewayHangupEndsTheCall() throws Exception {
        create(ACCESS_TOKEN);
        connect("13800000000");

        // A remote end is recorded as ended remote, and the client returns to the created state.
        CallPlatformServer.calleeHangsUp();

        assertEquals("ended remote", events.await("ended"));
        assertEquals(InnerSdkState.EngineCreated.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void incomingCallAfterAGatewayHangupCanBeHungUp() throws Exception {
        create(ACCESS_TOKEN);
        connect("13800000000");
        CallPlatformServer.calleeHangsUp();
        events.await("ended remote");
        gateway.invite(CLIENT_UID, incomingCall("call-1"));
        // accept is called only once the incoming call has been reported.
        events.await("report");
        rtc.accept();
        // accept completes asynchronously, so the state is polled until it is calling.
        awaitState(InnerSdkState.EngineCalling.INSTANCE);

        rtc.hangup();

        // The full text ended local is needed as the prefix: await returns the first match, and
        // ended remote is already in the list.
        assertEquals("ended local", events.await("ended local"));
        assertEquals(InnerSdkState.EngineCreated.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void dtmfSendsOnlyInRangeDigitsDuringTheCall() throws Exception {
        platform.gatewayAnswers = false;
        create(ACCESS_TOKEN);
        rtc.call(new CallOption("13800000000", "", "", "", CallScene.CallerScene.getValue()));
        awaitGateway("invitation ");
        // Sent while the invitation is still unanswered; the single message expected below shows
        // that this digit never reaches the gateway.
        rtc.dtmf("1");
        JsonObject invitation = answerAndJoin();

        // A letter and null are both dropped; only # is sent.
        rtc.dtmf("A");
        rtc.dtmf(null);
        rtc.dtmf("#");
        awaitGateway("message ");
        // The first message has arrived; awaitIdle then lets any further ones be delivered, so the
        // count of exactly one is meaningful.
        RtmLoopback.awaitIdle();

        List<String> messages = gatewayMessages();
        assertEquals(1, messages.size());
        JsonObject message = JsonParser.parseString(messages.get(0)).getAsJsonObject();
        assertEquals("DTMF", message.get("messageType").getAsString());
        JsonObject body = JsonParser.parseString(message.get("messageBody").getAsString()).getAsJsonObject();
        assertEquals("#", body.get("digits").getAsString());
        assertEquals(invitation.get("requestUniqueId").getAsString(), body.get("requestUniqueId").getAsString());
    }

    @Test
    public void acceptAnswersTheInvitationAndJoinsItsRoom() throws Exception {
        create(ACCESS_TOKEN);
        gateway.invite(CLIENT_UID, incomingCall("call-1"));
        // The report carries the customerNumber from the invitation content.
        assertEquals("report 13900000000", events.await("report"));

        rtc.accept();

        assertEquals("accepted null", awaitGateway("accepted"));
        // The requestId reported is the content's callId, call-1, not its requestUniqueId
        // info-call-1.
        assertEquals("requestId call-1", events.await("requestId"));
        awaitState(InnerSdkState.EngineCalling.INSTANCE);
        // The room is joined with the sdkRoomToken from the invitation: room-call-1 with
        // rtc-in-call-1.
        assertEquals("rtc-in-call-1", RtcLoopback.tokenIn("room-call-1"));
    }

    @Test
    public void refuseAnswersTheInvitationAndLeavesTheClientFree() throws Exception {
        create(ACCESS_TOKEN);
        gateway.invite(CLIENT_UID, incomingCall("call-1"));
        events.await("report");

        rtc.refuse();

        assertEquals("refused null", awaitGateway("refused"));
        // The event tells the app the client was not busy and names the call by its callId.
        assertEquals("event isCalling=false call-1", events.await("event"));
        assertEquals(InnerSdkState.EngineCreated.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void invitationWhileCallingIsRefusedAtOnce() throws Exception {
        create(ACCESS_TOKEN);
        connect("13800000000");
        // A second gateway peer invites while the first call is still up.
        RtmLoopback.Peer otherGateway = RtmLoopback.peer("gateway-2");

        otherGateway.invite(CLIENT_UID, incomingCall("call-2"));

        // Being busy, the client refuses the new invitation itself and tells the app with
        // isCalling=true; the first call keeps going.
        assertEquals("event isCalling=true call-2", events.await("event"));
        // Polls the second peer's own event log, since awaitGateway reads only the main gateway.
        assertEquals("refused null", await("gateway-2 refused", () -> otherGateway.events().contains("refused null") ? "refused null" : null));
        assertEquals(InnerSdkState.EngineCalling.INSTANCE, TiCloudRTC.Companion.getState());
        // Takes the extra peer off the loopback network before the test ends.
        otherGateway.goOffline();
    }

    @Test
    public void invitationWithoutContentLeavesTheCallUp() throws Exception {
        create(ACCESS_TOKEN);
        connect("13800000000");
        RtmLoopback.Peer otherGateway = RtmLoopback.peer("gateway-2");

        // An invitation with null content; once the loopback is idle, the ongoing call must be
        // unchanged.
        otherGateway.invite(CLIENT_UID, null);
        RtmLoopback.awaitIdle();

        assertEquals(InnerSdkState.EngineCalling.INSTANCE, TiCloudRTC.Companion.getState());
        otherGateway.goOffline();
    }

    @Test
    public void invitationCanceledWhileRingingFreesTheClient() throws Exception {
        create(ACCESS_TOKEN);
        gateway.invite(CLIENT_UID, incomingCall("call-1"));
        events.await("report");

        // The gateway withdraws the invitation before it is answered; the recorder logs onCallInfo
        // as canceled with the call id.
        gateway.cancelInvite();

        assertEquals("canceled call-1", events.await("canceled"));
        assertEquals(InnerSdkState.EngineCreated.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void setUserIdRenewsTheAccessToken() throws Exception {
        create(ACCESS_TOKEN);
        // The platform must know the new token before setUserId, or the renewal is refused as in
        // the next test.
        platform.allowToken("access-token-2");

        rtc.setUserId("access-token-2");

        // The renewal runs off the test thread, so the engine config is polled until it holds the
        // new token.
        await("renewed token", () -> "access-token-2".equals(TiCloudRTC.Companion.getEngineConfig().getAccessToken()) ? true : null);
        // Exactly one renewal request was made, and it carried the new token.
        assertEquals(Arrays.asList("access-token-2"), platform.accessTokens("renewAccessToken"));
    }

    @Test
    public void accessTokenThePlatformRefusesIsReportedAndNotAdopted() throws Exception {
        create(ACCESS_TOKEN);

        rtc.setUserId("access-token-unknown");

        // A token the platform does not know is reported as error 10010, and the old token stays
        // in the engine config.
        assertEquals("error 10010", events.await("error"));
        assertEquals(ACCESS_TOKEN, TiCloudRTC.Companion.getEngineConfig().getAccessToken());
    }

    @Test
    public void rtcTokenAboutToExpireIsReplacedFromThePlatform() throws Exception {
        create(ACCESS_TOKEN);
        String channel = connect("13800000000").get("roomChannelId").getAsString();
        String joinedWith = RtcLoopback.tokenIn(channel);

        // Signals that this room's token will expire soon; the test then polls until the room's
        // token differs from the one it joined with.
        RtcLoopback.tokenWillExpire(channel);

        String renewed = await("renewed rtc token", () -> joinedWith.equals(RtcLoopback.tokenIn(channel)) ? null : RtcLoopback.tokenIn(channel));
        // Renewed tokens begin with rtc-token- and the channel name, and the token request named
        // that channel.
        assertTrue(renewed.startsWith("rtc-token-" + channel));
        assertEquals(channel, platform.bodies("getToken").get(0).get("roomChannelId").getAsString());
    }

    @Test
    public void destroyReleasesTheClient() throws Exception {
        create(ACCESS_TOKEN);
        List<String> results = new ArrayList<>();
        DestroyResultCallback callback = new DestroyResultCallback() {
            @Override
            public void onSuccess() {
                results.add("destroyed");
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                results.add("failed " + errorCode);
            }
        };

        rtc.destroy(callback);
        // The second destroy finds the engine already released and fails with 10002.
        rtc.destroy(callback);

        // Checked straight after the calls, so both callbacks must have run by the time destroy
        // returns.
        assertEquals(Arrays.asList("destroyed", "failed 10002"), results);
        assertEquals(InnerSdkState.EngineUninitialized.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void createFailsForAnAccessTokenThePlatformRefuses() throws Exception {
        assertEquals("createFailed 10010", create("access-token-unknown"));
        assertEquals(InnerSdkState.EngineUninitialized.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void createFailsForAnAccessTokenValidLessThanTenMinutes() throws Exception {
        // A value of 300, below the ten minutes the test name sets, makes create fail with 10009
        // and leaves the engine uninitialised.
        platform.accessTokenExpires = 300;

        assertEquals("createFailed 10009", create(ACCESS_TOKEN));
        assertEquals(InnerSdkState.EngineUninitialized.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void secondCallDuringACallIsRefused() throws Exception {
        create(ACCESS_TOKEN);
        connect("13800000000");

        rtc.call(new CallOption("13800000001", "", "", "", CallScene.CallerScene.getValue()));

        // The second call is refused with error 11002, and only the first call's info request
        // reached the platform.
        assertEquals("error 11002", events.await("error"));
        assertEquals(1, platform.bodies("getInfo").size());
    }

    @Test
    public void callInAnUnknownSceneFailsWithoutARequest() throws Exception {
        create(ACCESS_TOKEN);

        // Scene value 3 is rejected with 11001 before any info request is made.
        rtc.call(new CallOption("13800000000", "", "", "", 3));

        assertEquals("callFailed 11001", events.await("callFailed"));
        assertEquals(0, platform.bodies("getInfo").size());
        assertEquals(InnerSdkState.EngineCreated.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void callInfoTheServerCannotGiveFailsTheCall() throws Exception {
        create(ACCESS_TOKEN);
        // Set after create, so login is unaffected; only the call's info request gets 503, and the
        // call fails with 11004.
        platform.infoStatus = 503;

        rtc.call(new CallOption("13800000000", "", "", "", CallScene.CallerScene.getValue()));

        assertEquals("callFailed 11004", events.await("callFailed"));
        assertEquals(InnerSdkState.EngineCreated.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void callTheGatewayRefusesEnds() throws Exception {
        platform.gatewayAnswers = false;
        create(ACCESS_TOKEN);
        rtc.call(new CallOption("13800000000", "", "", "", CallScene.CallerScene.getValue()));
        awaitGateway("invitation ");

        // The gateway refuses with busy; the recorder logs onRemoteHangup as refused, and the
        // client is free again.
        gateway.refuse("busy");

        assertEquals("refused", events.await("refused"));
        assertEquals(InnerSdkState.EngineCreated.INSTANCE, TiCloudRTC.Companion.getState());
    }

    @Test
    public void callToAnOfflineGatewayFails() throws Exception {
        create(ACCESS_TOKEN);
        // With the gateway offline before the call starts, the call fails with 11005.
        gateway.goOffline();

        rtc.call(new CallOption("13800000000", "", "", "", CallScene.CallerScene.getValue()));

        assertEquals("callFailed 11005", events.await("callFailed"));
    }

    @Test
    public void gatewayDroppingOutOfTheRoomFailsTheCall() throws Exception {
        create(ACCESS_TOKEN);
        String channel = connect("13800000000").get("roomChannelId").getAsString();

        // Removing the gateway's RTC uid from the room while the call is up fails the call with
        // 11003 and returns the client to created.
        RtcLoopback.drop(channel, platform.gatewayRtcUid);

        assertEquals("callFailed 11003", events.await("callFailed"));
        assertEquals(InnerSdkState.EngineCreated.INSTANCE, TiCloudRTC.Companion.getState());
    }

    /** Creates the client the way the app does, and returns "created UID" or "createFailed CODE". */
    private String create(String accessToken) throws Exception {
        CreateClientOption option = new CreateClientOption(platform.endpoint(), ENTERPRISE_ID, "agent-1", accessToken);
        option.setUploadLog(false);
        List<String> result = new ArrayList<>();
        // The callback may arrive on another thread, so the result list is locked on both sides.
        // rtc and the recorder are set before the created line is added, so they are ready once
        // create returns.
        TiCloudRTC.create(RuntimeEnvironment.getApplication(), option, new CreateResultCallback() {
            @Override
            public void onCreated(TiCloudRTC client, HashMap<String, String> fields) {
                rtc = client;
                client.setEventListener(events);
                synchronized (result) {
                    result.add("created " + fields.get("uid"));
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                synchronized (result) {
                    result.add("createFailed " + errorCode);
                }
            }
        });
        // Returns the first outcome, either created with the uid or createFailed with the code, or
        // throws after 10 s.
        return await("create result", () -> {
            synchronized (result) {
                return result.isEmpty() ? null : result.get(0);
            }
        });
    }

    /** Places a call that the gateway answers and joins; returns the invitation the gateway got. */
    private JsonObject connect(String tel) throws Exception {
        rtc.call(new CallOption(tel, "", "", "", CallScene.CallerScene.getValue()));
        // substring(11) drops the invitation prefix and its space; connected arrives once the
        // gateway, answering by itself, has joined the room.
        JsonObject invitation = JsonParser.parseString(awaitGateway("invitation ").substring(11)).getAsJsonObject();
        events.await("connected");
        return invitation;
    }

    /** Answers for a gateway that doesn't answer itself, and joins the call's room. */
    private JsonObject answerAndJoin() throws Exception {
        JsonObject invitation = JsonParser.parseString(awaitGateway("invitation ").substring(11)).getAsJsonObject();
        gateway.accept("ok");
        // The client must be calling before the gateway joins the RTC room, and connected is
        // awaited only after that join.
        awaitState(InnerSdkState.EngineCalling.INSTANCE);
        RtcLoopback.join(invitation.get("roomChannelId").getAsString(), platform.gatewayRtcUid);
        events.await("connected");
        return invitation;
    }

    private static String incomingCall(String callId) {
        JsonObject content = new JsonObject();
        // requestUniqueId and callId differ, info-call-1 against call-1, so tests can tell which
        // field the SDK reports.
        content.addProperty("requestUniqueId", "info-" + callId);
        content.addProperty("enterpriseId", Integer.parseInt(ENTERPRISE_ID));
        content.addProperty("expires", 3600);
        content.addProperty("callId", callId);
        content.addProperty("customerNumber", "13900000000");
        content.addProperty("callerNumber", "01088886666");
        content.addProperty("roomChannelId", "room-" + callId);
        content.addProperty("sdkRoomToken", "rtc-in-" + callId);
        content.addProperty("type", 2);
        content.addProperty("userField", "");
        return content.toString();
    }

    private String awaitGateway(String prefix) throws Exception {
        return await("gateway event " + prefix, () -> {
            // Rescans the gateway's whole event log on each poll and returns the earliest event
            // with the prefix, so a repeated prefix always yields its first occurrence.
            for (String event : gateway.events()) {
                if (event.startsWith(prefix)) {
                    return event;
                }
            }
            return null;
        });
    }

    private List<String> gatewayMessages() {
        List<String> messages = new ArrayList<>();
        for (String event : gateway.events()) {
            // Keeps only messages, without their prefix, in arrival order.
            if (event.startsWith("message ")) {
                messages.add(event.substring(8));
            }
        }
        return messages;
    }

    private static void awaitState(InnerSdkState state) throws Exception {
        // Each state is a single INSTANCE, so an identity comparison is enough.
        await("state " + state, () -> TiCloudRTC.Companion.getState() == state ? state : null);
    }

    private static <T> T await(String what, Supplier<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        // Probes at once, then every 10 ms; a null probe result means not yet, and past the 10 s
        // deadline an AssertionError names what was awaited.
        for (T value = probe.get(); ; value = probe.get()) {
            if (value != null) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Keeps what the SDK tells the app, one short line per event. */
    static final class Recorder extends TiCloudRTCEventListener {

        private final List<String> events = new ArrayList<>();

        /**
         * Called from SDK threads; the lock is the recorder itself, which await and toString
         * share.
         */
        private synchronized void add(String event) {
            events.add(event);
        }

        /** The first event that starts with the prefix, waiting for it up to 10 s. */
        String await(String prefix) throws Exception {
            // The message text, including the events so far, is built once when waiting starts, so
            // a timeout shows the log as it stood at that moment.
            return TiCloudRTCTest.await("event " + prefix + " in " + this, () -> {
                // Scans under the recorder's lock, so an event added during the scan cannot break
                // the iteration.
                synchronized (this) {
                    for (String event : events) {
                        if (event.startsWith(prefix)) {
                            return event;
                        }
                    }
                    return null;
                }
            });
        }

        @Override
        public synchronized String toString() {
            return events.toString();
        }

        @Override
        public void onCallConnected() {
            add("connected");
        }

        @Override
        public void onMuteChanged(boolean byRemote) {
            // Read here as the call ending: byRemote chooses ended remote, otherwise ended local.
            add(byRemote ? "ended remote" : "ended local");
        }

        @Override
        public void onLeaveFailed(int statusCode, String failureMessage) {
            // Recorded as callFailed with the status code, which the call-failure tests match.
            add("callFailed " + statusCode);
        }

        @Override
        public void onRemoteHangup() {
            // Recorded as refused; the gateway refusing an invitation ends in this callback.
            add("refused");
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            add("error " + errorCode);
        }

        @Override
        public void onRequestIdReceived(String requestUniqueId) {
            add("requestId " + requestUniqueId);
        }

        @Override
        public void onReport(HashMap<String, String> fields) {
            add("report " + fields.get("customerNumber"));
        }

        @Override
        public void onEvent(HashMap<String, String> fields) {
            add("event isCalling=" + fields.get("isCalling") + " " + fields.get("requestUniqueId"));
        }

        @Override
        public void onCallInfo(HashMap<String, String> fields) {
            // Recorded as canceled with the call's requestUniqueId.
            add("canceled " + fields.get("requestUniqueId"));
        }
    }
}
