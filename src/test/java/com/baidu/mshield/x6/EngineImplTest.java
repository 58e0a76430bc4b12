/*
 * Checks EngineImpl on a fresh Robolectric application: start registers its receiver and schedules
 * alarms, stop undoes both, init and saveParams feed getParam, and updateStatus persists state
 * that RecordStore reads back. setUp clears the singletons by reflection so each test's engine and
 * state hold that test's application, and tearDown stops the engine.
 */
package com.baidu.mshield.x6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.baidu.mshield.engine.recv.MyReceiver;
import com.baidu.mshield.x6.a.RecordStore;
import com.baidu.mshield.x6.d.StateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class EngineImplTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The engine and its state keep the first caller's context for the life of the process;
        // each test starts them on its own application.
        reset(EngineImpl.class);
        reset(StateManager.class);
    }

    /**
     * Sets the private static field instance to null, so the next getInstance makes a new object.
     */
    private static void reset(Class<?> type) throws Exception {
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Stopping after each test unregisters the receiver and cancels alarms that would
        // otherwise outlast it.
        EngineImpl.getInstance(app).stop();
    }

    /**
     * True only for a MyReceiver registered with the engine's alarm action.
     */
    private boolean receiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof MyReceiver
                    && wrapper.getIntentFilter().hasAction("com.baidu.mshield.x6.alarm.work.zid")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startRegistersReceiverAndSchedulesWorkStopUndoesIt() {
        EngineImpl engine = EngineImpl.getInstance(app);

        assertTrue(engine.start(0, true));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(receiverRegistered());
        // start schedules two alarms; after stop none remains.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        engine.stop();
        assertTrue(EngineImpl.stopped);
        assertTrue(!receiverRegistered());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void paramsAreCachedAndUnknownKeysGiveEmpty() {
        EngineImpl engine = EngineImpl.getInstance(app);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channel", "store");
        engine.init("app-1", "secret", params);
        HashMap<String, String> more = new HashMap<String, String>();
        more.put("channel", "web");
        // saveParams overrides the init value for the same key, so channel reads "web".
        engine.saveParams(more);

        assertEquals("app-1", EngineImpl.appId);
        assertEquals("web", engine.getParam("channel"));
        // An unknown key yields an empty string, not null.
        assertEquals("", engine.getParam("missing"));
    }

    @Test
    public void updateStatusPersistsTheState() {
        // The first argument, 3, is the state stored; a new RecordStore on the same application
        // reads it back.
        EngineImpl.getInstance(app).updateStatus(3, 1);

        assertEquals(3, new RecordStore(app).loadState());
    }
}
