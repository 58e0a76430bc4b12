/*
 * Caches the account's permitted function names as one comma-joined string in preferences and
 * answers permission checks against it. saveAuthList writes the string; hasAuth, getAuthFlags and
 * hasAnyAuth read it; clearAuthCache removes it and sets authReady false. White-listed users
 * (AccountUtils.isWhiteUcUser) pass hasAuth, hasAnyAuth, hasAuthCache and isAuthReady outright and
 * get all 1s from getAuthFlags.
 */
package com.baidu.newbridge.utils;

import com.baidu.newbridge.entity.APPIDENUM;
import com.baidu.newbridge.entity.AcsAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AcsAuthHelper {
    private static AcsAuthHelper instance;

    private AcsAuthHelper() {

    }

    /**
     * The instance holds no state and every member is static, so getInstance().clearAuthCache()
     * behaves the same as the static call.
     */
    public static AcsAuthHelper getInstance() {
        if (instance == null) {
            instance = new AcsAuthHelper();
        }
        return instance;
    }

    /**
     * Needs an exact match of a whole name: with stored "a,b", "a" passes and "ab" fails. Any
     * exception is printed and reported as no permission.
     */
    public static boolean hasAuth(String funcName) {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        try {
            String funcList = PreferencesUtil.getString(FUNC_LIST, "");
            List authCache = Arrays.asList(funcList.split(","));
            return authCache.contains(funcName);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a parallel array of 0/1 flags, or null for null or empty input. With cached "x,y"
     * and names {"y","z"} the result is {1,0}; if an exception occurs, flags set so far are kept
     * and the rest stay 0.
     */
    public static int[] getAuthFlags(String[] funcNames) {
        if (funcNames == null || funcNames.length == 0) {
            return null;
        }
        // 创建一个与funcNames数组长度相同的整型数组来存储标志位
        int[] authFlags = new int[funcNames.length];

        try {
            String cachedFuncList = PreferencesUtil.getString(FUNC_LIST, "");
            List<String> cachedFuncs = Arrays.asList(cachedFuncList.split(","));
            for (int i = 0; i < funcNames.length; i++) {
                if (AccountUtils.isWhiteUcUser()) {
                    authFlags[i] = 1;
                } else {
                    if (cachedFuncs.contains(funcNames[i])) {
                        authFlags[i] = 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return authFlags;
    }

    /**
     * Only GENERIC and EDU consult the names, returning true at the first granted one; any other
     * enum value, a null enum or an empty name list gives false.
     */
    public static boolean hasAnyAuth(APPIDENUM appIdEnum, String... funcNames) {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        if (appIdEnum == null) {
            return false;
        }
        switch (appIdEnum) {
            case GENERIC:
            case EDU:
                for (String funcName : funcNames) {
                    if (hasAuth(funcName)) {
                        return true;
                    }
                }
        }
        return false;
    }


    // 权限列表缓存的key
    private static final String FUNC_LIST = "acs_auth_list_cache";

    /**
     * A null or empty list stores an empty string rather than removing the key, so hasAuthCache
     * then reports false. Null entries are skipped; a null funcEnName would be joined as the text
     * null.
     */
    public static void saveAuthList(List<AcsAuth> funcList) {
        ArrayList<String> functionNames = new ArrayList<>();

        // 检查列表是否非空
        if (funcList != null && funcList.size() > 0) {
            // 遍历列表，添加每个AcsAuth对象的funcEnName到功能名称列表
            for (AcsAuth auth : funcList) {
                if (auth != null) {
                    functionNames.add(auth.getFuncEnName());
                }
            }
        }

        // 将功能名称列表保存为逗号分隔的字符串
        PreferencesUtil.putString(FUNC_LIST, joinAuthNames(functionNames));
    }

    /**
     * volatile so a value set on one thread is seen by isAuthReady on another.
     */
    private static volatile boolean authReady = false;
    public static void setAuthReady(boolean ready) {
        authReady = ready;
    }

    public static boolean isAuthReady() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        return authReady;
    }


    // 辅助方法：将功能名称列表连接为一个字符串
    private static String joinAuthNames(List<String> authList) {
        // Joins with ',' between items only, e.g. [a,b,c] gives "a,b,c"; an empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (authList != null && !authList.isEmpty()) {
            for (int i = 0; i < authList.size(); i++) {
                String auth = authList.get(i);
                if (i < authList.size() - 1) {
                    sb.append(auth).append(",");
                } else {
                    sb.append(auth);
                }
            }
        }
        return sb.toString();
    }

    //判断是否保存了权限列表缓存
    public static boolean hasAuthCache() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        return JudgmentUtil.isNotEmpty(PreferencesUtil.getString(FUNC_LIST, ""));
    }

    public static void clearAuthCache() {
        PreferencesUtil.remove(FUNC_LIST);
        // 清除后需要将AuthReady置为false
        setAuthReady(false);
    }
}
