/*
 * Decides how a server-configured link is opened. openByConfig drops empty links and opens the
 * rest at once unless login is required. For a link that needs login, a logged-out user is
 * reported to the optional listener. Inside a BaseFragActivity, the login token is then checked
 * asynchronously before open runs. open sends http and https links to the in-app web page unless
 * the type asks for the browser, and hands everything else to the system as a view intent.
 */
package com.baidu.newbridge.config.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.common.WebViewActivity;
import com.baidu.newbridge.config.model.OpenConfigData;
import com.baidu.newbridge.login.manger.CheckLoginTokenListener;
import com.baidu.newbridge.login.manger.CheckLoginTokenManger;
import com.baidu.newbridge.utils.AccountUtils;

/**
 * Opens a link configured on the server (splash screen, market dialog): web links in the app's
 * web page, other schemes through the system. A link that needs login is opened only after the
 * login token checks out.
 */
public class MarketOpenUtils {
    /** Open type: in the system browser. */
    public static final int OPEN_TYPE_BROWSER = 2;

    private final Context context;
    /**
     * Optional; when null, login-check outcomes are not reported. Set it before openByConfig,
     * because the token callback reads it only when it fires.
     */
    private CheckLoginTokenListener loginTokenListener;

    public MarketOpenUtils(Context context) {
        this.context = context;
    }

    public void setLoginTokenListener(CheckLoginTokenListener loginTokenListener) {
        this.loginTokenListener = loginTokenListener;
    }

    /**
     * Returns false when nothing can be opened: no url, or login needed and the user is not
     * logged in.
     */
    public boolean openByConfig(final OpenConfigData data) {
        if (data == null || TextUtils.isEmpty(data.getUrl())) {
            return false;
        }
        if (!data.isNeedLogin()) {
            return open(data);
        }
        if (!AccountUtils.isLogin()) {
            if (loginTokenListener != null) {
                loginTokenListener.onNotLoggedIn();
            }
            return false;
        }
        // Without a BaseFragActivity the token check cannot run, so a logged-in user's link opens
        // straight away, unchecked.
        if (!(context instanceof BaseFragActivity)) {
            return open(data);
        }
        // The link opens only in onCheckDone; the unauthorized and not-logged-in outcomes just
        // forward to the listener, and the result of open is dropped here.
        new CheckLoginTokenManger().checkLoginToken((BaseFragActivity) context, new CheckLoginTokenListener() {
            @Override
            public void onCheckDone() {
                open(data);
                if (loginTokenListener != null) {
                    loginTokenListener.onCheckDone();
                }
            }

            @Override
            public void onUnauthorized() {
                if (loginTokenListener != null) {
                    loginTokenListener.onUnauthorized();
                }
            }

            @Override
            public void onNotLoggedIn() {
                if (loginTokenListener != null) {
                    loginTokenListener.onNotLoggedIn();
                }
            }
        });
        // True means the check was started, not that the link opened; the real outcome arrives
        // later through the callback.
        return true;
    }

    private boolean open(OpenConfigData data) {
        String url = data.getUrl();
        boolean web = url.startsWith("http://") || url.startsWith("https://");
        if (web && data.getOpenType() != OPEN_TYPE_BROWSER) {
            WebViewActivity.start(context, url, "");
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Android requires a new task when an activity is started from a non-activity context
            // such as the application.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
