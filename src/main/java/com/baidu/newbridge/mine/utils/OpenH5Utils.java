/*
 * Builds and opens hybrid H5 page URLs. openPage reads the url's compid and comppage; the
 * fe-analyze staff page goes through openH5PageWithAuth, and anything else opens as is. That path
 * skips the network when UnboxingLogic has slot 1 marked; otherwise checkUsingAuth asks
 * GetAuthSiteRequest for sites, marks slot 1 when any exist, and the callback opens the page with
 * csrfToken and showGuide appended.
 */
package com.baidu.newbridge.mine.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hybrid.Pages;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.APPIDENUM;
import com.baidu.newbridge.logic.UnboxingLogic;
import com.baidu.newbridge.requests.GetAuthSiteRequest;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

/**
 * 全局路径管理
 */
public class OpenH5Utils {


    /**
     * 线索状态权限（通用版或教育版）
     */
    public static boolean isClueStateEnabled() {
        boolean isGeneric = false;
        // The account's likeVersion selects the edition; only GENERIC and EDU are checked, each
        // against its own permission key, and any other edition leaves the result false.
        APPIDENUM appid = APPIDENUM.getAppEnumName(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion);
        switch (appid) {
            case GENERIC:
                isGeneric = AcsAuthHelper.hasAuth("fun_DA_cluestate_gen");
                break;
            case EDU:
                isGeneric = AcsAuthHelper.hasAuth("fun_DA_cluestate_edu");
                break;
        }
        return isGeneric;
    }

    /**
     * 拼接h5主页看板ID
     */
    public static String appendHomePageDateId(String baseUrl, String homePageDateId) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        // Appends with & rather than ?, so baseUrl must already carry a query string; the value is
        // not URL-encoded.
        return baseUrl + "&homePageDateId=" + homePageDateId;
    }

    /**
     * 拼接路由固定路径参数title
     */
    public static String appendTitleParam(String baseUrl, String title) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        return baseUrl + "&title=" + title;
    }

    public static void openPage(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String compid = uri.getQueryParameter("compid");
            String comppage = uri.getQueryParameter("comppage");
            if ("fe-analyze".equals(compid) && "staff".equals(comppage)) {
                openH5PageWithAuth(context, url);
            } else {
                Pages.open(context, url); //打开h5
            }
        } catch (Exception e) {
            // Any exception from parsing or opening is printed and swallowed, so the caller gets
            // no signal that nothing opened.
            e.printStackTrace();
        }
    }

    private static void openH5PageWithAuth(final Context mContext, final String url) {

        // An earlier check that found sites marks slot 1, so later opens skip the request and send
        // showGuide=false.
        if (UnboxingLogic.getInstance().isCached(1)) {
            Pages.open(mContext, buildH5UrlWithCsrfToken(url, false));
            return;
        }
        checkUsingAuth(new UsingAuthRequestCallback() {
            @Override
            public void jumpToH5WithUsingAuth(boolean needUsingAuth) {
                openH5PageWithToken(mContext, url, needUsingAuth);
            }
        });
    }

    private static void openH5PageWithToken(Context context, String url, boolean needUsingAuth) {
        Pages.open(context, buildH5UrlWithCsrfToken(url, needUsingAuth));
    }

    public static String buildH5Url(String url, boolean needUsingAuth) {
        return buildH5UrlWithParams(null, url, needUsingAuth);
    }

    public static String buildH5UrlWithCsrfToken(String url, boolean needUsingAuth) {
        String csrfToken = null;
        try {
            // Any exception while reading the token leaves it null, and the url is then built
            // without csrfToken.
            csrfToken = AccountUtil.getAccountInstance().getCurrentUser().getCsrfToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildH5UrlWithParams(csrfToken, url, needUsingAuth);
    }

    /**
     * Always appends showGuide but csrfToken only when non-null, e.g. ("t1", "a?x=1", true) gives
     * "a?x=1&csrfToken=t1&showGuide=true".
     */
    public static String buildH5UrlWithParams(String csrfToken, String url, boolean needUsingAuth) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        if (csrfToken != null) {
            builder.append("&csrfToken=");
            builder.append(csrfToken);
        }
        builder.append("&showGuide=");
        builder.append(needUsingAuth);
        return builder.toString();
    }

    public static void checkUsingAuth(final UsingAuthRequestCallback callback) {
        GetAuthSiteRequest request = new GetAuthSiteRequest();
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse baseResponse) {
                // A response of any other type invokes no callback, so the page is not opened in
                // that case.
                if (baseResponse instanceof GetAuthSiteRequest.GetAuthSiteResponse) {
                    GetAuthSiteRequest.GetAuthSiteResponse response = (GetAuthSiteRequest.GetAuthSiteResponse) baseResponse;
                    // No sites means usage authorization is still needed: the page opens with
                    // showGuide=true and nothing is cached, so the next open repeats the request.
                    if (response.data == null || response.data.sites == null || response.data.sites.length <= 0) {
                        callback.jumpToH5WithUsingAuth(true);
                    } else {
                        UnboxingLogic.getInstance().markCached(1);
                        callback.jumpToH5WithUsingAuth(false);
                    }
                }
            }
        });
    }

    public interface UsingAuthRequestCallback {
        void jumpToH5WithUsingAuth(boolean needUsingAuth);
    }
}
