/*
 * Saves and restores one account's login fields in preference slots kept per ucId.
 * copyToMultiPrefs reads each current value through the inherited AccountUtils getters and writes
 * it under a key made of a field prefix, an underscore and the lower-cased ucId.
 * copyFromMultiPrefs reads those slots back and writes them into the current-account keys. Both
 * walk the same ten fields, so a field added to one must also be added to the other and given its
 * own set/get pair.
 */
package com.baidu.newbridge.utils;

import com.baidu.commonkit.util.Log;

public class AccountCopySPUtils extends AccountUtils{
    /**
     * Snapshots the current account into ucId's slots. The getters pass an empty default, so a
     * field that is unset now is copied as an empty string and overwrites any value an earlier
     * snapshot stored for it.
     */
    public static void copyToMultiPrefs(String ucId) {
        Log.d("MultipleLoginManager", "copy to multi_shared prefs for account:" + ucId);
        setAccIdMulti(getAccId(), ucId);
        setLoginIdMulti(getLoginId(), ucId);
        setAccTokenMulti(getAccToken(), ucId);
        setUcTokenMulti(getUcToken(), ucId);
        setCasIdMulti(getCasId(), ucId);
        setCasStMulti(getCasSt(), ucId);
        setCasRnMulti(getCasRn(), ucId);
        setUcIdMulti(getUcId(), ucId);
        setSmsLoginPhoneMulti(getSmsLoginPhone(), ucId);
        setSmsLoginServiceVersionMulti(getSmsLoginServiceVersion(), ucId);
    }

    /**
     * Overwrites whatever account is currently active with ucId's slots. A slot that was never
     * written comes back as its empty default and clears that current field; an empty login id,
     * for example, makes AccountUtils.isLogin false.
     */
    public static void copyFromMultiPrefs(String ucId) {
        Log.d("MultipleLoginManager", "copy from multi_shared prefs for account:" + ucId);

        setAccId(getAccIdMulti(ucId));
        setLoginId(getLoginIdMulti(ucId));
        setAccToken(getAccTokenMulti(ucId));
        setUcToken(getUcTokenMulti(ucId));
        setCasId(getCasIdMulti(ucId));
        setCasSt(getCasStMulti(ucId));
        setCasRn(getCasRnMulti(ucId));
        setUcId(getUcIdMulti(ucId));
        setSmsLoginPhone(getSmsLoginPhoneMulti(ucId));
        setSmsLoginServiceVersion(getSmsLoginServiceVersionMulti(ucId));
    }

    /**
     * Every per-account key is a field prefix, '_' and the lower-cased ucId; for example ucId
     * "AbC" gives pref_key_account_loginid_multi_abc. Ids that differ only in case therefore share
     * slots, and a null ucId throws NullPointerException at toLowerCase.
     */
    public static void setLoginIdMulti(String loginId, String ucId) {
        PreferencesUtil.putString("pref_key_account_loginid_multi" + '_' + ucId.toLowerCase(),loginId);
    }

    public static String getLoginIdMulti(String ucId) {
        return PreferencesUtil.getString("pref_key_account_loginid_multi" + '_' + ucId.toLowerCase(), "");
    }


    public static void setAccIdMulti(String accId, String ucId) {
        PreferencesUtil.putString("pref_key_account_accid_multi" + '_' + ucId.toLowerCase(),accId);
    }

    public static String getAccIdMulti(String ucId) {
        return PreferencesUtil.getString("pref_key_account_accid_multi" + '_' + ucId.toLowerCase(), "");
    }

    public static void setAccTokenMulti(String accToken, String ucId) {
        PreferencesUtil.putString("pref_key_account_acctoken_multi" + '_' + ucId.toLowerCase(),accToken);
    }

    public static String getAccTokenMulti(String ucId) {
        return PreferencesUtil.getString("pref_key_account_acctoken_multi" + '_' + ucId.toLowerCase(), "");
    }
    public static void setUcTokenMulti(String ucToken, String ucId) {
        PreferencesUtil.putString("pref_key_account_uctoken_multi" + '_' + ucId.toLowerCase(),ucToken);
    }

    public static String getUcTokenMulti(String ucId) {
        return PreferencesUtil.getString("pref_key_account_uctoken_multi" + '_' + ucId.toLowerCase(), "");
    }

    public static void setCasIdMulti(String casId, String ucId) {
        PreferencesUtil.putString("pref_key_account_cas_id_multi" + '_' + ucId.toLowerCase(),casId);
    }

    public static String getCasIdMulti(String ucId) {
        return PreferencesUtil.getString("pref_key_account_cas_id_multi" + '_' + ucId.toLowerCase(), "");
    }
    public static void setCasStMulti(String casSt, String ucId) {
        PreferencesUtil.putString("pref_key_account_cas_st_multi" + '_' + ucId.toLowerCase(), casSt);
    }

    public static String getCasStMulti(String ucId) {
        return PreferencesUtil.getString("pref_key_account_cas_st_multi" + '_' + ucId.toLowerCase(), "");
    }

    public static void setCasRnMulti(String casRn, String ucId) {
        PreferencesUtil.putString("pref_key_account_cas_rn_multi" + '_' + ucId.toLowerCase(),casRn);
    }

    public static String getCasRnMulti(String ucId) {
        return PreferencesUtil.getString("pref_key_account_cas_rn_multi" + '_' + ucId.toLowerCase(), "");
    }

    /**
     * ucId_value is the value being stored and ucId only selects the slot; copyToMultiPrefs passes
     * the current getUcId() as the value.
     */
    public static void setUcIdMulti(String ucId_value, String ucId) {
        PreferencesUtil.putString("pref_key_account_ucid_multi" + '_' + ucId.toLowerCase(),ucId_value);
    }

    public static String getUcIdMulti(String ucId) {
        return PreferencesUtil.getString("pref_key_account_ucid_multi" + '_' + ucId.toLowerCase(), "");
    }
    public static void setSmsLoginPhoneMulti(String smsLoginPhone, String ucId) {
        PreferencesUtil.putString("pref_key_account_sms_login_phone_multi" + '_' + ucId.toLowerCase(),smsLoginPhone);
    }

    public static String getSmsLoginPhoneMulti(String ucId) {
        return PreferencesUtil.getString("pref_key_account_sms_login_phone_multi" + '_' + ucId.toLowerCase(), "");
    }
    public static void setSmsLoginServiceVersionMulti(String smsLoginServiceVersion, String ucId) {
        PreferencesUtil.putString("pref_key_account_sms_login_service_version_multi" + '_' + ucId.toLowerCase(),smsLoginServiceVersion);
    }

    public static String getSmsLoginServiceVersionMulti(String ucId) {
        return PreferencesUtil.getString("pref_key_account_sms_login_service_version_multi" + '_' + ucId.toLowerCase(), "");
    }
}
