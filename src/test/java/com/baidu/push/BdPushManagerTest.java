/*
 * Runs the push manager inside Robolectric. setUp wires the application, a recording listener and
 * the landing activity through BdPushManager.Builder. Each test then feeds in the broadcasts the
 * push service would send, addressed to this app's package. Posted work is flushed by idling the
 * main looper before the recorded events are compared, so every assertion sees callbacks in the
 * order they arrived. Further tests cover MiddleActivity, the delayed delivery in BasePush, and
 * the foreground and background reports of AppLifeManger.
 */
package com.baidu.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.push.listener.BaiduPushListener;
import com.baidu.push.manager.BdPushManager;
import com.baidu.push.manager.life.AppLifeListener;
import com.baidu.push.manager.life.AppLifeManger;
import com.baidu.push.param.BaiDuPushBindParam;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BdPushManagerTest {

    /**
     * Turns each callback into a short string in call order, so a test can compare the whole
     * sequence with one toString. bindParam keeps the builder from the last onBind and stays null
     * if no bind reached it or the bind passed none.
     */
    static class RecordingListener extends BaiduPushListener {
        final List<String> events = new ArrayList<>();
        BaiDuPushBindParam.Builder bindParam;

        @Override
        public void onBind(Context context, int errorCode, BaiDuPushBindParam.Builder build) {
            events.add("bind " + errorCode);
            bindParam = build;
        }

        @Override
        public void onNotificationClicked(Context context, String title, String description, String customContentString) {
            events.add("click " + customContentString);
        }

        @Override
        public void onMessage(Context context, String message, String customContentString, int msgType) {
            events.add("message " + message);
        }
    }

    /** The screen a push without its own handler opens. */
    public static class LandingActivity extends Activity {
    }

    private Application app;
    private RecordingListener listener;

    /**
     * Runs before every test, so the listener is new each time, and the activity class given here
     * is the one the fallback expectations below name.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        listener = new RecordingListener();
        new BdPushManager.Builder().setApplication(app).setListener(listener)
                .setActivityClass(LandingActivity.class).build();
    }

    @Test
    public void initBindsAndTheListenerGetsTheSavedIds() {
        new BdPushManager.Builder().setApplication(app).setListener(listener).build();
        new BdPushManager.Builder().setApplication(app).init();
        // Idling the main looper runs anything init posted there. The test then expects one bind
        // with code 0, a non-empty saved user id and the package name saved.
        ShadowLooper.idleMainLooper();

        assertEquals("[bind 0]", listener.events.toString());
        assertNotNull(listener.bindParam);
        assertTrue(BdPushUtils.getUserId(app).length() > 0);
        assertEquals(app.getPackageName(), BdPushUtils.getSavedPackageName(app));
    }

    @Test
    public void failedBindSavesNothingAndPassesNoParam() {
        // The push settings stay in memory from an earlier bind of the process, if any.
        String saved = BdPushUtils.getUserId(app);
        // Builds the bind result by hand with a nonzero error code and a user id. The expectations
        // are that the code is passed on, that no param reaches the listener and that the saved
        // user id is unchanged, so u1 is not stored.
        Intent bind = new Intent(PushConstants.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND)
                .putExtra(PushConstants.EXTRA_ERROR_CODE, 30607)
                .putExtra(PushConstants.EXTRA_USER_ID, "u1");
        app.sendBroadcast(bind);
        ShadowLooper.idleMainLooper();

        assertEquals("[bind 30607]", listener.events.toString());
        assertNull(listener.bindParam);
        assertEquals(saved, BdPushUtils.getUserId(app));
    }

    @Test
    public void notificationClickReachesListenerAndOpensTheFallbackScreen() {
        // The custom content reaches onNotificationClicked unchanged, and the activity started
        // next must be the class set in setUp.
        Intent click = new Intent(PushConstants.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, "{\"msgType\":77,\"msgId\":5}");
        app.sendBroadcast(click);
        ShadowLooper.idleMainLooper();

        assertEquals("[click {\"msgType\":77,\"msgId\":5}]", listener.events.toString());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void passThroughMessageReachesListener() {
        app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_PUSH_MESSAGE, "hello"));
        ShadowLooper.idleMainLooper();
        assertEquals("[message hello]", listener.events.toString());
    }

    @Test
    public void middleActivityDispatchesItsDataAndFinishes() {
        // The data extra holds msgType and msgId as strings with an empty extData; MiddleActivity
        // is expected to finish during create and start the activity set in setUp.
        Intent intent = new Intent(app, MiddleActivity.class)
                .putExtra("data", "{\"msgType\":\"3\",\"msgId\":\"9\",\"extData\":{}}");
        MiddleActivity activity = Robolectric.buildActivity(MiddleActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Its name field is filled from the payload JSON's key of the same name, as the delivered
     * string d7:visit shows.
     */
    static class Payload {
        String name;
    }

    /**
     * onIntercept answers with the intercept flag, and onMessage records dispId and the payload
     * name joined by a colon, so a test can tell whether anything was delivered and what it was.
     */
    static class PayloadPush extends BasePush<Payload> {
        boolean intercept;
        String delivered;

        @Override
        protected boolean onIntercept(Context context, int msgType, long pushTime, Payload payload) {
            return intercept;
        }

        @Override
        public void onMessage(String dispId, long pushTime, Payload payload) {
            delivered = dispId + ":" + payload.name;
        }
    }

    @Test
    public void basePushParsesTheTypedPayloadAndDeliversItAfterASecondUnlessIntercepted() throws Exception {
        PayloadPush push = new PayloadPush();
        push.handlePush(app, 1, 2L, new JSONObject("{\"dispId\":\"d7\",\"name\":\"visit\"}"));
        // Idling 999 ms and then one more pins the delivery delay to exactly one second of
        // main-looper time: nothing at 999 ms, the message at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(push.delivered);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("d7:visit", push.delivered);

        PayloadPush intercepting = new PayloadPush();
        intercepting.intercept = true;
        // With onIntercept returning true, nothing is delivered even after two seconds, longer
        // than the delay above.
        intercepting.handlePush(app, 1, 2L, new JSONObject("{\"name\":\"x\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(intercepting.delivered);
    }

    @Test
    public void leavingTheOnlyScreenReportsForegroundThenBackground() {
        final List<String> events = new ArrayList<>();
        new AppLifeManger(app).setListener(new AppLifeListener() {
            @Override
            public void onEnterBackground() {
                events.add("background");
            }

            @Override
            public void onEnterForeground() {
                events.add("foreground");
            }
        });
        // setup creates, starts and resumes the only activity, and the pause and stop then leave
        // it, so the listener must hear foreground first and background last.
        Robolectric.buildActivity(LandingActivity.class).setup().pause().stop();
        assertEquals("[foreground, background]", events.toString());
    }
}
