/*
 * Checks the labels and hints of the password and phone screens. A locally stored user from
 * agreeAndLogIn is enough because these screens are only built and read, with no requests made.
 */
package com.baidu.newbridge.account.view;

import com.baidu.newbridge.TestLogin;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The account screens the mine page and the account detail open, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void agreeAndLogIn() {
        TestLogin.agreeAndLogIn();
    }

    @Test
    public void changePasswordShowsItsThreeLabelledRows() {
        ChangePswActivity screen = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        assertEquals("旧密码: ", label(screen.findViewById(R.id.old_password)));
        assertEquals("新密码: ", label(screen.findViewById(R.id.new_password)));
        assertEquals("确认新密码: ", label(screen.findViewById(R.id.confirm_password)));
        // The old-password row's img_more view must be INVISIBLE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.old_password).findViewById(R.id.img_more).getVisibility());
    }

    @Test
    public void changePhoneShowsThePhoneInputRow() {
        ChangeEncryptedPhoneActivity screen = Robolectric.buildActivity(ChangeEncryptedPhoneActivity.class).setup().get();
        View row = screen.findViewById(R.id.layout_phone_sms_check_num_phone);
        assertEquals("手机号码: ", ((TextView) row.findViewById(R.id.phone_number_text_view)).getText().toString());
        // The hint is read through the activity's phoneEditText field rather than by id.
        assertEquals("请输入手机号码", screen.phoneEditText.getHint().toString());
    }

    private static String label(View row) {
        // Every labelled row keeps its label in a child with id text_label.
        return ((TextView) row.findViewById(R.id.text_label)).getText().toString();
    }
}
