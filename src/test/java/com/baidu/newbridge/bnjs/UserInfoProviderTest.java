/*
 * Opens a page in CompWebActivity after a login, then plays the page's side of the bridge by
 * calling the web view's chrome client onJsPrompt directly. A synchronous call puts the command
 * JSON in the prompt message and reads the answer from the JsPromptResult. An asynchronous call
 * sends callNative, with the command, a key and args in the default value. Its answer is the last
 * JavaScript evaluated in the web view, which must end with that key.
 */
package com.baidu.newbridge.bnjs;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.hybrid.context.CompWebActivity;
import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;
import com.baidu.newbridge.application.SDKUtil;
import com.baidu.newbridge.desktop.functions.PluginUtils;
import com.lzf.easyfloat.EasyFloat;
import com.sytenix.ticloudrtc.CallPlatformServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page in the app's web container calls the app's own JS bridge actions, after a login against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoProviderTest extends StandInsLogin {

    @Test
    public void pageGetsTheUserInfoThroughTheBridge() throws Exception {
        WebView webView = openPage();

        // What the page's prompt(message, defaultValue) hands the web view for a synchronous call.
        JsPromptResult result = new JsPromptResult(r -> { });
        boolean handled = shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "http://127.0.0.1/page.html",
                "{\"service\":\"userInfo\",\"action\":\"getUserInfo\"}", "{}", result);

        assertTrue(handled);
        JSONObject answer = new JSONObject(result.getStringResult());
        assertEquals(0, answer.getInt("errno"));
        assertEquals("YOUR_UC_CLIENT_ID", answer.getJSONObject("data").getString("ucbearer-clientid"));
    }

    @Test
    public void feedPageGetsItsArgumentsThroughTheBridgeCallback() throws Exception {
        WebView webView = openPage();
        // Set after the page is open and before the call; initFeeds returns it as the details
        // string.
        PluginUtils.extraFeedArgs = "{\"id\":7}";

        // An asynchronous call: the answer comes back through BNJS.callBackJs with the call's key.
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "http://127.0.0.1/page.html", "callNative",
                "{\"cmd\":{\"service\":\"userInfo\",\"action\":\"initFeeds\"},\"key\":\"k1\",\"args\":{}}", result);
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The callback JavaScript ends with the call's key k1 in quotes, so the page can match the
        // answer to its call.
        assertTrue(js, js.startsWith("javascript:BNJS.callBackJs(") && js.endsWith(", \"k1\")"));
        // details holds the arguments as a string, so their quotes appear escaped inside the
        // callback's JSON.
        assertTrue(js, js.contains("\"details\":\"{\\\"id\\\":7}\""));
    }

    @Test
    public void pageAsksForTheCameraPermissionAndGetsItsStatus() {
        // Granted before the page opens, so the query below finds the camera permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebView webView = openPage();

        // No businessId: the plain permission query, not the real-name one.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "http://127.0.0.1/page.html", "callNative",
                "{\"cmd\":{\"service\":\"userInfo\",\"action\":\"querySystemAccess\"},\"key\":\"k3\","
                        + "\"args\":{\"accessList\":[\"camera\"]}}", new JsPromptResult(r -> { }));
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // With the camera granted, the accessList entry for camera comes back as 1, and the answer
        // ends with the key k3.
        assertTrue(js, js.contains("\"accessList\":[1]") && js.endsWith(", \"k3\")"));
    }

    @Test
    public void pageCallsANumberOverTheNetworkAndTheCallConnectsAndEnds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebView webView = openPage();

        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "http://127.0.0.1/page.html", "callNative",
                "{\"cmd\":{\"service\":\"userInfo\",\"action\":\"callByRtc\"},\"key\":\"k2\",\"args\":{\"phone\":\"王小明\","
                        + "\"potCustName\":\"明德教育\",\"numX\":\"13900000001\",\"callId\":\"call-1\"}}", new JsPromptResult(r -> { }));

        // Right after the prompt, the full float exists and shows the connecting status.
        assertEquals("连接中…", callStatus());
        // The call platform's gateway answers and joins the call's room: connected, and the timer runs.
        ScreenTestUtil.idleUntil(() -> "已接通".equals(ShadowToast.getTextOfLatestToast()) && callStatus().matches("\\d\\d:\\d\\d"));
        assertEquals("已接通", ShadowToast.getTextOfLatestToast());
        // The status must be two digits, a colon and two digits, which is the running timer's
        // format once the call is connected.
        assertTrue(callStatus(), callStatus().matches("\\d\\d:\\d\\d"));

        CallPlatformServer.calleeHangsUp();
        ScreenTestUtil.idleUntil(() -> "对方已挂断".equals(callStatus()));
        assertEquals("对方已挂断", callStatus());
        // The main looper moves on 200 ms so the float's removal has run before the float is
        // checked to be gone.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(EasyFloat.getAppFloatView("TAG_FLOAT_PAGE_FULL"));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // After the hang-up, the callback for k2 reports state 1.
        assertTrue(js, js.contains("\"state\":1") && js.endsWith(", \"k2\")"));
    }

    /** The status line of the call's full float. */
    private static String callStatus() {
        // Throws a NullPointerException when the float is not shown, so it is only called while
        // the call's float is up.
        return ((TextView) EasyFloat.getAppFloatView("TAG_FLOAT_PAGE_FULL").findViewById(R.id.textViewStatus)).getText().toString();
    }

    @Test
    public void pageWhoseTitleFlagIsAWordOpens() {
        // hideTitle=true is added to the component URI; the test only needs the page to open with
        // a web view.
        assertNotNull(openPage("&hideTitle=true"));
    }

    private static WebView openPage() {
        return openPage("");
    }

    private static WebView openPage(String query) {
        Application app = RuntimeEnvironment.getApplication();
        SDKUtil.initSdk(app, app);
        // The page URL is percent-encoded inside the url parameter, so a query appended after it
        // becomes another parameter of the component URI, not part of the page URL.
        Intent intent = new Intent(app, CompWebActivity.class)
                .setData(Uri.parse("aifanfan://component?url=http%3A%2F%2F127.0.0.1%2Fpage.html" + query));
        CompWebActivity activity = Robolectric.buildActivity(CompWebActivity.class, intent).setup().get();
        return findWebView(activity.getWindow().getDecorView());
    }

    private static WebView findWebView(View view) {
        // Returns the first WebView found depth first, or null when the window has none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
