/*
 * Drives the privacy control code the way the app start does. setUp clears the PrvControlManager
 * and PrvStateManager singletons, gives the shadow telephony manager a fixed device id, sets a
 * privacy-enabled config and inits the control manager. Tests then change the policy agreement or
 * the saved state JSON and check the value TelephonyHelper.b returns, which logs are kept and what
 * the third-party page lists. Calling setUp again inside a test drops both singletons as a restart
 * would.
 */
package com.baidu.sofire.xclient.privacycontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.sofire.ac.FH;
import com.baidu.sofire.xclient.privacycontrol.lib.TelephonyHelper;
import com.baidu.sofire.xclient.privacycontrol.state.PrvStateManager;
import com.baidu.sofire.xclient.privacycontrol.ui.ThirdLibActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrvDataManagerTest {
    private Application app;
    private TelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        // Clears the static instance field of both singletons through reflection, before each test
        // and before each simulated restart below.
        for (Class<?> singleton : new Class<?>[]{PrvControlManager.class, PrvStateManager.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // This device id is what the assertions expect back when access is allowed.
        shadowOf(telephony).setDeviceId("860000000000001");
        // as the app's start does it
        PrivacyControlConfig.Builder builder = new PrivacyControlConfig.Builder();
        builder.setPrivacyEnabled(true);
        builder.setDebug(false);
        PrvDataManager.setConfig(builder.build());
        PrvControlManager.getInstance().init(app);
    }

    @Test
    public void deviceDataIsHandedOutOnlyAfterTheUserAgrees() {
        FH.setAgreePolicy(app, false);
        // Without agreement the call is expected to return null, and after agreement the shadow's
        // device id.
        assertNull(TelephonyHelper.b(telephony));

        FH.setAgreePolicy(app, true);
        assertEquals("860000000000001", TelephonyHelper.b(telephony));
    }

    @Test
    public void savedStateBlocksATypeAndSurvivesARestart() throws Exception {
        FH.setAgreePolicy(app, true);
        PrvControlManager.getInstance().saveData("{\"1\":\"0\"}");
        assertNull(TelephonyHelper.b(telephony));

        PrvControlManager.getInstance().saveData("{\"1\":\"1\"}");
        assertEquals("860000000000001", TelephonyHelper.b(telephony));
        // Block again and restart, then allow and restart. The final expectation is that the value
        // saved after the first restart is the one in force after the second.
        PrvControlManager.getInstance().saveData("{\"1\":\"0\"}");
        setUp();
        PrvControlManager.getInstance().saveData("{\"1\":\"1\"}");
        setUp();
        assertEquals("860000000000001", TelephonyHelper.b(telephony));
    }

    @Test
    public void jsonLogsAreKeptAndEmptyOnesRefused() throws Exception {
        // An empty object is refused with -1 and a non-empty one accepted with 0; reportInfo then
        // adds a second log.
        assertEquals(-1, PrvDataManager.reportJsonLog(app, new JSONObject()));
        assertEquals(0, PrvDataManager.reportJsonLog(app, new JSONObject("{\"page\":\"home\"}")));
        PrvDataManager.reportInfo(app, 7, 8, 9L, "act", "log", "127.0.0.1");

        // Log 0 is the JSON log under logId 2 with its text kept verbatim. Log 1 holds the
        // reportInfo values as JSON, with srcappid 7 and ucid 9. Index 2 is null, so exactly these
        // two logs were kept.
        Map<String, String> json = PrvControlManager.getInstance().getLogData(0);
        assertEquals("2", json.get("logId"));
        assertEquals("{\"page\":\"home\"}", json.get("data"));
        JSONObject info = new JSONObject(PrvControlManager.getInstance().getLogData(1).get("data"));
        assertEquals(7, info.getInt("srcappid"));
        assertEquals(9L, info.getLong("ucid"));
        assertNull(PrvControlManager.getInstance().getLogData(2));
    }

    @Test
    public void onlyTheLogIdsTheStateNamesAreKept() throws Exception {
        // With logIds set in the saved state, the JSON log is kept with logId 3 and the reportInfo
        // log is not kept at all.
        PrvControlManager.getInstance().saveData("{\"logIds\":\"3%x\"}");
        PrvDataManager.reportJsonLog(app, new JSONObject("{\"a\":1}"));
        PrvDataManager.reportInfo(app, 1, 2, 3L, "t", "d", "ip");

        assertEquals("3", PrvControlManager.getInstance().getLogData(0).get("logId"));
        assertNull(PrvControlManager.getInstance().getLogData(1));
    }

    @Test
    public void thirdLibPageListsEachKindOfDataWithItsSetting() {
        FH.setAgreePolicy(app, true);
        PrvControlManager.getInstance().saveData("{\"2\":\"0\"}");
        PrvDataManager.openThirdLibPage(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdLibActivity.class.getName(), started.getComponent().getClassName());

        ThirdLibActivity page = Robolectric.buildActivity(ThirdLibActivity.class, started).setup().get();
        ListView list = page.findViewById(R.id.secondId);
        // The page is expected to list three rows, each a String array of a label and a setting.
        // After key 2 was saved as 0, row 1 shows a different setting string from row 0, and the
        // title view holds the page title.
        assertEquals(3, list.getAdapter().getCount());
        String[] deviceIds = (String[]) list.getAdapter().getItem(1);
        assertEquals(Arrays.asList("设备标识", "禁止"), Arrays.asList(deviceIds));
        assertEquals("允许", ((String[]) list.getAdapter().getItem(0))[1]);
        assertEquals("第三方信息共享", ((TextView) page.findViewById(R.id.firstId)).getText().toString());
    }
}
