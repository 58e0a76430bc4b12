/*
 * Starts LoginActivity alone with Robolectric and no server, and checks the form's labels and
 * layout, the refusal of an empty password, and the answer to a login tried without network.
 */
package com.baidu.newbridge.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.newbridge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: its form, the login it starts and the answer it shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginWithoutNetworkShowsLoggingInThenTheNetworkFailure() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A null active network means no connection, so the login fails at its network check.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) login.findViewById(R.id.login_account)).setText("agent:one");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        TextView button = login.findViewById(R.id.login_button);

        button.performClick();
        // The logging-in text and the disabled button show at once, before the looper runs.
        assertTrue(button.getText().toString().startsWith("登录中..."));
        assertFalse(button.isEnabled());

        // Running the main looper's queued work delivers the failure, which restores the button
        // and shows the network toast.
        shadowOf(login.getMainLooper()).idle();
        assertEquals("登录", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals("当前网络不可用，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formShowsItsFieldsButtonAndForgotPasswordOnScreen() {
        // visible() attaches and lays out the window, so the heights and locations read below are
        // real.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        TextView account = login.findViewById(R.id.login_account);
        TextView password = login.findViewById(R.id.login_password);
        TextView button = login.findViewById(R.id.login_button);
        TextView forgot = login.findViewById(R.id.forgot_password_text);

        assertEquals("请输入账号", account.getHint().toString());
        assertEquals("请输入密码", password.getHint().toString());
        assertEquals("登录", button.getText().toString());
        assertEquals("忘记密码", forgot.getText().toString());
        int bottom = login.getWindow().getDecorView().getHeight();
        for (TextView view : new TextView[] {account, password, button, forgot}) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Each view must be shown, have a height, and end within the window's height, so it is
            // on screen without scrolling.
            assertTrue(view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= bottom);
        }
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("agent:one");
        ((EditText) login.findViewById(R.id.login_password)).setText("");
        TextView button = login.findViewById(R.id.login_button);

        button.performClick();

        // No looper run is needed: the toast is already there, and the button was never disabled.
        assertEquals("用户名或者密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
    }
}
