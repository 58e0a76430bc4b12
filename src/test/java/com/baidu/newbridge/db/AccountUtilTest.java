/*
 * Saves a remembered, logged-in user through AccountUtil. The test then reads the stored password
 * column straight from UsersDBUtil and reads the user back through findUserByAccount.
 */
package com.baidu.newbridge.db;

import android.database.Cursor;

import com.baidu.newbridge.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Saving the signed-in user to the users table, password stored DES-encrypted. */
@RunWith(RobolectricTestRunner.class)
public class AccountUtilTest {

    @Before
    public void installWithAVersion() {
        // An installed package carries a version name; the manifest here names none.
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
    }

    @Test
    public void savedUserComesBackWithItsPasswordStoredEncrypted() {
        User user = new User("saved@example.test", "s3cret-pass");
        user.isRememberPassword = true;
        user.isLogin = User.LOGIN;
        AccountUtil.getAccountInstance().saveUser(user);

        Cursor cursor = UsersDBUtil.getInstance().find(new String[]{"password"}, "account = ?",
                new String[]{"saved@example.test"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The raw column is read and the cursor closed before the checks, so a failed assertion
        // leaves no cursor open.
        String stored = cursor.getString(0);
        cursor.close();
        assertFalse(stored.isEmpty());
        // A value that is non-empty yet lacks the plain password shows that the column holds a
        // transformed value, not the input.
        assertFalse(stored.contains("s3cret"));

        User read = UsersDBUtil.getInstance().findUserByAccount("saved@example.test");
        // Reading back through findUserByAccount returns the original password, so the stored
        // value is decoded on the way out, and the remember flag comes back too.
        assertEquals("s3cret-pass", read.password);
        assertTrue(read.isRememberPassword);
    }
}
