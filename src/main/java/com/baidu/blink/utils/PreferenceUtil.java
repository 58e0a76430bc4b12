/*
 * Keeps app-wide settings in a global SharedPreferences file, per-account data in one file per
 * account, other values via PreferencesUtil, and user records via UsersDBUtil. Loading the class
 * reads BlinkInitControler.context, so that context must exist before any member is used. The
 * static block then runs checkConfigData, which verifies a signed, device-bound option bitmask and
 * keeps it only encrypted in secdata under datakey. getOption decrypts it on each call and tests
 * one bit. The account-to-connection-name map is stored as a JSON string, and each change reparses
 * and rewrites it whole.
 */
package com.baidu.blink.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.db.UsersDBUtil;
import com.baidu.blink.entity.BlkInitInfo;
import com.baidu.blink.model.User;
import com.baidu.blink.utils.coder.AES;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 存储全局属性
 */
public class PreferenceUtil {

    private static final String TAG = "PreferenceUtil";
    public static final String TIMESTAMP_USER = "timestamp_user";
    public static final String TIMESTAMP_TEAM = "timestamp_team";
    public static final String TIMESTAMP_GROUP = "timestamp_group";
    public static final String TIMESTAMP_FRIEND = "timestamp_friend";
    public static final String TIMESTAMP_BLOCK = "timestamp_block";

    /**
     * datakey is derived from the device id. secdata starts empty, and getOption reruns init while
     * it stays empty.
     */
    private static byte[] datakey;
    private static String secdata = "";

    private static SharedPreferences globalPreferences;

    private static final String INIT_DATA = "blink_init_data";
    private static final String CONN_NAME_MAP = "conn_name_map";
    private static final String GLOBAL_PREFERENCES = "com.baidu.bridge.global";

    private static UsersDBUtil userDB;

    static {
        // This must be assigned before init runs, because checkConfigData reads the CONFIG_DATA
        // entry from it.
        globalPreferences = BlinkInitControler.context.getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
        userDB = UsersDBUtil.getInstance();

        init();
    }

    private static void init() {
        //配置信息
        checkConfigData();

    }

    public static BlkInitInfo getInitInfo() {
        BlkInitInfo mBlkIniInfo = null;

        // A missing or empty value gives null; malformed JSON is printed and also gives null.
        String blkInitInfoJson = PreferencesUtil.getString(INIT_DATA, "");
        if (JudgementUtil.isNotEmpty(blkInitInfoJson)) {
            Gson gson = new Gson();

            try {
                mBlkIniInfo = gson.fromJson(blkInitInfoJson, BlkInitInfo.class);
                BlkLogUtil.i(TAG, "mBlkIniInfo:" + mBlkIniInfo);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();

            }
        }

        return mBlkIniInfo;
    }

    public static void setInitInfo(BlkInitInfo mInitTypeInfo) {
        String blkInitInfoJson = "";

        // A null argument stores an empty string, so getInitInfo afterwards returns null.
        if (mInitTypeInfo != null) {
            Gson gson = new Gson();
            try {
                blkInitInfoJson = gson.toJson(mInitTypeInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PreferencesUtil.putString(INIT_DATA, blkInitInfoJson);
    }

    public static boolean getisLogout() {
        // Defaults to true, so an install that never wrote the flag counts as logged out.
        return PreferencesUtil.getBoolean("isLogout", true);
    }

    public static void setisLogoout(boolean b) {
        PreferencesUtil.putBoolean("isLogout", b);
    }

    /**
     * Lazily assigns a random connection name the first time an account asks and persists the
     * whole map. Later calls return the same name, as bytes in the default charset. E.g. stored
     * {"a":"x"} and account "b" saves {"a":"x","b":<new>}.
     */
    public static byte[] getConnNameByAccount(String account) {
        Map<String, String> map = new HashMap<String, String>();


        String sMap = PreferencesUtil.getString(CONN_NAME_MAP, "");
        if (JudgementUtil.isNotEmpty(sMap)) {
            map = parserToMap(sMap);
        }
        String conn_name = map.get(account);
        if (conn_name == null) {
            conn_name = Tools.getRandomConnName();
            map.put(account, conn_name);
            JSONObject json = new JSONObject(map);
            PreferencesUtil.putString(CONN_NAME_MAP, json.toString());

        }
        BlkLogUtil.i(TAG, "get account:" + account + " conn_name:" + conn_name);
        return conn_name.getBytes();
    }

    public static void setConnNameByAccount(String account) {
        Map<String, String> map = new HashMap<String, String>();
        String sMap = PreferencesUtil.getString(CONN_NAME_MAP, "");
        if (JudgementUtil.isNotEmpty(sMap)) {
            map = parserToMap(sMap);
        }
        // Always replaces the account's name with a fresh random one, even when one already
        // exists.
        String conn_name = Tools.getRandomConnName();
        map.put(account, conn_name);
        JSONObject json = new JSONObject(map);
        PreferencesUtil.putString(CONN_NAME_MAP, json.toString());
        BlkLogUtil.i(TAG, "reset account:" + account + " conn_name:" + conn_name);
    }

    public static void removeConnNameByAccount(String account) {
        Map<String, String> map = new HashMap<String, String>();
        String sMap = PreferencesUtil.getString(CONN_NAME_MAP, "");
        if (JudgementUtil.isNotEmpty(sMap)) {
            map = parserToMap(sMap);
        }
        // The map is rewritten only when the account was present.
        if (map.containsKey(account)) {
            map.remove(account);
            JSONObject json = new JSONObject(map);
            PreferencesUtil.putString(CONN_NAME_MAP, json.toString());
            BlkLogUtil.i(TAG, "remove account:" + account);
        }

    }

    public static Map<String, String> parserToMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObj;
            // Malformed JSON throws here before any entry is read, so the result is an empty map.
            // Values pass through toString, so nested JSON is kept as text.
            jsonObj = new JSONObject(json);
            for (Iterator iterator = jsonObj.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                String value = jsonObj.get(key).toString();
                map.put(key, value);
            }

        } catch (JSONException e) {
            BlkLogUtil.i(TAG, "");
        }

        return map;
    }

    private static final String HB_KEEP_ALIVE = "sign_interval";
    private static final String HB_ECHO_TIMEOUT = "echo_timeout";

    public static int getKeepAlive() {
        // The defaults 160 and 30 apply when the global file has no stored value.
        return globalPreferences.getInt(HB_KEEP_ALIVE, 160);
    }

    public static int getKeepAliveTimeout() {
        return globalPreferences.getInt(HB_ECHO_TIMEOUT, 30);
    }

    private final static String CACHE_USER_ACCOUNT = "cache_user_account";
    private final static String CACHE_USER_PASSWORD = "cache_user_password";
    private final static String CACHE_USER_ISREMEMBER = "cache_user_isremember";
    private final static String CACHE_USER_ISHIDE = "cache_user_ishide";

    /**
     * Option n tests bit n-1 of the verified bitmask; only 1 through 3 are accepted.
     */
    public final static int CONFIG_LOG = 1;
    public final static int CONFIG_DEBUG = 2;
    public final static int CONFIG_SIGN = 3;
    private final static int CONFIG_MIN = 1;
    private final static int CONFIG_MAX = 3;
    private final static String CONFIG_DATA = "data";

    /**
     * 权限开关
     *
     * @param options =1 日志输出  =2 debug模式 =3 本地化签名
     */
    public static boolean getOption(int options) {
        //默认为 0!
        if (!JudgementUtil.isNotEmpty(secdata)) {
            // secdata can still be empty when the config entry was blank or the fallback
            // encryption failed, so the check is retried here.
            init();
        }
        boolean ret = false;
        if (options < CONFIG_MIN || options > CONFIG_MAX) {
            return false;
        }
        try {
            // Example: a decrypted "5" is binary 101, so option 1 gives (5&1)>>0 = 1, true; option
            // 2 gives (5&2)>>1 = 0, false; option 3 gives (5&4)>>2 = 1, true.
            int rets = Integer.parseInt(AES.decrypt(datakey, secdata).trim());
            rets = (rets & (1 << (options - 1))) >> (options - 1);
            ret = rets == 1;
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any decrypt or parse failure reads as option off.
            return false;
        }
        return ret;
    }

    // 校验签名后的配置数据，校验失败时配置为 "0"
    private static boolean checkConfigData() {
        // Returns false on every path; its real effect is setting datakey and secdata.
        boolean default_config = false;
        String config = globalPreferences.getString(CONFIG_DATA, "");
        if (!JudgementUtil.isNotEmpty(config)) {
            // A blank entry returns before the try, so the finally fallback does not run and
            // secdata stays empty.
            return default_config;
        }
        try {
            int k = 0;
            // Expected form is "bits+deviceid:signature". Without a ':' after at least one
            // character the try does nothing, and only the finally fallback runs.
            if ((k = config.indexOf(":")) > 0) {
                String clientdata = config.substring(0, k);
                String sig = config.substring(k + 1).trim();
                KeyFactory keyFactory = KeyFactory.getInstance("DSA");
                StringBuffer key = new StringBuffer("");
                key.append("308201B73082012C06072A8648CE3804013082011F02818100FD7F53811D")
                        .append("75122952DF4A9C2EECE4E7F611B7523CEF4400C31E3F80B6512669455D40225")
                        .append("1FB593D8D58FABFC5F5BA30F6CB9B556CD7813B801D346FF266")
                        .append("60B76B9950A5A49F9FE8047B1022C24FBBA9D7FEB7C61BF83B57E7C6A8A615")
                        .append("0F04FB83F6D3C51EC3023554135A169132F675F3AE2B61D72AEFF2")
                        .append("2203199DD14801C70215009760508F15230BCCB292B982A2EB840BF0581CF5")
                        .append("02818100F7E1A085D69B3DDECBBCAB5C36B857B97994AFBBFA3")
                        .append("AEA82F9574C0B3D0782675159578EBAD4594FE671071081")
                        .append("80B449167123E84C281613B7CF09328CC8A6E13C167A8B547C8D")
                        .append("28E0A3AE1E2BB3A675916EA37F0BFA213562F1FB627A01243BCC")
                        .append("A4F1BEA8519089A883DFE15AE59F06928B665E807B552564014C3B")
                        .append("FECF492A0381840002818067087831B9CB2BDE86DEBB32EA88")
                        .append("9EAA89AFED4CAFAC4DD26079A61137EEB90EA662CC5B323DA")
                        .append("41E1058EFFC996AF16927C21E23C3F6BED2E4ADB6BC6E5F4")
                        .append("04F0866363ECC71E95D2747BA8C6BB46D379F4EF9BE7DF3FA1AD88C2")
                        .append("734F1B1F0D27A60C402B8F386AD2BE306F8415AB3BAFA")
                        .append("9DE7DE9802C0A02F177917F6508003");
                // The built text is converted by AES.toByte and parsed as an X.509-encoded DSA
                // public key, and verification uses that key's own algorithm name.
                PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(AES.toByte(key.toString())));
                Signature signet = Signature.getInstance(pubKey.getAlgorithm());
                signet.initVerify(pubKey);
                // The signature covers the whole clientdata including its "+deviceid" suffix, so
                // it is fed in before the split below.
                signet.update(clientdata.getBytes(), 0, clientdata.getBytes().length);
                // Splits at the first '+', e.g. "5+abc" gives id "abc" and bits "5". With no '+',
                // substring(0, -1) throws, and the catch and finally take over.
                String imei = clientdata.substring(clientdata.indexOf("+") + 1);
                clientdata = clientdata.substring(0, clientdata.indexOf("+"));

                // The key is computed before the check so that both branches can encrypt with it.
                datakey = AES.getRawKey(MobileUtil.getImei(BlinkInitControler.context).getBytes());
                // Both the signature and the current device id must match, otherwise every option
                // bit reads as zero.
                if (signet.verify(AES.toByte(sig)) && imei.equals(MobileUtil.getImei(BlinkInitControler.context))) {
                    secdata = AES.encrypt(datakey, clientdata);
                } else {
                    secdata = AES.encrypt(datakey, "0");
                }
            }
        } catch (Exception e) {
            BlkLogUtil.e(TAG, e.toString());
        } finally {
            // Guarantees an encrypted "0" when the try left secdata empty, as long as this
            // encryption succeeds.
            if (!JudgementUtil.isNotEmpty(secdata)) {
                try {
                    secdata = AES.encrypt(datakey, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return default_config;
    }

    /**
     * 获取登陆框显示的user缓存
     */
    public static User getCacheUser() {

        String account = globalPreferences.getString(
                CACHE_USER_ACCOUNT, "");
        User user = null;
        // A blank or whitespace-only account means nothing is cached, and null is returned.
        if (!"".equals(account.trim())) {
            String password = globalPreferences.getString(
                    CACHE_USER_PASSWORD, "");
            boolean isRemember = globalPreferences.getBoolean(
                    CACHE_USER_ISREMEMBER, false);
            boolean isHide = globalPreferences.getBoolean(
                    CACHE_USER_ISHIDE, false);
            user = new User(account, password);
            user.isRememberPassword = isRemember;
            user.isHide = isHide;
        }
        return user;
    }

    /**
     * 缓存user信息
     */
    public static void saveCacheUser(User user) {

        // The user must be non-null. The password is written as given, and commit writes
        // synchronously.
        SharedPreferences.Editor editor = globalPreferences.edit();

        editor.putString(CACHE_USER_ACCOUNT, user.account);
        editor.putString(CACHE_USER_PASSWORD, user.password);
        editor.putBoolean(CACHE_USER_ISREMEMBER,
                user.isRememberPassword);
        editor.putBoolean(CACHE_USER_ISHIDE, user.isHide);

        editor.commit();

    }

    /**
     * 清空讨近的输入登陆的user信息
     */
    public static void clearCacheuser() {

        SharedPreferences.Editor editor = globalPreferences.edit();

        editor.remove(CACHE_USER_ACCOUNT);
        editor.remove(CACHE_USER_PASSWORD);
        editor.remove(CACHE_USER_ISREMEMBER);
        editor.remove(CACHE_USER_ISHIDE);

        editor.commit();

    }

    /**
     * 保存时间戳
     */
    public static void saveUserTimestamp(String TYPE, long timestamp) {
        //存于本地xml的user对应的preference中
        SharedPreferences pref = getSharedPreferences(AccountUtil.getInstance().getNowUser().account);
        // The file is named after the current account, so getNowUser must return a user here.
        pref.edit().putLong(TYPE, timestamp).commit();
    }

    /**
     * 清除指定帐号的时间戳
     */
    public static void clearUserTimestamp(String account) {
        // Clears every key in that account's file, not only timestamp keys.
        getSharedPreferences(account).edit().clear().commit();
    }

    /**
     * 移除当前用户的时间戳
     */
    public static void removeUserTimestamp(String TYPE) {
        //存于本地xml的user对应的preference中
        SharedPreferences pref = getSharedPreferences(AccountUtil.getInstance().getNowUser().account);
        // Clears every key of the current account's file, whatever TYPE is passed.
        pref.edit().clear().commit();
    }

    /**
     * 获取已保存的用户列表
     */
    public static LinkedList<String> getSavedUserList() {

        return userDB.getUserNameList();
    }

    /**
     * 返回preference文件
     *
     * @param account 用户帐号
     */
    public static SharedPreferences getSharedPreferences(String account) {
        // Each account gets its own private preferences file named after the account string.
        return BlinkInitControler.context.getSharedPreferences(account, Context.MODE_PRIVATE);
    }

    public static void removeSharedPreferences(String account) {

        // The account's XML is deleted from both Constant directories; the second delete simply
        // returns false when the file is absent.
        File file = new File(Constant.SAMSUNG_SHARE_PREFS_PATH + "/" + account + ".xml");
        if (file.exists()) {
            file.delete();
        }

        new File(Constant.SHARE_PREFS_PATH + "/" + account + ".xml").delete();

    }

    //数据库存储用户信息
    public static void saveUserConfig(User options) {
        userDB.replace(options);
    }

    public static User getSavedUserConfig(String username) {
        return userDB.getUserByAccount(username);
    }
}
