/*
 * Keeps one login record per ucid under "uc_token_<ucid>", in the store chosen by
 * AccountManager.useCustomStorage, and turns it into an encrypted token. logToken builds and saves
 * a record. issueToken stamps begin and exp times and, when saving, first logs out the previous
 * record's token; getSavedToken re-issues from the stored record without saving. buildToken
 * encrypts the record with a fresh AES key wrapped by the built-in RSA key, and verifySignature
 * checks a signed JSON reply against that same key.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import app.account.AccountManager;
import app.account2.AccountService2;
import app.callback.SuccessCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ucopen.bean.net.CommonResponse;
import com.baidu.ucopen.util.SharePreferencesUtil;
import com.baidu.ucopen.util.SystemInfoUtil;

import java.security.PublicKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.SecretKey;

/**
 * ucid 与 token 相关的操作
 */

public class TokenUtil {

    /**
     * 校验 sig 验证签名
     */
    public static boolean verifySignature(String jsonStr) {
        // A null argument becomes an empty string, which yields no object here and so false.
        JSONObject resp = JSON.parseObject(jsonStr == null ? "" : jsonStr);
        if (resp == null) {
            return false;
        }
        // Every field except signature and name goes into a TreeMap, so the signed text is
        // key-sorted JSON: {"b":1,"name":"x","a":2,"signature":"s"} is checked as {"a":2,"b":1}.
        TreeMap<String, Object> origin = new TreeMap<String, Object>();
        String sign = "";

        for (Object key : resp.keySet()) {
            if (!(key instanceof String)) {
                continue;
            }
            String ks = (String)key;
            if("signature".equals(ks)){
                sign = (String)resp.get(key);
            }else if(!"name".equals(ks) && key != null){
                origin.put(ks,resp.get(key));
            }
        }
        if(TextUtils.isEmpty(sign)){
            return false;
        }
        // fastjson must re-serialize the fields to exactly the text that was signed; any
        // difference in spacing, number form or key order makes verification fail.
        String origins = JSONObject.toJSONString(origin);
        try {

            PublicKey publicKey = RsaUtil.publicKey();
            byte[] sign2 = RsaUtil.decodeBase64(sign);
            byte[] origin2 = origins.getBytes();
            // Verifies SHA1withRSA over the sorted JSON bytes in the default charset; any
            // exception, such as bad Base64 in the signature, ends in false.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(origin2);
            boolean result = sig.verify(sign2);
            Logger2.log("ucsdk 验签结果："+(result?"ok":"no"));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private static String orEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * Reads the raw record JSON for this ucid from the selected store and returns a freshly built
     * token with a new two-hour window, without writing that window back; an empty store gives "".
     */
    public static String getSavedToken(long ucid, Context context) throws Exception {
        String savedToken = "";
        if(AccountManager.getInstance().useCustomStorage) {
            savedToken = PreferencesHolder.getPreferences(context).getString("uc_token_" + ucid, "");
        }else {
            savedToken = SharePreferencesUtil.getString2(context, "uc_token_" + ucid, "");
        }
        return issueToken(savedToken, context,false);
    }

    /**
     * When a record already exists, builds a token from it and sends an asynchronous logout; the
     * outcome is only logged, so a failed logout never blocks saving the new record.
     */
    private static void revokeLastToken(Context context, long ucid) throws Exception {
        String lastSavedToken;
        if(AccountManager.getInstance().useCustomStorage) {
            lastSavedToken = PreferencesHolder.getPreferences(context).getString("uc_token_" + ucid, "");
        }else {
            lastSavedToken = SharePreferencesUtil.getString2(context, "uc_token_" + ucid, "");
        }
        if (!TextUtils.isEmpty(lastSavedToken)) {
            lastSavedToken = issueToken(lastSavedToken, context,false);
            Logger2.log("removeLastTokenByLogout start");
            AccountService2.logout(context, ucid, lastSavedToken, new SuccessCallback<CommonResponse>() {

                @Override
                public void onSuccess(CommonResponse response) {
                    String responseStr = response == null ? "" : JSONObject.toJSONString(response);
                    Logger2.log("removeLastTokenByLogout onSuccess:" + responseStr);
                }

                @Override
                public void onFailure(int errorCode, Exception e) {
                    Logger2.log("removeLastTokenByLogout: onFailure code=" + errorCode);
                }
            });
        }
    }

    /**
     * The result is "ST-" + Base64(RSA(Base64 AES key)) + "." + Base64(AES(Base64 record)) + "." +
     * Base64("1.0"), so the last part is always "MS4w".
     */
    private static String buildToken(String ucStr) throws Exception {
        PublicKey publicKey = RsaUtil.publicKey();
        String base64SecretKey = AesCrypto.generateKey();
        if(TextUtils.isEmpty(base64SecretKey) || TextUtils.isEmpty(ucStr)){
            return "";
        }

        SecretKey secretKey1 = AesCrypto.toSecretKey(base64SecretKey);

        // The record is Base64-encoded before AES, so decrypting the middle part yields Base64
        // text, not raw JSON.
        byte[] dataBytes = RsaUtil.encodeBase64(ucStr.getBytes()).getBytes();
        //使用aes加密
        byte[] encryptedDataBytes = AesCrypto.encrypt(dataBytes,secretKey1);
        //使用rsa加密
        byte[] encryptedKeyBytes = RsaUtil.encryptRsa(base64SecretKey.getBytes(), publicKey);
        // The RSA input was the 24-character Base64 text of the 16-byte key, not the raw key
        // bytes.
        String encryptedKey = RsaUtil.encodeBase64(encryptedKeyBytes);
        String encryptedEncData = RsaUtil.encodeBase64(encryptedDataBytes);

        String version = "1.0";
        String versionBase64 = RsaUtil.encodeBase64(version.getBytes());

        StringBuffer resultBuff = new StringBuffer();
        resultBuff.append("ST-");
        resultBuff.append(orEmpty(encryptedKey));
        resultBuff.append(".");
        resultBuff.append(orEmpty(encryptedEncData));
        resultBuff.append(".");
        resultBuff.append(orEmpty(versionBase64));

        Logger2.log("动态TOKEN已生成");
        return resultBuff.toString();
    }

    /**
     * Builds a record from the uc JSON, with ucid defaulting to 0 and st to "", adds clientid,
     * appid and an empty-safe deviceid, then saves it through issueToken; errors are only printed.
     */
    public static void logToken(String uc,long clientid,long appid,Context context){
        if (TextUtils.isEmpty(uc)) {
            return;
        }
        JSONObject ucObject = JSONObject.parseObject(uc);
        if (ucObject == null) {
            return;
        }
        long ucId = ucObject.containsKey("ucid") ? ucObject.getLong("ucid") : 0;
        String st = ucObject.containsKey("st") ? ucObject.getString("st") : "";
        String deviceid = SystemInfoUtil.getDeviceId(context);
        Map<String, Object> targetMap = new HashMap<>();
        targetMap.put("ucid", ucId);
        targetMap.put("st", st);
        targetMap.put("clientid", clientid);
        targetMap.put("appid", appid);
        targetMap.put("deviceid", orEmpty(deviceid));

        try {
            issueToken(JSONObject.toJSONString(targetMap),context,true);
            Logger2.log("generate token");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String issueToken(String oldUcStr, Context context,boolean withSave) throws Exception {
        if (TextUtils.isEmpty(oldUcStr)) {
            return "";
        }
        Logger2.log("oldUcStr length:" + oldUcStr.length());
        JSONObject ucObject = JSONObject.parseObject(oldUcStr);
        if (ucObject == null) {
            return "";
        }
        // Times are epoch seconds: at now = 1000, begin becomes 1000 and exp becomes 1000 + 7200 =
        // 8200, a two-hour window.
        long now = System.currentTimeMillis() / 1000;
        ucObject.put("exp", now + 2 * 60 * 60);
        ucObject.put("begin", now);
        long ucId = 0;
        // A record without ucid is stored and revoked under "uc_token_0".
        if (ucObject.containsKey("ucid")) {
            ucId = ucObject.getLong("ucid");
        }
        String newUcStr = JSON.toJSONString(ucObject);
        if (TextUtils.isEmpty(newUcStr)) {
            return "";
        }
        Logger2.log("newUcStr length:" + newUcStr.length());

        if(withSave) {
//        1.本地保存最新的 uc 信息。
//        2.判断逻辑删除过期的 token. 通知平台以及失效服务器token.
            revokeLastToken(context, ucId);
            if(AccountManager.getInstance().useCustomStorage) {
                PreferencesHolder.getPreferences(context).put("uc_token_" + ucId, newUcStr);
            }else {
                SharePreferencesUtil.putString2(context, "uc_token_" + ucId, newUcStr);
            }
        }
        // A token is built even when saving, though logToken discards it.
        return buildToken(newUcStr);
    }

}
