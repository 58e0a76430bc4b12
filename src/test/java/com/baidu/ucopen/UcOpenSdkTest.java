/*
 * Drives UcOpenSdk against a SignInServer on the loopback address. It covers tokens issued from a
 * saved login, checkValidate and logout requests, the logout that a second saved login triggers,
 * launching the login page, and the choice of host per environment. Before each test, setUp clears
 * the singletons by reflection, points AccountManager at the server and calls UcOpenSdk.init.
 * Asynchronous calls report into an Outcome, which await polls while idling the main looper.
 * Afterwards the test inspects the server's recorded requests, each a JSON object holding a method
 * name and params.
 */
package com.baidu.ucopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ucopen.bean.config.UCConfig;
import com.baidu.ucopen.bean.net.CommonResponse;
import com.baidu.ucopen.constant.URLPaths;
import com.baidu.ucopen.i.BdCheckValidateCallBack;
import com.baidu.ucopen.i.BdUcObjectCallBack;
import com.baidu.ucopen.ui.UCLoginActivity;
import com.baidu.ucopen.util.SharePreferencesUtil;
import com.baidu.ucopen.util.SystemInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

import app.account.AccountManager;
import app.core.TokenUtil;
import standin.signin.SignInServer;

/**
 * The account SDK's jobs through UcOpenSdk, against the sign-in service stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class UcOpenSdkTest {

    private static final int APP_ID = 301;
    private static final int CLIENT_ID = 17;
    private static final long UCID = 1001L;
    /**
     * saveLogin stores this login answer. Its ucid equals UCID, so tokens exist for 1001 and not
     * for any other ucid, such as 2002.
     */
    private static final String LOGIN = "{\"ucid\":1001,\"st\":\"ticket-1\",\"username\":\"alice\"}";

    private SignInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The SDK and its preference store are process-wide singletons that keep the first
        // context; each test starts new ones on its own application.
        reset(AccountManager.class, "instance", null);
        reset(AccountManager.class, "initialized", false);
        reset(SharePreferencesUtil.class, "instance", null);

        server = new SignInServer(APP_ID, CLIENT_ID);
        context = RuntimeEnvironment.getApplication();
        // OFFLINE with a base URL sends the SDK's requests to the server. The last test shows that
        // an empty base URL falls back to a default host instead.
        AccountManager.getInstance().setEnvironment(ENV.OFFLINE, server.baseUrl());
        UcOpenSdk.init(context, config(APP_ID));
    }

    /**
     * setAccessible lifts access checks so non-public fields can be written. The target is null
     * because only static fields are reset this way.
     */
    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static UCConfig config(int appid) {
        UCConfig config = new UCConfig();
        config.appid = appid;
        config.clientid = CLIENT_ID;
        return config;
    }

    /**
     * done marks that a callback ran. Only onSuccess sets success and only onFailure sets code, so
     * a failure leaves success false and a success leaves code at 0.
     */
    private static final class Outcome {
        volatile boolean done;
        volatile boolean success;
        volatile int code;
    }

    /**
     * Idles the main looper every 10 ms so callbacks posted there can run, and fails after ten
     * seconds without a callback.
     */
    private static void await(Outcome outcome) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the sign-in service", outcome.done);
    }

    /**
     * Returns only after await has seen a callback, so callers always read a settled Outcome.
     */
    private static Outcome checkValidate() throws InterruptedException {
        final Outcome outcome = new Outcome();
        UcOpenSdk.checkValidate(UCID, new BdCheckValidateCallBack() {
            @Override
            public void onSuccess() {
                outcome.success = true;
                outcome.done = true;
            }

            @Override
            public void onFailure(int code, Exception e) {
                outcome.code = code;
                outcome.done = true;
            }
        });
        await(outcome);
        return outcome;
    }

    private static Outcome logout() throws InterruptedException {
        final Outcome outcome = new Outcome();
        UcOpenSdk.logout(UCID, new BdUcObjectCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                outcome.success = true;
                outcome.done = true;
            }

            @Override
            public void onFailure(int code, Exception e) {
                outcome.code = code;
                outcome.done = true;
            }
        });
        await(outcome);
        return outcome;
    }

    private void saveLogin() {
        // Saves LOGIN for CLIENT_ID and APP_ID. Every later token, validate and logout step in a
        // test relies on this record.
        TokenUtil.logToken(LOGIN, CLIENT_ID, APP_ID, context);
    }

    @Test
    public void savedLoginGivesFreshTokens() {
        // With no saved login, the token for UCID is the empty string rather than null.
        assertEquals("", UcOpenSdk.getUcToken(UCID));
        saveLogin();

        String token = UcOpenSdk.getUcToken(UCID);
        // Drops the three-character ST- prefix and splits the rest on dots into three parts. The
        // third part is fixed, yet two calls never return the same token, so each call builds a
        // new one.
        String[] parts = token.substring(3).split("\\.");
        assertTrue(token.startsWith("ST-"));
        assertEquals(3, parts.length);
        assertEquals("MS4w", parts[2]);
        assertFalse(token.equals(UcOpenSdk.getUcToken(UCID)));
        assertEquals("", UcOpenSdk.getUcToken(2002L));
    }

    @Test
    public void checkValidateSendsTokenAndSucceeds() throws Exception {
        saveLogin();

        assertTrue(checkValidate().success);
        JSONObject request = server.requests().get(0);
        assertEquals("validate", request.getString("method"));
        JSONObject params = request.getJSONObject("params");
        assertEquals(UCID, params.getLongValue("ucid"));
        assertEquals(APP_ID, params.getIntValue("appid"));
        // The device code sent must equal the one SystemInfoUtil derives for this context.
        assertEquals(SystemInfoUtil.getDeviceId(context), params.getString("devicecode"));
        assertTrue(params.getString("token").startsWith("ST-"));
    }

    @Test
    public void checkValidateWithoutTokenFailsBeforeAnyRequest() throws Exception {
        // With nothing saved, the call fails with code 1001 and the server records no request, so
        // the check happens before any network call.
        Outcome outcome = checkValidate();

        assertFalse(outcome.success);
        assertEquals(1001, outcome.code);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void refusalOfTheServiceReachesTheCaller() throws Exception {
        saveLogin();
        // Switching the config to appid 999 after saving the login makes the server refuse. Its
        // UNKNOWN_CLIENT code reaches onFailure unchanged.
        UcOpenSdk.setConfig(config(999));

        Outcome outcome = checkValidate();

        assertFalse(outcome.success);
        assertEquals(SignInServer.UNKNOWN_CLIENT, outcome.code);
    }

    @Test
    public void logoutEndsSessionAndClearsToken() throws Exception {
        saveLogin();

        assertTrue(logout().success);
        assertEquals("logout", server.requests().get(0).getString("method"));
        // After a successful logout, the token is empty and checkValidate fails with the same 1001
        // as when no login was ever saved.
        assertEquals("", UcOpenSdk.getUcToken(UCID));
        assertEquals(1001, checkValidate().code);
    }

    @Test
    public void failedLogoutKeepsToken() throws Exception {
        saveLogin();
        UcOpenSdk.setConfig(config(999));

        assertEquals(SignInServer.UNKNOWN_CLIENT, logout().code);
        // A refused logout keeps the saved token, which still starts with ST-.
        assertTrue(UcOpenSdk.getUcToken(UCID).startsWith("ST-"));
    }

    @Test
    public void newLoginLogsOutThePreviousToken() throws Exception {
        saveLogin();
        // A second login saved for the same ucid is expected to cause exactly one logout request
        // for that ucid. The loop waits only for the first recorded request.
        saveLogin();

        long end = System.currentTimeMillis() + 10000;
        while (server.requests().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        List<JSONObject> requests = server.requests();
        assertEquals(1, requests.size());
        assertEquals("logout", requests.get(0).getString("method"));
        assertEquals(UCID, requests.get(0).getJSONObject("params").getLongValue("ucid"));
    }

    @Test
    public void loadLoginUrlOpensLoginPageForResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The launch must be a start-for-result aimed at UCLoginActivity, using the request code
        // given.
        UcOpenSdk.loadLoginUrl(activity, 10001);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10001, started.requestCode);
    }

    @Test
    public void loadLoginUrlIgnoresFinishingActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A finishing activity must get nothing started.
        activity.finish();

        UcOpenSdk.loadLoginUrl(activity, 10001);

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void offlineEnvironmentWithoutBackendUsesDefaultHost() {
        // With an empty base URL, the offline environment uses its fixed default host. ONLINE
        // ignores the base URL given and uses its own host.
        AccountManager.getInstance().setEnvironment(ENV.OFFLINE, "");
        assertEquals("https://cas-off.baidu.com/api/App.php", URLPaths.URL_APP_API);

        AccountManager.getInstance().setEnvironment(ENV.ONLINE, server.baseUrl());
        assertEquals("https://cas.baidu.com/api/App.php", URLPaths.URL_APP_API);
    }
}
