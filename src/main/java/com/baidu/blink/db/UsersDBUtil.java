/*
 * Stores and reads login records in the blkusers table of a database reached through
 * CommonUserSQLHelper. A single lazily created instance maps User objects to rows with
 * getContentValues and back with create. Passwords are DES-encrypted and Base64-encoded on the way
 * in and reversed on the way out. Most methods hold the static dBLock while opening the handle and
 * running a statement; getLastUser does not. The updateUser* helpers read the row by account,
 * change one field and write the whole row back. is_login is set to 2 on logout and to 3 on
 * kickout or quit, and the row with 1 is treated as the current login.
 */
package com.baidu.blink.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.blink.model.Server;
import com.baidu.blink.model.User;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.IMIDUtil;
import com.baidu.blink.utils.Tools;
import com.baidu.blink.utils.coder.Base64;
import com.baidu.blink.utils.coder.DESCoder;
import com.google.gson.Gson;

import java.util.LinkedList;

public class UsersDBUtil {
    private static final String TAG = "UsersDBUtil";

    /**
     * Volatile so that a thread in getInstance sees a fully constructed object once the reference
     * is non-null.
     */
    private static volatile UsersDBUtil instance;


    /**
     * Static helper shared by every use of the singleton; it is created by the first constructor
     * call.
     */
    private static CommonUserSQLHelper dbHelper;

    public static final String TABLE_NAME = "blkusers";

    /**
     * Public, so code outside this class can synchronize on the same object around its own access
     * to blkusers.
     */
    public static Object dBLock = new Object();
    /**
     * Column names in fixed order. getContentValues and create address columns by index, e.g. 0 is
     * _id, 1 account, 14 last_login_time, 19 token and 20 urlconf, so inserting or reordering an
     * entry shifts every later mapping.
     */
    public static final String[] KEYS = new String[]{
            "_id",
            "account",// 账号
            "password",// 密码
            "remember",// 是否记住密码 0:否； 1:是
            "hide", // 是否隐藏状态， 0:可见；1:隐身
            "nickname", // 用户昵称
            "name",// 用户姓名
            "personal_comment",// 个性签名
            "gender", // 性别
            "status",// 用户在线状态
            "birthday",// 生日
            "head_md5",// 头像md5值
            "email",
            "phone",
            "last_login_time",// 最后登录时间
            "is_login",// 登录状态， 1：登录； 2：退出； 3:被踢掉
            "sessionId","version_type","siteids",
            "token",
            "urlconf",
            "uid",
            "eid",
            "auth_type",
            "serveType",
            "reserve"
    };

    /**
     * Creates the shared helper only when none exists yet.
     */
    private UsersDBUtil() {
        if (dbHelper == null) {
            synchronized (dBLock) {
                dbHelper = new CommonUserSQLHelper();
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check stops two racing threads from both constructing one.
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
     * Converts a User into a full row, so every column is rewritten on insert, replace and update.
     * _id comes from IMIDUtil.makeIMID64 applied to the eid (as a string) and the uid. A null or
     * empty password is stored as "". Boolean flags are stored as 1 or 0, and urlconf holds the
     * JSON of getConfig(), or "" when there is none.
     */
    public ContentValues getContentValues(User u) {
        ContentValues cv = new ContentValues();
        cv.put(KEYS[0], IMIDUtil.makeIMID64(u.getEid() + "", u.getUid()));
        cv.put(KEYS[1], u.account);
        if (!TextUtils.isEmpty(u.password)) {
            // Encrypts with DESCoder.DES_KEY, then Base64-encodes so the ciphertext fits a text
            // column. create reverses both steps with the same key.
            byte[] encrptyByte = DESCoder.desCrypto(u.password.getBytes(), DESCoder.DES_KEY);
            cv.put(KEYS[2], Base64.encode(encrptyByte));
        } else {
            cv.put(KEYS[2], "");
        }
        cv.put(KEYS[3], u.isRememberPassword ? 1 : 0);
        cv.put(KEYS[4], u.isHide ? 1 : 0);
        cv.put(KEYS[5], u.nickname);
        cv.put(KEYS[6], u.name);
        cv.put(KEYS[7], u.personalComment);
        cv.put(KEYS[8], u.sex);
        cv.put(KEYS[9], u.userStatus);
        cv.put(KEYS[10], u.birthday);
        cv.put(KEYS[11], u.head);
        cv.put(KEYS[12], u.email);
        cv.put(KEYS[13], u.phone);
        cv.put(KEYS[14], u.lastLoginTime);
        cv.put(KEYS[15], u.isLogin);
        cv.put(KEYS[16], u.sessionId);
        cv.put(KEYS[17], u.versionType);
        cv.put(KEYS[18], u.siteids);
        cv.put(KEYS[19], u.token);
        String urlConfigJson = "";
        if (u.getConfig() != null) {
            urlConfigJson = new Gson().toJson(u.getConfig());
        }
        cv.put(KEYS[20], urlConfigJson);
        cv.put(KEYS[21], u.getUid());
        cv.put(KEYS[22], u.getEid());
        cv.put(KEYS[23], u.getAuthType());
        cv.put(KEYS[24], u.getServeType());
        cv.put(KEYS[25], u.getReserve());
        return cv;
    }

    /**
     * Rebuilds a User from the cursor's current row; the caller must already have moved the cursor
     * onto a row.
     */
    public User create(Cursor cursor) {
        User u = new User();
        try {
            // Recovers eid and uid by splitting _id with IMIDUtil. A failure is only logged, and
            // the explicit uid and eid columns read below set both values again anyway.
            String _id=DataBaseUtil.getStringValue(cursor, KEYS[0]);
            u.setEid(Tools.strToInt(IMIDUtil.getMainId(_id)));
            u.setUid(IMIDUtil.getSubId(_id));
        } catch (Exception e) {
            BlkLogUtil.i(TAG, "create exception");
        }
        u.account = DataBaseUtil.getStringValue(cursor, KEYS[1]);
        try {
            String encrptyPassword = DataBaseUtil.getStringValue(cursor, KEYS[2]);
            // Cleared first so a missing value or a decoding or decryption failure leaves an empty
            // password rather than a stale or null one.
            u.password = "";
            if (!TextUtils.isEmpty(encrptyPassword)) {
                byte[] encrptyByte = Base64.decode(encrptyPassword);
                if (encrptyByte != null && encrptyByte.length > 0) {
                    byte[] psw = DESCoder.decrypt(encrptyByte, DESCoder.DES_KEY);
                    u.password = new String(psw);
                }
            }
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "解密用户密码发生错误", e);
        }
        u.isRememberPassword = DataBaseUtil.getIntValue(cursor, KEYS[3]) == 1;
        u.isHide = DataBaseUtil.getIntValue(cursor, KEYS[4]) == 1;
        u.nickname = DataBaseUtil.getStringValue(cursor, KEYS[5]);
        u.name = DataBaseUtil.getStringValue(cursor, KEYS[6]);
        u.personalComment = DataBaseUtil.getStringValue(cursor, KEYS[7]);
        u.sex = DataBaseUtil.getIntValue(cursor, KEYS[8]);
        u.userStatus = DataBaseUtil.getIntValue(cursor, KEYS[9]);
        u.birthday = DataBaseUtil.getStringValue(cursor, KEYS[10]);
        u.head = DataBaseUtil.getStringValue(cursor, KEYS[11]);
        u.email = DataBaseUtil.getStringValue(cursor, KEYS[12]);
        u.phone = DataBaseUtil.getStringValue(cursor, KEYS[13]);
        u.lastLoginTime = DataBaseUtil.getLongValue(cursor, KEYS[14]);
        u.isLogin = DataBaseUtil.getIntValue(cursor, KEYS[15]);
        u.sessionId = DataBaseUtil.getStringValue(cursor, KEYS[16]);
        u.versionType = DataBaseUtil.getStringValue(cursor, KEYS[17]);
        u.siteids = DataBaseUtil.getStringValue(cursor, KEYS[18]);
        u.token = DataBaseUtil.getStringValue(cursor, KEYS[19]);
        String urlConfigJson = DataBaseUtil.getStringValue(cursor, KEYS[20]);
        // These dedicated columns overwrite the values taken from _id above, so they win whenever
        // both are present.
        u.setUid(DataBaseUtil.getStringValue(cursor,KEYS[21]));
        u.setEid(Tools.strToInt(DataBaseUtil.getStringValue(cursor,KEYS[22])));
        u.setAuthType(DataBaseUtil.getIntValue(cursor,KEYS[23]));
        u.setServeType(DataBaseUtil.getIntValue(cursor,KEYS[24]));
        u.setReserve(DataBaseUtil.getStringValue(cursor,KEYS[25]));

        if (urlConfigJson != null) {
            u.urlConfig = new Gson().fromJson(urlConfigJson, Server.class);
        }

        // fileToken is not stored; each read generates a new random one.
        u.fileToken = User.getRandomFielToken();
        return u;
    }

    /**
     * Sets is_login to 2 for every row with this account, inside a transaction. Errors are logged
     * and the transaction is rolled back.
     */
    public void setUserLogout(String account) {
        BlkLogUtil.d(TAG, "[setUserLogout]:" + account);
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            try {
                db.beginTransaction();
                db.execSQL("update blkusers set is_login = 2 where account = ?",
                        new Object[]{account});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BlkLogUtil.e(TAG, "", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 设置用户被踢出
     */
    public void setUserKickout(String account) {
        BlkLogUtil.d(TAG, "[setUserLogout]:" + account);
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            try {
                db.beginTransaction();
                db.execSQL("update blkusers set is_login = 3 where account = ?",
                        new Object[]{account});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BlkLogUtil.e(TAG, "", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Sets is_login to 3 for the row with this _id; exceptions are logged and the transaction
     * rolls back.
     */
    public void quit(long _id) {
        BlkLogUtil.d(TAG, "[setUserQuit]:" + _id);
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            try {
                db.beginTransaction();
                db.execSQL("update blkusers set is_login = 3 where _id = "
                        + _id);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BlkLogUtil.e(TAG, "", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails, e.g. on a duplicate _id.
     */
    public long insert(User user) {
        BlkLogUtil.d(TAG, "[insert]:" + user.account);
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            return db.insert(TABLE_NAME, null, getContentValues(user));
        }
    }

    /**
     * Uses INSERT OR REPLACE, so a row with the same _id is replaced as a whole. It returns false
     * only when an SQLException escapes.
     */
    public boolean replace(User user) {
        BlkLogUtil.d(TAG, "[replace]:" + user.account);
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            try {
                db.replace(TABLE_NAME, null, getContentValues(user));
            } catch (SQLException e) {
                BlkLogUtil.e(TAG, "", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when at least one row with this _id changed; any exception is caught and
     * reported as false.
     */
    public boolean update(User user, long _id) {
        BlkLogUtil.d(TAG, "[update]:" + user.account);
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = dbHelper.open();
                return db.update(TABLE_NAME, getContentValues(user), KEYS[0] + " =?",
                        new String[]{String.valueOf(_id)}) > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same as the id variant but matches on the account column; String.valueOf keeps a null
     * account from becoming a null argument.
     */
    public boolean update(User user, String _account) {
        BlkLogUtil.d(TAG, "[update]:" + user.account);
        BlkLogUtil.d(TAG, user.toString());
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = dbHelper.open();
                return db.update(TABLE_NAME, getContentValues(user), KEYS[1] + " =?",
                        new String[]{String.valueOf(_account)}) > 0;
            }
        } catch (Exception e) {
            BlkLogUtil.d(TAG, "blink更新信息失败 - " + e.toString());
            return false;
        }
    }

    /**
     * True when at least one row with this _id was removed.
     */
    public boolean delete(long _id) {
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            return db.delete(TABLE_NAME, KEYS[0] + "=?",
                    new String[]{String.valueOf(_id)}) > 0;
        }
    }

    /**
     * Empties the table in a transaction; a failure in endTransaction is caught separately so the
     * method never throws from its finally block.
     */
    public void deleteAll() {
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            try {
                db.beginTransaction();
                db.execSQL(" delete from blkusers");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BlkLogUtil.e(TAG, "deleteAll error", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    BlkLogUtil.e(TAG, "deleteAll error endTransaction", e);
                }
            }
        }
    }

    /**
     * True when at least one row with this account was removed.
     */
    public boolean deleteByAccount(String account) {
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            return db.delete(TABLE_NAME, KEYS[1] + "=?", new String[]{account}) > 0;
        }
    }

    /**
     * Matches with LIKE against both account and email, so % or _ in the argument act as
     * wildcards. It returns the first matching row as a User, or null when nothing matches.
     */
    public User getUserByAccount(String account) {
        Cursor cursor = find(KEYS, "account like ? or email like ?",
                new String[]{String.valueOf(account), String.valueOf(account)}, null, null, null);
        User user = null;
        if (cursor != null && cursor.moveToFirst()) {
            user = create(cursor);
        }
        closeDataBase(cursor);
        return user;
    }

    /**
     * Read-modify-write: the user must already exist, otherwise the null result throws
     * NullPointerException. The decrypted password is re-encrypted on write, so it survives
     * unchanged.
     */
    public void updateUserSavePsw(String account, boolean isRemember) {
        User user = getUserByAccount(account);
        BlkLogUtil.d(TAG, "[updateUserStatus]:" + account + "" + "  save:" + isRemember);
        user.isRememberPassword = isRemember;
        update(user, account);
    }

    /**
     * Same read-modify-write pattern, changing only the user status; the account must already
     * exist.
     */
    public void updateUserStatus(String account, int status) {
        User user = getUserByAccount(account);
        BlkLogUtil.d(TAG, "[updateUserStatus]:" + account + "" + "  Status:" + status);
        user.setUserStatus(status);
        update(user, account);
    }

    /**
     * Same pattern for last_login_time, which drives the ordering in findAll, getLastUser and
     * removeFirstUser.
     */
    public void updateUserLastLoginTime(String account, long lastLoginTime) {
        User user = getUserByAccount(account);
        BlkLogUtil.d(TAG, "[updateUserStatus]:" + user.toString());
        user.lastLoginTime = lastLoginTime;
        update(user, account);
    }

    /**
     * Same pattern for the URL config, which getContentValues serializes to JSON in urlconf.
     */
    public void updateUserWebUrlConfig(String account, Server server) {
        User user = getUserByAccount(account);
        BlkLogUtil.d(TAG, "[updateUserWebUrlConfig]:" + server);
        user.setConfig(server);
        update(user, account);
    }

    /**
     * Looks up a single row by _id and returns null when none exists.
     */
    public User get(long _id) {
        Cursor cursor = find(KEYS, KEYS[0] + "=?",
                new String[]{String.valueOf(_id)}, null, null, null);
        User user = null;
        if (cursor != null && cursor.moveToFirst()) {
            user = create(cursor);
        }
        closeDataBase(cursor);
        return user;
    }

    public void closeDataBase(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * The lock covers only issuing the query; the returned cursor is read after the lock is
     * released and must be closed by the caller.
     */
    protected Cursor find(String[] columns, String selection,
                          String[] selectionArgs, String groupBy, String having,
                          String orderBy) {
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            return db.query(TABLE_NAME, columns, selection, selectionArgs,
                    groupBy, having, orderBy);
        }
    }

    /**
     * All rows, most recent last_login_time first.
     */
    public Cursor findAll() {
        return find(KEYS, null, null, null, null, KEYS[14] + " desc");
    }

    /**
     * Returns the number of rows, or 0 for an empty table; the cursor is closed on every path.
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
     * Finds the smallest last_login_time and deletes every row carrying it, so tied rows go
     * together. Both steps run in one transaction. It returns true when the transaction body
     * completes and false after a logged exception.
     */
    public boolean removeFirstUser() {
        long lastLoginTime = 0;
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            try {
                db.beginTransaction();
                Cursor cursor = db
                        .rawQuery(
                                "select  min(last_login_time) from blkusers",
                                null);
                if (cursor != null && cursor.moveToFirst()) {
                    lastLoginTime = cursor.getLong(0);
                }
                closeDataBase(cursor);
                db.execSQL("delete from blkusers where last_login_time = "
                        + lastLoginTime);
                db.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                BlkLogUtil.e(TAG, "", e);
            } finally {
                db.endTransaction();
            }
        }
        return false;
    }

    /**
     * Collects up to five accounts in findAll order, skipping rows whose token is null. With seven
     * tokened rows, only the five most recent are returned, because the size check stops the loop
     * before moveToNext.
     */
    public LinkedList<String> getUserNameList() {
        LinkedList<String> userName = new LinkedList<String>();
        Cursor cursor = findAll();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                if (DataBaseUtil.getStringValue(cursor, KEYS[19]) != null) {
                    userName.add(DataBaseUtil.getStringValue(cursor, KEYS[1]));
                }
            } while (userName.size() < 5 && cursor.moveToNext());
        }
        closeDataBase(cursor);
        return userName;
    }

    /**
     * Two queries: first the largest last_login_time, then the rows carrying it. The first such
     * row becomes the result. Exceptions are printed and yield null, and both cursors are closed
     * in finally.
     */
    public User getLastUser() {
        User user = null;
        Cursor cursor = null;
        Cursor subCursor = null;
        try {
            SQLiteDatabase db = dbHelper.open();
            subCursor = (db.rawQuery(
                    "select  max(last_login_time) from blkusers", null));
            if (subCursor != null && subCursor.moveToFirst()) {
                cursor = db.rawQuery(
                        "select * from blkusers where last_login_time = "
                                + subCursor.getLong(0), null);
                if (cursor != null && cursor.moveToFirst()) {
                    user = create(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                closeDataBase(cursor);
            }
            if (subCursor != null) {
                closeDataBase(subCursor);
            }
        }
        return user;
    }

    /**
     * Among rows with is_login = 1, sorted newest first, returns the first one as a User whether
     * one or several match, or null when none do.
     */
    public User getNowLoginUser() {
        synchronized (dBLock) {
            User user = null;
            SQLiteDatabase db = dbHelper.open();
            Cursor cursor = db
                    .rawQuery(
                            "select * from blkusers where is_login = 1 order by last_login_time desc",
                            null);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() == 1) {
                    user = create(cursor);
                } else {
                    user = create(cursor);
                }
            }
            closeDataBase(cursor);
            return user;
        }
    }
}
