package com.baidu.newbridge.account.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;
import com.baidu.newbridge.account.model.AccountDetailModel;
import com.baidu.newbridge.account.model.AccountRepository;
import com.baidu.newbridge.account.model.AccountSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.app.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The account screens after a login, against the stand-ins: a nickname edit read back by the detail request, a password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends StandInsLogin {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nicknameEditedAsTheDetailOpensItIsKeptAndRead() {
        // Started as AcountDetailActivity's nickname row starts it (its own rows wait on their layout).
        Activity edit = ScreenTestUtil.start(new Intent(app, AcountEditActivity.class)
                .putExtra("method", "editNickname").putExtra("nickName", "张三"));
        ((EditText) edit.findViewById(R.id.acount_edit)).setText("张小三");
        edit.findViewById(R.id.msg_title_right_layout).performClick();
        ScreenTestUtil.idleUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        AccountDetailModel[] read = new AccountDetailModel[1];
        AccountRepository.getInstance().getAccountDetailData("", new AccountSource.AccountDetailLoadCallback() {
            @Override
            public void onDataFinish(AccountDetailModel data) {
                read[0] = data;
            }

            @Override
            public void onDataNotAvailable(String error) {
            }
        });
        ScreenTestUtil.idleUntil(() -> read[0] != null);
        assertEquals("张小三", read[0].getNickName());
        assertEquals("138****0001", read[0].getSecretMobile());
    }

    @Test
    public void passwordChangeWithAWrongOldPasswordIsRefused() {
        Activity change = ScreenTestUtil.start(new Intent(app, ChangePswActivity.class));
        type(change, R.id.old_password, "wrong1234!");
        type(change, R.id.new_password, "Abc12345!");
        type(change, R.id.confirm_password, "Abc12345!");
        change.findViewById(R.id.phone_save).performClick();
        ScreenTestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("安全密钥获取失败", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals("zs123456", Data.text(standIns.data.find("accounts", "uid", "20001"), "password"));
    }

    private static void type(Activity screen, int rowId, String text) {
        ((EditText) screen.findViewById(rowId).findViewById(R.id.edit_input)).setText(text);
    }
}
