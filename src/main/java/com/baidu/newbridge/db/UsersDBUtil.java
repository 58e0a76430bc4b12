/*
 * Keeps the device-wide list of accounts that have signed in, in a users table. The table is
 * opened through a single CommonUserSQLHelper shared by every account. toContentValues and
 * createUserFromCursor map a User to and from the positional KEYS columns: the password is
 * encrypted with DESCoder and Base64, and web config and extras are stored as Gson JSON. Every
 * access locks this class's own dBLock. Recency comes from last_login_time: findAll and the name
 * list sort newest first, getLatestLoginUser picks the maximum and removeFirstUser drops the
 * minimum. Login state is kept in is_login, which setUserLogout and setUserKickout overwrite.
 */
package com.baidu.newbridge.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.UserExtra;
import com.baidu.newbridge.entity.UserWebConfig;
import com.baidu.newbridge.utils.IMIDUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.utils.coder.Base64;
import com.baidu.newbridge.utils.coder.DESCoder;
import com.google.gson.Gson;

import java.util.LinkedList;

/**
 * <p/>
 * 用户名信息操作类
 */
public class UsersDBUtil {

    /**
     * volatile so the unlocked read in getInstance sees a fully built instance once another thread
     * publishes it.
     */
    private static volatile UsersDBUtil instance = null;
    /**
     * Opens the users database for every method. It is created by the first constructor call and
     * kept for the life of the process.
     */
    private static CommonUserSQLHelper commonHelper = null;
    /**
     * Guards every users-table access in this class. It is public, so outside code can serialize
     * with it.
     */
    public static Object dBLock = new Object();
    /**
     * Column names by position. toContentValues and createUserFromCursor index this array
     * directly, so inserting a name would shift every later index.
     */
    public static final String[] KEYS = new String[]{
            "_id",//键值ID
            "account",//账号
            "password",//密码
            "remember",//是否保存密码
            "hide",//是否隐藏用户
            "nickname",//昵称
            "name",//名字
            "personal_comment",
            "gender",//性别
            "status",
            "birthday",//生日
            "head_md5",//头像md5
            "email",//email
            "phone",//电话
            "last_login_time",//最后登录时间
            "is_login",//是否为当前活动用户, 1: 当前登录, 2: 已退出, 3:被踢
            "sessionId",
            "version_type",
            "siteids",
            "token",
            "urlconf",
            "uid",
            "eid",
            "csrfToken"
    };

    /**
     * Double-checked locking. Once the instance is set, the volatile read skips the lock; the
     * second check inside the class lock stops two racing threads from each building an instance.
     */
    public static UsersDBUtil getInstance() {
        if (instance == null) {
            synchronized (UsersDBUtil.class) {
                if (instance == null) {
                    instance = new UsersDBUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is private and reached only through getInstance's class lock, so this helper
     * is built once.
     */
    private UsersDBUtil() {
        if (commonHelper == null) {
            synchronized (dBLock) {
                commonHelper = new CommonUserSQLHelper();

            }
        }

    }

    /**
     * The row id is an IMID combined from eid (turned into a string) and uid. The password is
     * DES-encrypted and then Base64-encoded. A null or empty password is stored as an empty
     * string, so createUserFromCursor skips decryption for it. Web config is stored as Gson JSON,
     * or as an empty string when absent.
     */
    public ContentValues toContentValues(User user) {
        ContentValues cv = new ContentValues();
        cv.put(KEYS[0], IMIDUtil.makeIMID64("" + user.getEid(), user.getUid()));
        cv.put(KEYS[1], user.account);
        if (!TextUtils.isEmpty(user.password)) {
            byte[] desbytes = DESCoder.desCrypto(user.password.getBytes(), DESCoder.DES_KEY);
            cv.put(KEYS[2], Base64.encode(desbytes));
        } else {
            cv.put(KEYS[2], "");
        }
        cv.put(KEYS[3], user.isRememberPassword ? 1 : 0);
        cv.put(KEYS[4], user.isHide ? 1 : 0);
        cv.put(KEYS[5], user.nickname);
        cv.put(KEYS[6], user.name);
        cv.put(KEYS[8], user.sex);
        cv.put(KEYS[9], user.userStatus);
        cv.put(KEYS[10], user.birthday);
        cv.put(KEYS[11], user.head);
        cv.put(KEYS[12], user.email);
        cv.put(KEYS[13], user.phone);
        cv.put(KEYS[14], user.lastLoginTime);
        cv.put(KEYS[15], user.isLogin);
        cv.put(KEYS[16], user.sessionId);
        cv.put(KEYS[17], user.versionType);
        cv.put(KEYS[18], user.siteids);
        cv.put(KEYS[19], user.token);
        cv.put(KEYS[21], user.getUid());
        cv.put(KEYS[22], user.getEid());
        cv.put(KEYS[23], user.getCsrfToken());
        String urlconf = "";
        if (user.getConfig() != null) {
            urlconf = new Gson().toJson(user.getConfig());
        }
        cv.put(KEYS[20], urlconf);
        String personContent = urlconf;
        if (user.getUserExtra() != null) {
            personContent = new Gson().toJson(user.getUserExtra());
        }
        cv.put(KEYS[7], personContent);
        return cv;
    }

    /**
     * Inverse of toContentValues. If decryption fails, the error is logged and the password stays
     * empty instead of aborting the load.
     */
    public User createUserFromCursor(Cursor cursor) {
        User user = new User();
        String imid = DataBaseUtil.getStringValue(cursor, KEYS[0]);
        // The eid and uid parsed from the IMID here are overwritten further down by the values
        // read from the uid and eid columns.
        user.setEid(Tools.strToInt(IMIDUtil.getMainId(imid)));
        user.setUid(IMIDUtil.getSubId(imid));
        user.account = DataBaseUtil.getStringValue(cursor, KEYS[1]);
        String pwd = DataBaseUtil.getStringValue(cursor, KEYS[2]);
        try {
            user.password = "";
            if (!TextUtils.isEmpty(pwd)) {
                byte[] desBytes = Base64.decode(pwd);
                if (desBytes != null && desBytes.length > 0) {
                    byte[] psw = DESCoder.decrypt(desBytes, DESCoder.DES_KEY);
                    user.password = new String(psw);
                }
            }
        } catch (Exception e) {
            LogUtil.e("UsersDBUtil", "解密用户密码发生错误", e);
        }
        user.isRememberPassword = DataBaseUtil.getIntValue(cursor, KEYS[3]) == 1;
        user.isHide = DataBaseUtil.getIntValue(cursor, KEYS[4]) == 1;
        user.nickname = DataBaseUtil.getStringValue(cursor, KEYS[5]);
        user.name = DataBaseUtil.getStringValue(cursor, KEYS[6]);
        // The personal_comment column feeds two fields: personalComment as raw text here, and
        // userExtra parsed as JSON further down.
        user.personalComment = DataBaseUtil.getStringValue(cursor, KEYS[7]);
        user.sex = DataBaseUtil.getIntValue(cursor, KEYS[8]);
        user.userStatus = DataBaseUtil.getIntValue(cursor, KEYS[9]);
        user.birthday = DataBaseUtil.getStringValue(cursor, KEYS[10]);
        user.head = DataBaseUtil.getStringValue(cursor, KEYS[11]);
        user.email = DataBaseUtil.getStringValue(cursor, KEYS[12]);
        user.phone = DataBaseUtil.getStringValue(cursor, KEYS[13]);
        user.lastLoginTime = DataBaseUtil.getLongValue(cursor, KEYS[14]);
        user.isLogin = DataBaseUtil.getIntValue(cursor, KEYS[15]);
        LogUtil.d("UsersDBUtil", "create - user - setLogin = " + user.isLogin);
        user.sessionId = DataBaseUtil.getStringValue(cursor, KEYS[16]);
        user.versionType = DataBaseUtil.getStringValue(cursor, KEYS[17]);
        user.siteids = DataBaseUtil.getStringValue(cursor, KEYS[18]);
        user.token = DataBaseUtil.getStringValue(cursor, KEYS[19]);
        String config = DataBaseUtil.getStringValue(cursor, KEYS[20]);
        user.setUid(DataBaseUtil.getStringValue(cursor, KEYS[21]));
        user.setEid(Tools.strToInt(DataBaseUtil.getStringValue(cursor, KEYS[22])));
        user.setCsrfToken(DataBaseUtil.getStringValue(cursor, KEYS[23]));
        // The parsed config copies the user's eid, which at this point comes from the eid column.
        if (config != null) {
            user.urlConfig = new Gson().fromJson(config, UserWebConfig.class);
            if (user.urlConfig != null) {
                user.urlConfig.eid = user.getEid();
            }
        }
        String userExtra = DataBaseUtil.getStringValue(cursor, KEYS[7]);
        if (userExtra != null) {
            user.userExtra = new Gson().fromJson(userExtra, UserExtra.class);
        }
        // fileToken has no column, so each load gets a new value from User.getRandomFielToken.
        user.fileToken = User.getRandomFielToken();
        return user;
    }

    /**
     * Sets is_login to 2 (logged out) on every row with this account. String.valueOf turns a null
     * account into the text null. Errors are logged and the transaction rolls back.
     */
    public void setUserLogout(String account) {
        LogUtil.d("UsersDBUtil", "[setUserLogout]:" + account);
        synchronized (dBLock) {
            SQLiteDatabase db = commonHelper.open();
            try {
                db.beginTransaction();
                db.execSQL("update users set is_login = 2" + " where account = ?", new Object[]{String.valueOf(account)});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.e("UsersDBUtil", "", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Same as setUserLogout but writes 3, the kicked-out state.
     */
    public void setUserKickout(String account) {
        LogUtil.d("UsersDBUtil", "[setUserLogout]:" + account);
        synchronized (dBLock) {
            SQLiteDatabase db = commonHelper.open();
            try {
                db.beginTransaction();
                db.execSQL("update users set is_login = 3" + " where account = ?", new Object[]{String.valueOf(account)});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.e("UsersDBUtil", "", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns the new row id, or -1 from SQLiteDatabase.insert when the row cannot be written.
     */
    public long insertUser(User user) {
        LogUtil.d("UsersDBUtil", "[insert]:");
        synchronized (dBLock) {
            SQLiteDatabase db = commonHelper.open();
            return db.insert("users", null, toContentValues(user));
        }
    }

    /**
     * Rows are matched by the account argument, not by user.account, and every column including
     * _id is rewritten. Returns true only when at least one row changed; it returns false when
     * nothing matched or the update threw. The inner lock on the same monitor is reentrant, so it
     * does not block.
     */
    public boolean updateUser(User user, String account) {
        synchronized (dBLock) {
            LogUtil.d("UsersDBUtil", "[update]:");
            LogUtil.d("UsersDBUtil", user.toString());
            boolean result = false;
            try {
                synchronized (dBLock) {
                    SQLiteDatabase db = commonHelper.open();
                    int aff = db.update("users", toContentValues(user), KEYS[1] + " =?", new String[]{String.valueOf(account)});
                    if (aff <= 0) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("UsersDBUtil", "aff 更新用户信息失败" + e.toString());
                return false;
            }
            return result;
        }
    }


    /**
     * True only when at least one row was removed; any exception yields false.
     */
    public boolean deleteByAccount(String account) {
        boolean result = false;
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = commonHelper.open();
                int aff = db.delete("users", KEYS[1] + "=?", new String[]{account});
                if (aff <= 0) {
                    result = false;
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return result;
    }


    /**
     * LIKE without wildcards matches either the account or the email column; SQLite compares ASCII
     * case-insensitively, and any % or _ in the input acts as a wildcard. Only the first matching
     * row is returned, or null when none match.
     */
    public User findUserByAccount(String account) {
        synchronized (dBLock) {
            User ret = null;
            Cursor cursor = find(KEYS, "account like ? or email like ?",
                    new String[]{String.valueOf(account), String.valueOf(account)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ret = createUserFromCursor(cursor);
            }
            closeDataBase(cursor);
            return ret;
        }
    }


    /**
     * The account must exist: findUserByAccount returns null otherwise, and the next line then
     * throws. The whole row is rewritten from the fetched user with only the remember flag
     * changed.
     */
    public void updateUserSavePsw(String account, boolean isRememberPassword) {
        User user = findUserByAccount(account);
        LogUtil.d("UsersDBUtil", "[updateUserStatus]:" + account + "  isRememberPassword" + isRememberPassword);
        user.isRememberPassword = isRememberPassword;
        updateUser(user, account);
    }

    public void closeDataBase(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * The lock covers only creating the cursor. The caller owns the cursor and must close it, for
     * example through closeDataBase.
     */
    protected Cursor find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        synchronized (dBLock) {
            SQLiteDatabase db = commonHelper.open();
            return db.query("users", columns, selection, selectionArgs, groupBy, having, orderBy);
        }
    }

    public Cursor findAll() {
        // Newest login first, which getUserNameList and getUserCount rely on.
        return find(KEYS, null, null, null, null, KEYS[14] + " desc");
    }

    /**
     * Counts every row; returns zero for an empty table.
     */
    public int getUserCount() {
        Cursor cursor = findAll();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getCount();
            }
        } finally {
            closeDataBase(cursor);
        }
        return 0;
    }


    /**
     * Removes the least recently logged-in account. It reads min(last_login_time), then deletes
     * every row with exactly that time, so accounts sharing the same time are all removed. Both
     * steps run in one transaction; on an exception the error is logged, the transaction rolls
     * back and false is returned.
     */
    public boolean removeFirstUser() {
        synchronized (dBLock) {
            SQLiteDatabase db = commonHelper.open();
            boolean result = false;
            try {
                db.beginTransaction();
                long time = 0L;
                Cursor cursor = db.rawQuery("select  min(last_login_time) from users", null);
                if (cursor != null && cursor.moveToFirst()) {
                    time = cursor.getLong(0);
                }
                closeDataBase(cursor);
                db.execSQL("delete from users where last_login_time = " + time);
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                LogUtil.e("UsersDBUtil", "", e);
            } finally {
                db.endTransaction();
            }
            return result;
        }
    }

    /**
     * Lists account names, newest login first, but only for rows whose token column is not null.
     */
    public LinkedList<String> getUserNameList() {
        synchronized (dBLock) {
            LinkedList<String> list = new LinkedList<String>();
            Cursor cursor = findAll();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (DataBaseUtil.getStringValue(cursor, KEYS[19]) != null) {
                        list.add(DataBaseUtil.getStringValue(cursor, KEYS[1]));
                    }
                } while (cursor.moveToNext());
            }
            closeDataBase(cursor);
            return list;
        }
    }

    /**
     * Reads max(last_login_time), then builds a user from the first row with that time. Returns
     * null when no row matches.
     */
    public User getLatestLoginUser() {
        synchronized (dBLock) {
            SQLiteDatabase db = commonHelper.open();
            User user = null;
            Cursor maxCursor = db.rawQuery("select  max(last_login_time) from users", null);
            if (maxCursor != null && maxCursor.moveToFirst()) {
                long time = maxCursor.getLong(0);
                Cursor cursor = db.rawQuery("select * from users where last_login_time = " + time, null);
                if (cursor != null && cursor.moveToFirst()) {
                    user = createUserFromCursor(cursor);
                }
                closeDataBase(cursor);
            }
            closeDataBase(maxCursor);
            return user;
        }
    }

    /**
     * Among rows marked logged in (is_login 1), returns the one with the newest last_login_time.
     * Returns null when there is none or when reading throws.
     */
    public User getLoggedInUser() {
        synchronized (dBLock) {
            User user = null;
            SQLiteDatabase db = commonHelper.open();
            Cursor cursor = db.rawQuery("select * from users where is_login = 1 order by last_login_time desc", null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    if (cursor.getCount() == 1) {
                        user = createUserFromCursor(cursor);
                    } else {
                        user = createUserFromCursor(cursor);
                    }
                    return user;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDataBase(cursor);
            }
            return null;
        }
    }

}
