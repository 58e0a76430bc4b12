package com.baidu.newbridge.account.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.app.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The account screens after a login, against the stand-ins: a nickname edited from the detail and shown by it, a password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends StandInsLogin {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nicknameEditedFromTheDetailIsShownByIt() {
        Activity detail = ScreenTestUtil.start(new Intent(app, AcountDetailActivity.class));
        TextView nickname = detail.findViewById(R.id.nickname).findViewById(R.id.row_content);
        // The test waits until the row shows the name loaded for the logged-in account, so the
        // edit starts from loaded data.
        ScreenTestUtil.idleUntil(() -> "张三".equals(nickname.getText().toString()));
        detail.findViewById(R.id.nickname).performClick();
        // Robolectric records the started-for-result intent without launching it, so the edit
        // screen is built from that intent.
        Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity edit = ScreenTestUtil.start(opened);
        ((EditText) edit.findViewById(R.id.acount_edit)).setText("张小三");
        edit.findViewById(R.id.msg_title_right_layout).performClick();
        // Saving finishes the edit screen once the change is answered.
        ScreenTestUtil.idleUntil(edit::isFinishing);
        // The edit's result code and intent are handed back to the detail by hand, since the two
        // activities were built separately.
        shadowOf(detail).receiveResult(opened, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ScreenTestUtil.idleUntil(() -> "张小三".equals(nickname.getText().toString()));
        assertEquals("张小三", nickname.getText().toString());
    }

    @Test
    public void passwordChangeWithAWrongOldPasswordIsRefused() {
        Activity change = ScreenTestUtil.start(new Intent(app, ChangePswActivity.class));
        type(change, R.id.old_password, "wrong1234!");
        type(change, R.id.new_password, "Abc12345!");
        type(change, R.id.confirm_password, "Abc12345!");
        change.findViewById(R.id.phone_save).performClick();
        // The test waits for any toast at all, then checks its text.
        ScreenTestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("安全密钥获取失败", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals("zs123456", Data.text(standIns.data.find("accounts", "uid", "20001"), "password"));
    }

    /**
     * Each row holds its own edit_input, so the field is looked up inside the row given by rowId.
     */
    private static void type(Activity screen, int rowId, String text) {
        ((EditText) screen.findViewById(rowId).findViewById(R.id.edit_input)).setText(text);
    }
}
