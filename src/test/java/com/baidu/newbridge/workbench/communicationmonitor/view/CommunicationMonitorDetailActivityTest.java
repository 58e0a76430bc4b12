/*
 * Opens the call monitor detail in two ways: directly, with a model parsed from the JSON the web
 * page's jump action sends, and through JumpActivity with pageId 5 against a local server. The
 * first test checks the date range, customer name and call id texts, and that the empty player
 * layout shows. The second checks that the transcript line fetched for the call appears on the
 * detail screen.
 */
package com.baidu.newbridge.workbench.communicationmonitor.view;

import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.TestLogin;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.commonkit.httprequester.internal.OkHttpStack;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.newbridge.R;
import com.baidu.newbridge.bnjs.JumpActivity;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailModel;
import com.baidu.topsaler.customui.formmanager.manager.JsonConverter;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;

import okhttp3.OkHttpClient;
import standin.app.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call monitor detail, opened with the model the web page's jump action parses. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationMonitorDetailActivityTest {

    @Test
    public void detailShowsTheCallAndTheEmptyPlayerWithoutRecording() {
        TestLogin.agreeAndLogIn();
        // The item carries no token or recDuration, which is the case the empty layout is asserted
        // for.
        CommunicationMonitorDetailModel model = (CommunicationMonitorDetailModel) JsonConverter.fromJson(
                "{\"pageId\":5,\"item\":{\"recId\":\"r9\",\"recStartDate\":\"2024-02-01 10:00\","
                        + "\"recEndDate\":\"2024-02-01 10:05\",\"userName\":\"小王\",\"userLoginName\":\"wang\","
                        + "\"custPhoneNumber\":\"13800000000\",\"custName\":\"李先生\"}}",
                new TypeToken<CommunicationMonitorDetailModel>() {}.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunicationMonitorDetailActivity.class)
                .putExtra("communicationMonitorDetailModel", model);
        CommunicationMonitorDetailActivity screen =
                Robolectric.buildActivity(CommunicationMonitorDetailActivity.class, intent).setup().get();
        // One idle lets the posted view setup run before the texts are read.
        ShadowLooper.idleMainLooper();
        assertEquals("2024-02-01 10:00 至 2024-02-01 10:05", text(screen.findViewById(R.id.date_text)));
        assertEquals("李先生", text(screen.findViewById(R.id.cust_name_text)));
        assertEquals("通话ID：r9", text(screen.findViewById(R.id.recording_id_text)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void pageJumpOpensTheDetailWithTheCallsTranscript() throws Exception {
        // StandIns is started in try-with-resources, so it is closed when the test ends, even if
        // it fails.
        try (StandIns standIns = StandIns.start()) {
            // A fresh OkHttpClient is assigned to OkHttpStack's static field before this test
            // makes any request.
            OkHttpStack.httpClient = new OkHttpClient();
            TestLogin.logIn("yunfan:zhangsan", "zs123456");
            // The login screen then fetches the account's functions (LoginActivityChild).
            LoginLogic.refreshAcsAuth(null);
            // Waits until AcsAuthHelper reports the account's functions ready, so the jump below
            // runs after they are known.
            ScreenTestUtil.idleUntil(AcsAuthHelper::isAuthReady);
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            // A dynamic proxy implements HybridContainer: getActivityContext returns the plain
            // page activity and every other method returns null, which is enough for doActionSync
            // to start the next activity from that page.
            HybridContainer container = (HybridContainer) Proxy.newProxyInstance(HybridContainer.class.getClassLoader(),
                    new Class[] {HybridContainer.class}, (proxy, method, args) -> "getActivityContext".equals(method.getName()) ? page : null);
            new JumpActivity().doActionSync(container, new JSONObject("{\"pageId\":5,\"item\":{\"recId\":\"r9\",\"token\":\"tk-r9\","
                    + "\"recStartDate\":\"2026-12-15 10:00\",\"recEndDate\":\"2026-12-15 10:01\",\"recDuration\":60,"
                    + "\"userName\":\"张三\",\"userLoginName\":\"zhangsan\",\"custPhoneNumber\":\"13900000000\",\"custName\":\"陈先生\"}}"), null, null);
            // The started intent is taken from the page's shadow and passed to
            // ScreenTestUtil.start, so the detail runs with the item from the jump JSON, token
            // included.
            Activity detail = ScreenTestUtil.start(shadowOf(page).getNextStartedActivity());
            ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(detail).contains("您好，这里是云帆科技。"));
            assertTrue(ScreenTestUtil.texts(detail).toString(), ScreenTestUtil.texts(detail).contains("您好，这里是云帆科技。"));
            assertEquals("陈先生", text(detail.findViewById(R.id.cust_name_text)));
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
