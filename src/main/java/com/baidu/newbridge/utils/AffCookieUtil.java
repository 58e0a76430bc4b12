/*
 * Writes the current user's login values as five cookies for a given web URL, then flushes the
 * cookie stores. syncCookies reads the token and uid from the account user, the UC id and token
 * from AccountUtils and the domain from BridgeGatewayApi, and builds one "name=value;" string for
 * each. setCookies writes each string into the system WebView CookieManager, then flushes that
 * store and the X5 SDK cookie manager.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.net.BridgeGatewayApi;

import java.util.ArrayList;
import java.util.List;

public class AffCookieUtil {

    private static String url = "https://chat-web.example";

    /**
     * Any exception is caught and printed, so the caller is never told whether cookies were
     * written; for example, a null current user throws when its token is read. A null value is
     * appended as the text "null", so a missing token gives "__cookies_token__=null;".
     */
    public static void syncCookies(final Context context, final String url) {
        try {
            User user = AccountUtil.getAccountInstance().getCurrentUser();
            String ctk = user.getToken2();
            final StringBuffer tokenCookie = new StringBuffer()
                    .append("__cookies_token__=").append(ctk).append(";");
            String uid = user.getUid2();
            final StringBuffer userIdCookie = new StringBuffer()
                    .append("USERID=").append(uid).append(";");
            final StringBuffer casIdCookie = new StringBuffer()
                    .append("__cas__id__587=").append(AccountUtils.getUcId()).append(";");
            final StringBuffer casStCookie = new StringBuffer()
                    .append("__cas__st__587=").append(AccountUtils.getUcToken()).append(";");
            final StringBuffer cookieDomainCookie = new StringBuffer()
                    .append("cookiedomain=").append(BridgeGatewayApi.getWwwAifanfanDomain()).append(";");
            // The url is checked only after all five strings are built, so an empty or null url
            // still reads the account values but writes no cookie.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The anonymous ArrayList fills itself in its initializer, keeping the five cookies in
            // this order.
            setCookies(context, url, new ArrayList<String>() {
                {
                    add(tokenCookie.toString());
                    add(userIdCookie.toString());
                    add(casIdCookie.toString());
                    add(casStCookie.toString());
                    add(cookieDomainCookie.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each string is passed whole to setCookie for the same url. A null list skips writing but
     * still flushes both stores.
     */
    private static void setCookies(Context context, String url, List<String> cookies) {
        // 系统webview的cookie管理器
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // 第三方x5内核的cookie管理器
        com.tencent.smtt.sdk.CookieManager x5CookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
        if (null != x5CookieManager) {
            x5CookieManager.acceptCookie();
        }
        // 配置自己获取的cookie信息
        if (cookies != null) {
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
        }
        // From API 22 (LOLLIPOP_MR1) flush() persists the cookies. Older releases use
        // CookieSyncManager.sync(), which works only because createInstance ran at the top of this
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        // The X5 store is flushed only when its manager instance exists.
        if (null != x5CookieManager) {
            x5CookieManager.flush();
        }
    }
}
