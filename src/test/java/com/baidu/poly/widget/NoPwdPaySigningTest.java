/*
 * Exercises the no-password payment signing flow against a local CashierServer. Tapping pay in
 * GuideAgreeNoPwdPayDialog asks the server for a sign address. When the order is not marked paid,
 * the dialog stays, shows an error toast and starts nothing. When it is marked paid, the dialog
 * closes and starts AgreeNoPwdPayAuthActivity with the address. That page hands the address to the
 * IChannelAuth in its intent, then shows success or finishes with a toast, depending on the code
 * returned.
 */
package com.baidu.poly.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.poly.R;
import com.baidu.poly.http.Callback;
import com.baidu.poly.http.api.NopApi;
import com.baidu.poly.standin.CashierServer;
import com.baidu.poly.wallet.paychannel.IChannelAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoPwdPaySigningTest {

    /** The host's signing client: answers with the code the test gives it. */
    public static class FixedChannelAuth implements IChannelAuth {
        /**
         * The code is handed back under the "code" key synchronously, inside startAuth.
         */
        private final String code;

        FixedChannelAuth(String code) {
            this.code = code;
        }

        @Override
        public void startAuth(Activity activity, String signUrl, Callback<JSONObject> callback) {
            try {
                callback.onSuccess(new JSONObject().put("code", code));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The SDK's toasts carry their own text view. */
    private static String latestToastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.bSA)).getText().toString();
    }

    private CashierServer cashier;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and NopApi is pointed at it before any dialog or page is
        // created; tearDown closes it.
        cashier = new CashierServer().start();
        NopApi.setServerUrl(cashier.getUrl());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        cashier.close();
    }

    private GuideAgreeNoPwdPayDialog tapPay() throws Exception {
        GuideAgreeNoPwdPayDialog dialog = new GuideAgreeNoPwdPayDialog(host).setOrderId("o-1")
                .setChannel("BAIDU-ALIPAY-WISE").setAppKey("k").setChannelAuth(new FixedChannelAuth("10000"));
        dialog.show();
        dialog.findViewById(R.id.guide_no_pwd_pay_button).performClick();
        // While the button stays disabled, the loop sleeps 20 ms and drains the main looper, at
        // most 100 times or about two seconds, so the server reply and its posted UI work land
        // before the assertions.
        for (int i = 0; i < 100 && dialog.findViewById(R.id.guide_no_pwd_pay_button).isEnabled() == false; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    @Test
    public void anUnpaidOrderGetsNoSignUrlAndTheDialogStays() throws Exception {
        GuideAgreeNoPwdPayDialog dialog = tapPay();

        assertEquals("服务异常，请稍后重试", latestToastText());
        assertTrue(dialog.isShowing());
        // The host started no activity, so the signing page never opened.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aSignableOrderOpensTheSigningPageWhichShowsSuccess() throws Exception {
        cashier.setPaidForTest(true);
        GuideAgreeNoPwdPayDialog dialog = tapPay();

        assertFalse(dialog.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreeNoPwdPayAuthActivity.class.getName(), started.getComponent().getClassName());
        // The sign address carries the dialog's order id o-1 as a query parameter.
        assertTrue(started.getStringExtra("key_sign_url").contains("orderId=o-1"));

        AgreeNoPwdPayAuthActivity page = Robolectric.buildActivity(AgreeNoPwdPayAuthActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.success_view).getVisibility());
        page.findViewById(R.id.finish_button).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRefusedSigningClosesThePageWithAToast() {
        // FixedChannelAuth goes in as an intent extra, which Intent.putExtra accepts only for
        // Serializable or Parcelable values, so IChannelAuth has to be one of these.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreeNoPwdPayAuthActivity.class)
                .putExtra("key_sign_url", "https://sign.example/x")
                .putExtra("key_auth_channel", new FixedChannelAuth("60001"));
        AgreeNoPwdPayAuthActivity page = Robolectric.buildActivity(AgreeNoPwdPayAuthActivity.class, intent).setup().get();

        // The page has already finished during setup, because the auth answers synchronously
        // inside startAuth.
        assertTrue(page.isFinishing());
        assertEquals("开通失败，请重试", latestToastText());
    }

    @Test
    public void withoutASignUrlThePageClosesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreeNoPwdPayAuthActivity.class)
                .putExtra("key_auth_channel", new FixedChannelAuth("10000"));
        AgreeNoPwdPayAuthActivity page = Robolectric.buildActivity(AgreeNoPwdPayAuthActivity.class, intent).setup().get();
        // Without key_sign_url the page finishes even though the auth would succeed, and the
        // success view is never shown.
        assertTrue(page.isFinishing());
        assertEquals(View.GONE, page.findViewById(R.id.success_view).getVisibility());
    }
}
