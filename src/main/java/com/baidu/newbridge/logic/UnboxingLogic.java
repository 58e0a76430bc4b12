/*
 * Records, per feature module, which users have already been marked, as a comma-separated list of
 * encrypted user keys in preferences under a module key. isCached tests the current user's key
 * against that list, and markCached appends it when absent. Only module type 1 has a key, so for
 * any other type both methods do nothing and isCached returns false.
 */
package com.baidu.newbridge.logic;

import com.baidu.commonkit.util.SecurityUtil;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnboxingLogic {
    private static UnboxingLogic unboxingLogic;
    private UnboxingLogic(){};
    /**
     * Lazy singleton created on first call, without locking.
     */
    public static UnboxingLogic getInstance(){
        if (unboxingLogic == null){
            unboxingLogic = new UnboxingLogic();
        }
        return unboxingLogic;
    }


    /**
     * 通过LocalStroage判断是否缓存
     * @param moduleType
     * @return
     */
    public boolean isCached(int moduleType){
        String key = getCacheKey(moduleType);
        // Module types without a cache key skip the lookup and fall through to false.
        if (key.length() > 0){
            try {
                String userStr = PreferencesUtil.getString(key, "");
                String userKey = getUserKey();
                // The stored string is split on commas and matched against whole entries only.
                return Arrays.asList(userStr.split(",")).contains(userKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 开通添加至缓存
     * @param moduleType
     */
    public void markCached(int moduleType) {
        String key = getCacheKey(moduleType);
        if (key.length() > 0){
            List<String> localUserList = new ArrayList<>();
            String localUserStr = PreferencesUtil.getString(key, "");
            if (localUserStr != null && localUserStr.length() > 0) {
                localUserList = Arrays.asList(localUserStr.split(","));
            }
            String userKey = getUserKey();
            // Example: with "a,b" stored and key "c", "a,b,c" is written; with key "b" nothing is
            // written.
            if (!localUserList.contains(userKey)) {
                StringBuilder stringBuilder = new StringBuilder();
                if (localUserStr != null && localUserStr.length() > 0){
                    stringBuilder.append(localUserStr);
                    stringBuilder.append(",");
                    stringBuilder.append(userKey);
                } else {
                    stringBuilder.append(userKey);
                }
                PreferencesUtil.putString(key, stringBuilder.toString());
            }
        }
    }

    // 用户唯一标识
    private String getUserKey(){
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        if (currentUser != null) {
            // eid and nickname are joined with no separator, then encrypted. With no current user
            // or an encryption error the key is an empty string.
            String userInfo = String.valueOf(currentUser.getEid()) + (currentUser.getNickname());
            try {
                return SecurityUtil.encrypt(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getCacheKey(int moduleType){
        if (moduleType == 1) {
            return "func_cache_communication";
        }
        return "";
    }
}
