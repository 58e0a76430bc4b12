/*
 * Keeps the signed-in account's identity and tokens in app preferences, fronted by a few in-memory
 * caches, and builds login cookies and the login-page Intent from them. Most getters and setters
 * pair a key constant with PreferencesUtil; the cached values (ucIdCache, ucNameCache, mainUserId,
 * whiteUcUserFlag) treat 0 or empty as not loaded and reread preferences then. The login id may
 * take a "user:sub" form, which getUserId, getSubUserId, isMainAccount and getEffectiveLoginId
 * split on ':'. clearLoginInfo removes the stored fields, resets the caches and empties the
 * permission cache in AcsAuthHelper; every startLogin overload funnels into startLoginFull.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.activity.UcNewLoginActivity;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.utils.data.model.FengYunListModel;
import com.baidu.newbridge.utils.data.model.FengYunModel;
import com.baidu.newbridge.utils.data.model.MSiteInfoModel;
import com.baidu.newbridge.utils.data.model.SMSDesignatedModel;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.i.BdCheckValidateCallBack;
import com.baidubce.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

/**
 * AccountUtils
 */

public class AccountUtils {

    public static String defaultEmptyValue = "";
    public static String imLoginId = "";
    // 登出
    public static final String KEY_LOGOUT = "pref_key_logout_key";
    /**
     * Keys for the current account. The per-account copies in AccountCopySPUtils use literal keys
     * that repeat several of these names with _multi appended, so renaming a key here leaves its
     * copy under the old name.
     */
    public static final String KEY_PREF_ACCOUNT_ACCID = "pref_key_account_accid";
    public static final String KEY_PREF_ACCOUNT_ACC_TOKEN = "pref_key_account_acctoken";
    public static final String KEY_PREF_ACCOUNT_UC_TOKEN = "pref_key_account_uctoken";
    public static final String KEY_PREF_ACCOUNT_CAS_ID = "pref_key_account_cas_id";
    public static final String KEY_PREF_ACCOUNT_CAS_ST = "pref_key_account_cas_st";
    public static final String KEY_PREF_ACCOUNT_CAS_RN = "pref_key_account_cas_rn";
    public static final String KEY_PREF_ACCOUNT_UC_ID = "pref_key_account_ucid";
    public static final String KEY_PREF_ACCOUNT_LOGIN_ID = "pref_key_account_loginid";
    public static final String KEY_PREF_ACCOUNT_HACK_TOKEN = "pref_key_account_hack_token";
    public static final String KEY_PREF_ACCOUNT_SMS_LOGIN_PHONE = "pref_key_account_sms_login_phone";
    public static final String KEY_PREF_ACCOUNT_SMS_LOGIN_SERVICE_VERSION = "pref_key_account_sms_login_service_version";
    public static final String KEY_PREF_ACCOUNT_NEW_UCID = "pref_key_account_new_ucid";
    public static final String KEY_PREF_ACCOUNT_NEW_UCNAME = "pref_key_account_new_ucname";
    public static final String KEY_PREF_ACCOUNT_MAIN_UC_ID = "pref_key_account_mainuserid";
    public static final String KEY_PREF_ACCOUNT_IS_SUB_USERID = "pref_key_account_is_sub_userid";
    public static final String KEY_PREF_ACCOUNT_IS_WHITE_UC_USER = "PREF_KEY_ACCOUNT_IS_WHITE_UC_USER";
    public static final String KEY_PREF_ACCOUNT_NEW_ALL_UCNAME = "pref_key_account_new_all_ucname";

    /**
     * nickName, roleName and orgCompanyName live only in these fields and are never written to
     * preferences, so after a process restart they are null until set again.
     */
    private static String nickName;
    private static String roleName;
    private static String orgCompanyName;
    private static String ucNameCache;
    /**
     * Cache for the numeric uc id, shared by getNewUcId and getNewUcIdByName; a value of 0 or
     * below means not loaded.
     */
    private static long ucIdCache = 0;
    // 主账号的ID
    private static long mainUserId = 0;
    public static int subAccountStatus = 1;

    /**
     * 0 means not read yet; isWhiteUcUser treats only 1 as white-listed.
     */
    private static int whiteUcUserFlag = 0;

    /**
     * A null or empty feature removes the key, so getFeature then returns its empty default rather
     * than an earlier value.
     */
    public static void setFeature(String feature) {
        if (feature != null && feature.length() > 0) {
            PreferencesUtil.putString("X-feature", feature);
        } else {
            PreferencesUtil.remove("X-feature");
        }
    }

    public static String getFeature() {
        return PreferencesUtil.getString("X-feature", "");
    }

    /**
     * getAppType is fixed at 1, so this is always false and isAppTypeOne is always true.
     */
    public static boolean isAppTypeZero() {
        return getAppType() == 0;
    }

    public static boolean isAppTypeOne() {
        return getAppType() ==1;
    }

    /**
     * The login id may carry a sub-account part after ':'. For example "123:45" gives "45", while
     * "123:0" and plain "123" both give "0"; a null login id gives "-1".
     */
    public static String getSubUserId() {
        String loginId = AccountUtils.getLoginId();
        if (loginId == null) {
            return "-1";
        }
        if (loginId.contains(":")) {
            return loginId.split(":")[1];
        }
        return "0";
    }
    /**
     * Returns the part before ':'; "123:45" and "123" both give "123".
     */
    public static String getUserId(){
        String loginId = AccountUtils.getLoginId();
        if(loginId == null)
            return "-1";
        if (loginId.contains(":")) {
            return loginId.split(":")[0];
        } else {
            return loginId;
        }
    }

    /**
     * Sub id "0" (a plain id or a ":0" suffix) selects the stored uc id; any other sub id returns
     * the whole login id, e.g. "123:45".
     */
    public static String getEffectiveLoginId() {
        if ("0".equals(getSubUserId())) {
            return AccountUtils.getUcId();
        }
        return AccountUtils.getLoginId();
    }
    /**
     * 判断是否是主账号
     *
     * @return true or false
     */
    public static boolean isMainAccount() {
        // Stricter than getSubUserId: a plain "123" is not a main account here even though
        // getSubUserId reports "0" for it; only the "user:0" form passes.
        return !TextUtils.isEmpty(AccountUtils.getLoginId())
                && AccountUtils.getLoginId().contains(":")
                && "0".equals(AccountUtils.getLoginId().split(":")[1]);
    }

    /**
     * Only the presence of a login id counts and tokens are not checked, so removing
     * KEY_PREF_ACCOUNT_LOGIN_ID alone is enough to read as logged out.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(AccountUtils.getLoginId());
    }
    public static void setLoginId(String loginId) {
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_LOGIN_ID,loginId);
    }

    public static String getLoginId() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_LOGIN_ID, "");
    }

    public static void setAccId(String accId) {
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_ACCID,accId);
    }

    public static String getAccId() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_ACCID, "");
    }

    public static void setAccToken(String accToken) {
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_ACC_TOKEN,accToken);
    }

    public static String getAccToken() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_ACC_TOKEN, "");
    }
    public static void setUcToken(String ucToken) {
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_UC_TOKEN,ucToken);
    }

    public static String getUcToken() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_UC_TOKEN, "");
    }

    public static void setCasId(String casId) {
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_CAS_ID,casId);
    }

    public static String getCasId() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_CAS_ID, "");
    }
    public static void setCasSt(String casSt) {
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_CAS_ST,casSt);
    }

    public static String getCasSt() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_CAS_ST, "");
    }

    public static void setCasRn(String casRn) {
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_CAS_RN,casRn);
    }

    public static void setUcId(String ucId) {
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_UC_ID,ucId);
    }

    /**
     * Writes the memory cache and preferences together so getMainUserId needs no reload; passing 0
     * also makes the next get read preferences again.
     */
    public static void setMainUserId(long mainUserId) {
        AccountUtils.mainUserId = mainUserId;
        PreferencesUtil.putLong(KEY_PREF_ACCOUNT_MAIN_UC_ID, mainUserId);
    }

    public static boolean isSubUserIdFlag() {
        return PreferencesUtil.getBoolean(KEY_PREF_ACCOUNT_IS_SUB_USERID,false);
    }

    public static void setSubUserIdFlag(boolean isSubUserIdFlag) {
        PreferencesUtil.putBoolean(KEY_PREF_ACCOUNT_IS_SUB_USERID, isSubUserIdFlag);
    }

    /**
     * Reads preferences only while the cached id is 0 or below, as after clearAccountState; a
     * positive cached id is returned without touching preferences.
     */
    public static long getMainUserId() {
        if(mainUserId <= 0) {
            mainUserId = PreferencesUtil.getLong(KEY_PREF_ACCOUNT_MAIN_UC_ID, 0);
        }
        return mainUserId;
    }

    /**
     * 获取新版的 ucid
     */
    public static long getNewUcId() {
        // When the cache is empty it loads KEY_PREF_ACCOUNT_NEW_UCID with default -1. If that
        // still yields 0 or below, it falls back to getNewUcIdByName with the key constant itself
        // as the name, which reads the entry pref_key_account_new_ucname-pref_key_account_new_ucid
        // with default 0.
        if (ucIdCache <= 0) {
            ucIdCache = PreferencesUtil.getLong(KEY_PREF_ACCOUNT_NEW_UCID, -1);
        }
        return (ucIdCache <= 0 ? AccountUtils.getNewUcIdByName(AccountUtils.KEY_PREF_ACCOUNT_NEW_UCID) : ucIdCache);
    }

    /**
     * Resets the caches and the main-user and sub-user values only; the stored uc id and name keys
     * are removed by clearLoginInfo, which calls this.
     */
    public static void clearAccountState() {
        ucIdCache = 0;
        ucNameCache = "";
        AccountUtils.setMainUserId(0);
        AccountUtils.setSubUserIdFlag(false);
    }

    /**
     * Shares ucIdCache with getNewUcId: only while the cache is 0 or below does it read the
     * per-name entry KEY_PREF_ACCOUNT_NEW_UCNAME + '-' + ucName, and once a positive id is cached,
     * that id is returned for any name.
     */
    public static long getNewUcIdByName(String ucName) {
        if (TextUtils.isEmpty(ucName)) {
            return 0;
        }
        if (ucIdCache <= 0) {
            ucIdCache = PreferencesUtil.getLong(KEY_PREF_ACCOUNT_NEW_UCNAME + '-' + ucName, 0);
        }
        return ucIdCache;
    }

    /**
     * An empty name leaves cache and preferences untouched. Otherwise the value goes to the cache,
     * the global id key and the per-name entry, so a later getNewUcIdByName(ucName) finds it after
     * a restart.
     */
    public static void saveNewUcId(String ucName, long value) {
        if (TextUtils.isEmpty(ucName)) {
            return;
        }
        ucIdCache = value;
        PreferencesUtil.putLong(KEY_PREF_ACCOUNT_NEW_UCID, value);
        PreferencesUtil.putLong(KEY_PREF_ACCOUNT_NEW_UCNAME + '-' + ucName, value);
    }


    /**
     * 是否是白名单用户
     */
    public static boolean isWhiteUcUser() {
        // Only a stored non-zero flag stays cached; while the stored value is 0, every call reads
        // preferences again. Any value other than 1 means not white-listed.
        if (whiteUcUserFlag == 0) {
            whiteUcUserFlag = PreferencesUtil.getInt(KEY_PREF_ACCOUNT_IS_WHITE_UC_USER, 0);
        }
        return whiteUcUserFlag == 1;
    }

    public static void setWhiteUcUserFlag(int whiteUcUserFlag) {
        AccountUtils.whiteUcUserFlag = whiteUcUserFlag;
        PreferencesUtil.putInt(KEY_PREF_ACCOUNT_IS_WHITE_UC_USER, whiteUcUserFlag);
    }

    /**
     * Rereads preferences whenever the cache is empty, so an empty stored name costs one read on
     * each call.
     */
    public static String getUcName() {
        if (TextUtils.isEmpty(ucNameCache)) {
            ucNameCache = PreferencesUtil.getString(KEY_PREF_ACCOUNT_NEW_UCNAME, "");
        }
        return ucNameCache;
    }


    /**
     * 保存当前账号的ucName
     */
    public static void setUcName(String ucName) {
        // An empty name is still stored as the current name, but addUcNameToAll skips it, so the
        // history list is left unchanged.
        ucNameCache = ucName;
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_NEW_UCNAME, ucName);
        addUcNameToAll(ucName);
    }

    /**
     * 获取历史登录账号列表
     */
    public static String getAllUcNames() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_NEW_ALL_UCNAME, "");
    }

    /**
     * 把ucName添加到历史列表的末尾
     */
    public static void addUcNameToAll(String ucName) {
        // Keeps a ';'-separated history with the given name moved or appended to the end; for
        // example "a;b;c" plus "a" gives "b;c;a". When more than six names are stored and the name
        // is new, the oldest kept entry is dropped, so with seven names "a;...;g", adding "h"
        // gives "b;...;g;h".
        if (TextUtils.isEmpty(ucName)) {
            return;
        }
        String allUcNames = getAllUcNames();
        if (TextUtils.isEmpty(allUcNames)) {
            PreferencesUtil.putString(KEY_PREF_ACCOUNT_NEW_ALL_UCNAME, ucName);
            return;
        }
        String[] ucNameArr = allUcNames.split(";");
        if (ucNameArr == null || ucNameArr.length == 0) {
            PreferencesUtil.putString(KEY_PREF_ACCOUNT_NEW_ALL_UCNAME, ucName);
            return;
        }
        // When deleteFirst is set, the entry dropped is the first non-empty one that differs from
        // ucName.
        boolean deleteFirst = false;
        if (ucNameArr.length > 6) {
            // 如果是新的用户，需要把最远的那一个删除
            if (!allUcNames.contains(ucName)) {
                deleteFirst = true;
            }
        }
        StringBuffer sb = new StringBuffer();
        for (String savedUcName : ucNameArr) {
            // Empty pieces come from separators such as a leading ';' and are skipped; leaving out
            // ucName here is what moves a repeated name to the end.
            if (TextUtils.isEmpty(savedUcName)) {
                continue;
            }
            if (savedUcName.equals(ucName)) {
                continue;
            }
            if (deleteFirst) {
                deleteFirst = false;
                continue;
            }
            sb.append(savedUcName);
            sb.append(";");
        }
        // When no entry was kept, as when re-adding the only stored name "a", sb is empty and the
        // result is ";a"; the empty-piece skip above ignores that leading piece on the next call.
        if (sb.toString().endsWith(";")) {
            sb.append(ucName);
        } else {
            sb.append(";");
            sb.append(ucName);
        }
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_NEW_ALL_UCNAME, sb.toString());
    }

    public static String getUcId() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_UC_ID, "");
    }

    public static String getCasRn() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_CAS_RN, "");
    }

    public static void setHackToken(String hackToken) {
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_HACK_TOKEN,hackToken);
    }

    public static String getHackToken() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_HACK_TOKEN, "");
    }

    public static String getNickName() {
        return nickName;
    }

    public static void setNickName(String nikeName) {
        AccountUtils.nickName = nikeName;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        AccountUtils.roleName = roleName;
    }

    public static String getOrgCompanyName() {
        return orgCompanyName;
    }

    public static void setOrgCompanyName(String orgCompanyName) {
        AccountUtils.orgCompanyName = orgCompanyName;
    }

    public static void setSmsLoginPhone(String smsLoginPhone) {
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_SMS_LOGIN_PHONE,smsLoginPhone);
    }

    public static String getSmsLoginPhone() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_SMS_LOGIN_PHONE, "");
    }

    public static void setSmsLoginServiceVersion(String smsLoginServiceVersion) {
        PreferencesUtil.putString(KEY_PREF_ACCOUNT_SMS_LOGIN_SERVICE_VERSION,smsLoginServiceVersion);
    }

    public static String getSmsLoginServiceVersion() {
        return PreferencesUtil.getString(KEY_PREF_ACCOUNT_SMS_LOGIN_SERVICE_VERSION, "");
    }

    /**
     * 生成登录用的 cookies
     */
    public static List<Cookie> generateCookies() {
        // Builds cookies for the gateway domain: the cas id cookie from getUcId and the st cookie
        // from getUcToken, each only when non-empty, plus cookiedomain every time. If a step
        // throws, the cookies built so far are returned, possibly an empty list but never null.
        List<Cookie> cookies = new ArrayList<>();
        try {
            if (JudgmentUtil.isNotEmpty(AccountUtils.getUcId())) {
                cookies.add(new Cookie.Builder().domain(BridgeGatewayApi.getGatewayDomain()).name("__cas__id__587").
                        value(AccountUtils.getUcId()).build());
            }
            if (JudgmentUtil.isNotEmpty(AccountUtils.getUcToken())) {
                cookies.add(new Cookie.Builder().domain(BridgeGatewayApi.getGatewayDomain()).name("__cas__st__587").
                        value(AccountUtils.getUcToken()).build());
            }

            cookies.add(new Cookie.Builder().domain(BridgeGatewayApi.getGatewayDomain()).name("cookiedomain").
                    value(BridgeGatewayApi.getCookieDomain()).build());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(AccountUtils.class.getSimpleName(), "generateCookies failed...");
        }
        return cookies;
    }

    /**
     * Removes the stored login fields, then resets the caches; the SMS login phone key and the
     * ucName history list are not removed. saveNewUcId zeroes a per-name id only if getUcName
     * still returns a name after its key was removed.
     */
    public static void clearLoginInfo() {
        // 清理缓存的登录数据
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_ACCID);
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_ACC_TOKEN);
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_CAS_ID);
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_CAS_ST);
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_CAS_RN);
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_UC_ID);
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_LOGIN_ID);
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_UC_TOKEN);
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_HACK_TOKEN);
        PreferencesUtil.remove("app_version_tenant");
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_SMS_LOGIN_SERVICE_VERSION);
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_NEW_UCID);
        PreferencesUtil.remove(AccountUtils.KEY_PREF_ACCOUNT_NEW_UCNAME);
        AccountUtils.clearAccountState();
        AccountUtils.saveNewUcId(AccountUtils.getUcName(), 0);
        AccountUtils.setUcName("");

        // Also drops the stored permission list and sets authReady false, so hasAuth and
        // hasAuthCache see no list; white-listed users still pass.
        AcsAuthHelper.getInstance().clearAuthCache();
    }

    /**
     * 启动登录activity
     */
    public static void startLogin(Context context, String userName, SMSDesignatedModel smsLink) {
        startLoginWithSite(context, userName, smsLink, null);
    }

    /**
     * 启动登录activity
     */
    public static void startLoginWithSite(Context context, String userName, SMSDesignatedModel smsLink,
                                          MSiteInfoModel siteInfo) {
        startLoginWithIntent(context, userName, smsLink, siteInfo, null);
    }

    /**
     * 启动登录activity
     */
    public static void startLoginWithIntent(Context context, String userName, SMSDesignatedModel smsLink,
                                            MSiteInfoModel siteInfo, Intent intent) {
        startLoginWithFengYun(context, userName, smsLink, siteInfo, intent, null, null, null);
    }

    /**
     * 启动登录activity
     */
    public static void startLoginWithFengYun(Context context, String userName, SMSDesignatedModel smsLink,
                                             MSiteInfoModel siteInfo, Intent intent,
                                             FengYunListModel fylist, FengYunModel fymodel,String bnjsUrl) {
        startLoginFull(context, userName, smsLink, siteInfo, intent, fylist, fymodel,bnjsUrl,null,null);
    }

    /**
     * 启动登录activity
     */
    public static void startLoginFull(Context context, String userName, SMSDesignatedModel smsLink,
                                             MSiteInfoModel siteInfo, Intent intent,
                                             FengYunListModel fylist, FengYunModel fymodel,String bnjsUrl,
                                             String register_phone_number,String message_from_wechat) {

        // Called for its side effect of loading the white-list flag cache; the result is
        // discarded.
        AccountUtils.isWhiteUcUser();
        UcNewLoginActivity.syncUcAccountConfig();
        Intent loginIntent = new Intent(context, UcNewLoginActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a login activity already in the task and
        // finishes the activities above it, instead of stacking a second one.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        loginIntent.putExtra("appId", "587");
        loginIntent.putExtra("paasAppId", "1");
        // The model is attached only when its key is exactly "smsLink"; a model with any other key
        // is ignored.
        if (smsLink != null && "smsLink".equals(smsLink.getKey())) {
            loginIntent.putExtra("smsLink", smsLink);
        }
        if (!StringUtils.isEmpty(userName)) {
            loginIntent.putExtra("username", userName);
        }
        if (siteInfo != null) {
            loginIntent.putExtra(MSiteInfoModel.MSITE_KEY, siteInfo);
        }
        if (fymodel != null) {
        	loginIntent.putExtra("msite", fymodel);
        }
        if (fylist != null) {
        	loginIntent.putExtra("h5", fylist);        	
        }
        if (intent != null) {
            loginIntent.putExtra("SPLASH_TARGEN_INTENT", intent);
        }
        if (!TextUtils.isEmpty(bnjsUrl)) {
            loginIntent.putExtra("SPLASH_TARGEN_BNJS_URL", bnjsUrl);
        }
        if (!TextUtils.isEmpty(register_phone_number)) {
            loginIntent.putExtra("INTENT_REGISTER_PHONE_NUMBER", register_phone_number);
        }
        if (!TextUtils.isEmpty(message_from_wechat)) {
            loginIntent.putExtra("MESSAGE_FROM_WECHAT", message_from_wechat);
        }
        context.startActivity(loginIntent);
        // The logout flag is written right after the activity is requested; startActivity returns
        // before the login page appears.
        PreferencesUtil.putBoolean(AccountUtils.KEY_LOGOUT, true);
    }

    /**
     * Asynchronous: the result arrives later through the SDK callback. A null callback is allowed,
     * and on failure the error code and exception are dropped, so only false is reported.
     */
    public static void checkUcToken(long ucId, final IUcTokenCheck callback) {
        UcOpenSdk.checkValidate(ucId, new BdCheckValidateCallBack() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.checkResult(true);
                }
            }

            @Override
            public void onFailure(int i, Exception e) {
                if (callback != null) {
                    callback.checkResult(false);
                }
            }
        });
    }

    /**
     * Fixed at 1, which decides isAppTypeZero and isAppTypeOne.
     */
    public static int getAppType(){
        return 1;
    }
    /**
     * Fixed at "toc", so isToCAccount is true while isToBAccount and isMarketingAccount are false.
     */
    public static String getProductType(){
        return "toc";
    }


    /**
     * The product the account is on is the consumer-facing one (leads of people).
     */
    public static boolean isToCAccount() {
        return "toc".equals(getProductType());
    }

    /**
     * The product the account is on is the business-facing one (leads of companies).
     */
    public static boolean isToBAccount() {
        return "tob".equals(getProductType());
    }

    /**
     * A marketing-suite account, which may turn a conversation into a lead only once by hand.
     */
    public static boolean isMarketingAccount() {
        return "marketing".equals(getProductType());
    }

    /**
     * Signed in through the UC open SDK (UcNewLoginActivity marks the service version so).
     */
    public static boolean isUcOpenLogin() {
        return "uclogin".equals(getSmsLoginServiceVersion());
    }

    /**
     * Same cached id as getNewUcId, fallback included.
     */
    public static long getUcOpenUcId() {
        return getNewUcId();
    }

    public static String getUcOpenUserName() {
        return getUcName();
    }

    /**
     * The cookies requests carry to sign in (see generateCookies).
     */
    public static List<Cookie> getCookies() {
        return generateCookies();
    }

    /**
     * The tenant's version of the user info, as the User-Info header sends it ("" until known).
     */
    public static String getUserInfoVersion() {
        // clearLoginInfo removes this key, so it reads empty after logout.
        return PreferencesUtil.getString("app_version_tenant", "");
    }

    /**
     * Opens the login page (see startLogin).
     */
    public static void toLogin(Context context, String userName, SMSDesignatedModel smsLink) {
        startLogin(context, userName, smsLink);
    }

    /**
     * Receives true when the SDK validates the token and false on any failure.
     */
    public interface IUcTokenCheck {
        void checkResult(boolean result);
    }

}
