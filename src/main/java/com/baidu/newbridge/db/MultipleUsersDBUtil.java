/*
 * Keeps up to five remembered login accounts in the SQLite table multiple_users, one row per
 * account. toContentValues and cursorToUser map a User to and from the columns named in KEYS; the
 * password is DES-encrypted and Base64-encoded, and the web config and extra info are stored as
 * Gson JSON. Every read and write holds the shared dBLock monitor and reaches the database through
 * one lazily built MultipleUserSQLHelper. insertUser first looks for an existing account to
 * rewrite in place. Otherwise it evicts the row with the oldest last_login_time once five
 * token-bearing names are listed.
 */
package com.baidu.newbridge.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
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
 * 多账号管理 数据库工具类
 *
 */
public class MultipleUsersDBUtil {

    /**
     * Published through double-checked locking in getInstance; volatile stops another thread from
     * seeing a partly constructed instance.
     */
    private static volatile MultipleUsersDBUtil instance;

    /**
     * Static and shared by every caller; the constructor creates it once under dBLock, and each
     * operation calls open() on it before touching the table.
     */
    private static MultipleUserSQLHelper sqlHelper;
    /**
     * Public so other code can take the same monitor. Java monitors are reentrant, so insertUser
     * can call getUserByAccount, replaceUser and removeFirstUser while it already holds this lock.
     */
    public static Object dBLock = new Object();

    /**
     * Columns are addressed by index in both mapping methods, so reordering this array changes
     * which field lands in which column; index 14 is also the sort key for findAll and the
     * eviction key for removeFirstUser.
     */
    public static final String[] KEYS = new String[]
            {
                    "_id",
                    "account",
                    "password",
                    "remember",
                    "hide",
                    "nickname",
                    "name",
                    "personal_comment",
                    "gender",
                    "status",
                    "birthday",
                    "head_md5",
                    "email",
                    "phone",
                    "last_login_time",
                    "is_login",
                    "sessionId",
                    "version_type",
                    "siteids",
                    "token",
                    "urlconf",
                    "uid",
                    "eid",
                    "csrfToken"
            };

    private MultipleUsersDBUtil (){
        // The helper is built only on the first construction, and getInstance allows only one
        // construction.
        if (sqlHelper == null){
            synchronized (dBLock) {
                sqlHelper = new MultipleUserSQLHelper ();
            }
        }
    }

    public static MultipleUsersDBUtil getInstance (){
        if (null == instance) {
            synchronized (MultipleUsersDBUtil.class) {
                if (null == instance) {
                    instance = new MultipleUsersDBUtil ();
                }
            }
        }
        return instance;
    }

    /**
     * 将{@link User}转换成ContentValues
     * @param user info bean
     * @return ContentValues
     */
    public ContentValues toContentValues (User user){
        ContentValues contentValues = new ContentValues();
        String[] keys = KEYS;
        // The _id value is built from the eid and uid. cursorToUser splits it back, then
        // overwrites both values from the uid and eid columns.
        contentValues.put (keys[0], IMIDUtil.makeIMID64 (user.getEid ()+"", user.getUid ()));
        contentValues.put (keys[1], user.account);

        // A null or empty password is saved as an empty string instead of being encrypted, and
        // cursorToUser skips decryption for it.
        if (!TextUtils.isEmpty(user.password)) {
            byte[] encrypt = DESCoder.desCrypto (user.password.getBytes (),DESCoder.DES_KEY);
            contentValues.put (keys[2], Base64.encode (encrypt));
        } else {
            contentValues.put (keys[2], "");
        }

        contentValues.put (keys[3], user.isRememberPassword ? 1 : 0);
        contentValues.put (keys[4], user.isHide ? 1 : 0);

        contentValues.put (keys[5], user.nickname);
        contentValues.put (keys[6], user.name);
        contentValues.put (keys[8], user.sex);
        contentValues.put (keys[9], user.userStatus);
        contentValues.put (keys[10], user.birthday);
        contentValues.put (keys[11], user.head);
        contentValues.put (keys[12], user.email);
        contentValues.put (keys[13], user.phone);
        contentValues.put (keys[14], user.lastLoginTime);
        contentValues.put (keys[15], user.isLogin);
        contentValues.put (keys[16], user.sessionId);
        contentValues.put (keys[17], user.versionType);
        contentValues.put (keys[18], user.siteids);
        contentValues.put (keys[19], user.token);
        contentValues.put (keys[21], user.getUid ());
        contentValues.put (keys[22], user.getEid ());
        contentValues.put (keys[23],user.getCsrfToken());

        // A missing config is written as an empty string, which Gson parses back to null when the
        // row is read.
        String urlConfig = "";
        if (user.getConfig () != null) {
            Gson gson = new Gson ();
            urlConfig = gson.toJson (user.getConfig ());
        }
        contentValues.put (keys[20], urlConfig);


        // Index 7 (personal_comment) holds the JSON of the user extra, not a comment text.
        if (user.getUserExtra () != null) {
            Gson gson = new Gson ();
            urlConfig = gson.toJson (user.getUserExtra ());
        }
        contentValues.put (keys[7], urlConfig);
        return contentValues;
    }

    /**
     * 将{@link Cursor}转换成{@link User}
     * @param cursor cursor
     * @return info bean
     */
    public User cursorToUser (Cursor cursor){
        User user = new User ();
        String[] keys = KEYS;
        String userDetailId = DataBaseUtil.getStringValue (cursor, keys[0]);
        user.setEid (Tools.strToInt (IMIDUtil.getMainId (userDetailId)));
        user.setUid (IMIDUtil.getSubId (userDetailId));
        user.account = DataBaseUtil.getStringValue (cursor, keys[1]);
        String encodePassword = DataBaseUtil.getStringValue (cursor, keys[2]);
        // Any failure in decoding or decrypting is logged and leaves the empty password set first,
        // so a damaged row still loads.
        try {
            user.password = "";
            if (!TextUtils.isEmpty (encodePassword)) {
                byte[] decode = Base64.decode (encodePassword);
                if (decode != null && decode.length > 0) {
                    byte[] decrypt = DESCoder.decrypt (decode, DESCoder.DES_KEY);
                    user.password = new String (decrypt);
                }
            }
        } catch (Exception e) {
            LogUtil.e ("MultipleUsersDBUtil", "解密用户密码发生错误", e);
        }
        // Flags are stored as 1 or 0, and any other stored value reads back as false.
        user.isRememberPassword = DataBaseUtil.getIntValue (cursor, keys[3]) == 1;
        user.isHide = DataBaseUtil.getIntValue (cursor, keys[4]) == 1;
        user.nickname = DataBaseUtil.getStringValue (cursor, keys[5]);
        user.name = DataBaseUtil.getStringValue (cursor, keys[6]);
        user.personalComment = DataBaseUtil.getStringValue (cursor, keys[7]);
        user.sex = DataBaseUtil.getIntValue (cursor, keys[8]);
        user.userStatus = DataBaseUtil.getIntValue (cursor, keys[9]);
        user.birthday = DataBaseUtil.getStringValue (cursor, keys[10]);
        user.head = DataBaseUtil.getStringValue (cursor, keys[11]);
        user.email = DataBaseUtil.getStringValue (cursor, keys[12]);
        user.phone = DataBaseUtil.getStringValue (cursor, keys[13]);
        user.lastLoginTime = DataBaseUtil.getLongValue (cursor, keys[14]);
        user.isLogin = DataBaseUtil.getIntValue (cursor, keys[15]);
        LogUtil.d ("MultipleUsersDBUtil", "create - user - setLogin = " + user.isLogin);

        user.sessionId = DataBaseUtil.getStringValue (cursor, keys[16]);
        user.versionType = DataBaseUtil.getStringValue (cursor, keys[17]);
        user.siteids = DataBaseUtil.getStringValue (cursor, keys[18]);
        user.token = DataBaseUtil.getStringValue (cursor, keys[19]);

        String urlConfig = DataBaseUtil.getStringValue (cursor, keys[20]);
        // These reads replace the eid and uid taken from _id above, so the dedicated columns win.
        user.setUid (DataBaseUtil.getStringValue (cursor, keys[21]));
        user.setEid (Tools.strToInt (DataBaseUtil.getStringValue (cursor, keys[22])));
        user.setCsrfToken (DataBaseUtil.getStringValue (cursor, keys[23]));
        // The parsed config gets the eid just read, because the stored JSON is not relied on to
        // carry it.
        if (urlConfig != null) {
            user.urlConfig = new Gson ().fromJson (urlConfig, UserWebConfig.class);
            if (user.urlConfig != null) {
                user.urlConfig.eid = user.getEid ();
            }
        }

        urlConfig = DataBaseUtil.getStringValue (cursor, keys[7]);
        if (urlConfig != null) {
            user.userExtra = new Gson ().fromJson (urlConfig, UserExtra.class);
        }

        // Not persisted: each load of the same row gets a new value from User.getRandomFielToken.
        user.fileToken = User.getRandomFielToken();

        return user;
    }

    /**
     * 插入一条记录
     * @param user
     * @return 最后插入数据的Id的值，失败则为-1
     */
    public long insertUser (User user){
        synchronized (dBLock){
            LogUtil.d ("MultipleUsersDBUtil", "[insert]:" + (user == null ? "[null]" : user.toString ()));
            // A null user returns 0, the same value as the update path below. Only a real insert
            // returns the SQLite row id, or -1 on failure.
            if (user == null) {
                return 0;
            }

            // A match on account or email rewrites the existing row through replaceUser instead of
            // adding a second one.
            if (getUserByAccount(user.account) != null) {
                replaceUser(user);
                return 0;
            }

            // Example: with five names listed, the row with the earliest last_login_time is
            // deleted first. That leaves four, and the new row makes five again. Rows whose token
            // is null are not counted.
            LinkedList<String> userList = getUserNameList();
            if (userList != null) {
                if (userList.size() >= 5) {
                    //达到5个用户，删除最早登录的
                    removeFirstUser();
                }
            }

            return sqlHelper.open ().insert ("multiple_users", null, toContentValues (user));
        }
    }

    /**
     * 更新某一记录
     * @return
     */
    public boolean replaceUser (User user){
        boolean result = false;

        synchronized (dBLock){
            try {
                LogUtil.d ("MultipleUsersDBUtil", "[replace]:" +
                        (user == null ? "[null]" : user.toString ()));
                // replace performs INSERT OR REPLACE, so a row that conflicts on a unique key is
                // dropped and rewritten whole; an SQLException is logged and reported as false.
                sqlHelper.open ().replace ("multiple_users", null, toContentValues (user));
                result = true;
            } catch (SQLException e) {
                LogUtil.e ("MultipleUsersDBUtil", "", e);
                result = false;
            }
        }

        return result;
    }

    /**
     * 删除普通用户
     * @param account 查询语句（包括占位符）匹配的账号
     * @return
     */
    public boolean deleteByAccount (String account){
        // Matches the account column exactly, unlike the LIKE lookup in getUserByAccount; any
        // exception, including one from the delete, yields false.
        try{
            LogUtil.d ("MultipleUsersDBUtil", "[deleteByAccount]account=" + (TextUtils.isEmpty(account) ? "[empty]" : account));
            synchronized (dBLock){
                return sqlHelper.open ().delete ("multiple_users",  KEYS[1] +"=?", new String[]{account}) > 0;
            }

        }catch(Exception e){
            return false;
        }
    }

    /**
     * 根据账号获取用户信息
     * @param account 查询语句（包括占位符）匹配的账号
     * @return info bean
     */
    public User getUserByAccount (String account){
        synchronized (dBLock){
            User result = null;
            // String.valueOf turns a null account into the text "null", so the query still runs
            // with a bound argument.
            String accountArg = String.valueOf (account);
            // LIKE without added wildcards matches the whole value, with ASCII letters compared
            // case-insensitively by SQLite. The same text may therefore match either the account
            // or the email column, and only the first row returned is used.
            Cursor cursor = find (KEYS, "account like ? or email like ?", new String[]{accountArg, accountArg},
                    null, null,null);
            if (cursor != null && cursor.moveToFirst ()){
                result = cursorToUser (cursor);
            }

            closeDataBase (cursor);

            LogUtil.d ("MultipleUsersDBUtil", "[getUserByAccount:" +
                    (TextUtils.isEmpty(account) ? "empty" : account) + "]" +
                    "reslut=" + (result == null ? "[null]" : result.toString ()));
            return result;
        }
    }

    /**
     * 关闭游标
     * @param cursor cursor
     */
    public void closeDataBase (Cursor cursor){
        // Accepts null and already-closed cursors, so callers can call it unconditionally after
        // any query.
        if (cursor != null && !cursor.isClosed ()){
            cursor.close ();
        }
    }

    protected Cursor find (String[] columns, String selection, String[] selectionArgs,
                           String groupBy, String having, String orderBy){

        // The lock covers only creating the cursor; rows are read afterwards, so every caller must
        // close the cursor, as getUserByAccount and getUserNameList do.
        synchronized (dBLock){
            return sqlHelper.open ().query (
                    "multiple_users" , columns, selection, selectionArgs,  groupBy,  having,  orderBy);
        }
    }


    /**
     * 查询所有记录，按最后登录时间倒序排列
     * @return cursor
     */
    public Cursor findAll (){
        // Newest login first, which getUserNameList relies on for its order.
        return find (KEYS, null, null,
                null, null, KEYS[14]+" desc");
    }

    /**
     * 删除最先登录的一个用户
     * @return
     */
    public boolean removeFirstUser() {
        boolean result = false;

        synchronized (dBLock){
            SQLiteDatabase db = sqlHelper.open ();
            try {
                LogUtil.d ("MultipleUsersDBUtil", "[removeFirstUser]");
                // The lookup and the delete run in one transaction, so no row can change between
                // finding the minimum and removing it.
                db.beginTransaction ();
                String sql = "select  min(last_login_time) from multiple_users";
                Cursor cursor = db.rawQuery (sql, null);
                // Stays 0 unless a row is read, in which case the delete targets rows stamped 0.
                long firstUserTime = 0;
                if (cursor != null && cursor.moveToFirst ()) {
                    firstUserTime = cursor.getLong (0);
                }

                closeDataBase (cursor);

                // Every row sharing the smallest timestamp is deleted, so a tie removes more than
                // one account.
                sql = "delete from multiple_users where last_login_time = " + firstUserTime;
                db.execSQL (sql);
                db.setTransactionSuccessful ();
                result = true;
            } catch (Exception e) {
                LogUtil.e ("MultipleUsersDBUtil", "", e);
            } finally {
                // If setTransactionSuccessful was not reached, endTransaction rolls the delete
                // back; the table is then unchanged and the method returns false.
                db.endTransaction ();
            }
        }

        return result;
    }

    /**
     * 查询列表中的用户名列表
     * 只保留token不为空的用户名
     *
     * @return
     */
    public LinkedList<String> getUserNameList(){
        synchronized (dBLock){
            LogUtil.d ("MultipleUsersDBUtil", "[getUserNameList] - start");
            LinkedList<String> userList = new LinkedList<>();
            Cursor cursor = findAll();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Only rows whose token reads as non-null are listed, in findAll's
                    // newest-first order; insertUser uses the size of this list for its
                    // five-account limit.
                    if (DataBaseUtil.getStringValue (cursor, KEYS[19]) != null) {
                        userList.add(DataBaseUtil.getStringValue (cursor, KEYS[1]));
                        LogUtil.d("MultipleUsersDBUtil", "[getUserNameList]user=" + userList);
                    }
                } while (cursor.moveToNext());
            }
            closeDataBase(cursor);
            return userList;
        }
    }

}
