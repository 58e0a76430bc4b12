/*
 * Builds the account database by hand in an older layout at schema version 7, then opens it
 * through CommonUserSQLHelper. It checks that the stored row survives, that a query over every
 * column in UsersDBUtil.KEYS works, and that the file ends at version 9.
 */
package com.baidu.blink.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.blink.application.BlinkInitControler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The IM library's account list as an earlier install left it, opened by this build. */
@RunWith(RobolectricTestRunner.class)
public class CommonUserSQLHelperTest {

    @Test
    public void anAccountListFromVersionSevenGainsTheReserveColumn() {
        Context context = RuntimeEnvironment.getApplication();
        // The helper is created with no arguments, so the shared context is set before it opens
        // anything.
        BlinkInitControler.context = context;
        // Removes any file a previous run left, so the database opened next starts empty.
        context.deleteDatabase("blkcommonuser");
        SQLiteDatabase old = context.openOrCreateDatabase("blkcommonuser", Context.MODE_PRIVATE, null);
        // This column list is the older layout and has no reserve column.
        old.execSQL("CREATE TABLE blkusers (_id text , account text PRIMARY KEY NOT NULL, "
                + "password text not null , remember integer not null, hide integer not null, "
                + "nickname TEXT, name TEXT, personal_comment TEXT, gender INTEGER, status INTEGER,"
                + "serveType INTEGER,birthday DATETIME,head_md5 TEXT, phone TEXT, last_login_time LONG, "
                + "is_login integer not null,sessionId TEXT,version_type TEXT, siteids TEXT, "
                + "urlconf TEXT, token TEXT, email TEXT, auth_type integer, uid TEXT, eid TEXT )");
        old.execSQL("INSERT INTO blkusers (account, password, remember, hide, is_login) "
                + "VALUES ('zhangsan', '', 1, 0, 1)");
        // The file is marked as version 7, so the helper finds an older version to upgrade instead
        // of an empty file to create.
        old.setVersion(7);
        old.close();

        CommonUserSQLHelper helper = new CommonUserSQLHelper();
        SQLiteDatabase db = helper.open();
        // Selecting every column in UsersDBUtil.KEYS makes SQLite throw if the upgraded table
        // lacks any of them.
        Cursor cursor = db.query(CommonUserSQLHelper.TABLE_USER, UsersDBUtil.KEYS, null, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("zhangsan", cursor.getString(cursor.getColumnIndex("account")));
        cursor.close();
        // After the upgrade from 7, the file must report the helper's current version, 9.
        assertEquals(9, db.getVersion());
        helper.close();
    }
}
