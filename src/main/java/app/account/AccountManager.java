/*
 * Process-wide account singleton that keeps the application context and a UCConfig, and offers
 * login launch, logout, token clearing and session validation. init must run first: the methods
 * that need the stored context return early, return an empty string or report failure while it is
 * null. init only takes effect once per process, but setConfig can replace the config at any time.
 * setEnvironment rewrites the static URL fields in URLPaths, so it changes them for all code that
 * reads them. Stored tokens use the key "uc_token_" plus the uid, in the store chosen by
 * useCustomStorage.
 */
package app.account;

import app.core.Logger2;
import app.core.PreferencesHolder;
import app.core.TokenUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.ucopen.ENV;
import com.baidu.ucopen.bean.config.UCConfig;
import com.baidu.ucopen.bean.net.CommonResponse;
import com.baidu.ucopen.constant.URLPaths;
import com.baidu.ucopen.i.BdCheckValidateCallBack;
import com.baidu.ucopen.i.BdUcObjectCallBack;
import com.baidu.ucopen.ui.UCLoginActivity;
import com.baidu.ucopen.util.SharePreferencesUtil;
import com.baidu.ucopen.util.SystemInfoUtil;

import app.account2.AccountService2;
import app.callback.SuccessCallback;

public class AccountManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so a thread outside the
     * lock never sees a half-built instance.
     */
    private volatile static AccountManager instance;

    /**
     * Static, so after one successful init every later init call is ignored for the life of the
     * process.
     */
    private volatile static boolean initialized = false;
    private volatile Context appContext;
    private volatile UCConfig config;
    /**
     * Assigning this field directly changes no URL; setEnvironment sets it and the URLs together.
     */
    public volatile ENV env = ENV.ONLINE;
    /**
     * Chooses which preferences store clearToken writes to.
     */
    public volatile boolean useCustomStorage = false;

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized ((AccountManager.class)) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public UCConfig getConfig() {
        return config;
    }

    public String getIpAddress() {
        if (appContext == null) {
            return "";
        }
        return SystemInfoUtil.getIPAddress(appContext);
    }

    public int getClientId() {
        // Returns 0 when no config has been set; getAppId follows the same rule.
        return config == null ? 0 : config.clientid;
    }

    /**
     * A null ctx returns before the flag is set, so a later call can still initialize; only the
     * application context is kept, so a passed Activity is not held by the singleton.
     */
    public synchronized void init(Context ctx, UCConfig config) {
        if (ctx == null) {
            return;
        }
        if (initialized) {
            Logger2.log("SDK已经初始化过，不需要再初始化");
            return;
        }
        initialized = true;
        appContext = ctx.getApplicationContext();
        this.config = config;
    }

    public String encodeId(long uid) {
        try {
            // Any exception becomes an empty string, so callers never see a throw from the token
            // lookup.
            return TokenUtil.getSavedToken(uid, appContext);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public synchronized void setConfig(UCConfig config) {
        this.config = config;
    }

    // Points the SDK's API and login URLs at the backend of the given environment
    public void setEnvironment(ENV environment, String backend) {
        this.env = environment;
        switch (environment) {
            case OFFLINE:
                // Only OFFLINE uses backend, and a null or empty value falls back to a fixed host.
                // For a backend B, the API URL is B + "/api/App.php". Other cases ignore backend.
                if (TextUtils.isEmpty(backend)) {
                    backend = "https://cas-off.baidu.com";
                }
                URLPaths.URL_APP_API = backend + "/api/App.php";
                URLPaths.URL_APP_LOGIN = backend + "/hybrid/login?clienttype=android";
                break;
            case PRE_ONLINE:
                URLPaths.URL_APP_API = "https://cas.baidu.com/api/App.php?env=preonline";
                URLPaths.URL_APP_LOGIN = "https://cas.baidu.com/hybrid/login?clienttype=android&env=preonline";
                break;
            // DEBUG_ONLINE shares the production URLs with ONLINE.
            case DEBUG_ONLINE:
            case ONLINE:
                URLPaths.URL_APP_API = "https://cas.baidu.com/api/App.php";
                URLPaths.URL_APP_LOGIN = "https://cas.baidu.com/hybrid/login?clienttype=android";
                break;
        }
    }

    public void startLogin(Activity activity, int requestCode) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            // Returns silently, so the caller gets no result for requestCode.
            return;
        }
        Intent intent = new Intent(activity, UCLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public void logout(final long uid, final BdUcObjectCallBack<CommonResponse> cb) {
        if (appContext == null) {
            return;
        }
        AccountService2 s = null;
        s.logout(appContext, uid, new SuccessCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse data) {
                // If the context is null when the reply arrives, cb is not called at all.
                if (appContext == null) {
                    return;
                }
                // The token is blanked before cb runs, so cb already sees an empty stored token
                // for uid.
                clearToken(uid);
                if (cb != null) {
                    cb.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, Exception exception) {
                if (appContext == null) {
                    return;
                }
                if (cb != null) {
                    cb.onFailure(code, exception);
                }
            }
        });
    }

    public void clearToken(long uid) {
        // Writes an empty string instead of removing the key, and must use the same store that
        // saved the token. For example, uid 42 uses the key "uc_token_42".
        if (useCustomStorage) {
            PreferencesHolder.getPreferences(appContext).put("uc_token_" + uid, "");
        } else {
            SharePreferencesUtil.putString2(appContext, "uc_token_" + uid, "");
        }
    }

    public int getAppId() {
        return config == null ? 0 : config.appid;
    }

    public void checkValidate(long uid, final BdCheckValidateCallBack cb) {
        if (appContext == null) {
            if (cb != null) {
                // Reported synchronously through cb with code 1000, without contacting the
                // service.
                cb.onFailure(1000, new Exception("Context is null"));
            }
            return;
        }
        AccountService2.validate(appContext, uid, new SuccessCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse data) {
                if (cb == null) {
                    return;
                }
                // The response data is not forwarded; cb only learns that validation succeeded.
                cb.onSuccess();
            }

            @Override
            public void onFailure(int code, Exception exception) {
                if (cb != null) {
                    cb.onFailure(code, exception);
                }
            }
        });
    }
}
