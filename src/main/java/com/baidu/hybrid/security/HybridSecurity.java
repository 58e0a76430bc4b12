/*
 * Decides whether a component may call a given action, using the "security" rule set held in the
 * config service. The constructor loads the current rules on a pool thread and registers a
 * listener that re-parses them on each change. auth blocks until the first load or change has
 * finished, then asks the action's ActionSecurity, falling back to a default that refuses account
 * and mobile access to "__"-prefixed components.
 */
package com.baidu.hybrid.security;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.config.CompConfigService;
import com.baidu.hybrid.utils.ThreadPool;
import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;

import org.json.JSONArray;

public class HybridSecurity {

    static final String PREFIX = "__";
    static final String ACTION_FORBIDDEN_ACCOUNT = "getAccount";
    static final String ACTION_FORBIDDEN_MOBILE = "getMobile";
    static final String DEFAULT_URL = "__url.default";

    /**
     * Action name to its rules; null or empty means only the default check runs.
     */
    private HashMap<String, ActionSecurity> securityMap = null;

    /**
     * Set by whichever pool task finishes first and never reset, so later changes do not make auth
     * wait again.
     */
    private volatile boolean securityReady;

    public HybridSecurity(final CompConfigService configService) {
        configService.addListener("security", new ConfigChangeListener() {

            @Override
            public void onConfigChange(String key, JsonElement oldConfig, final JsonElement newConfig) {
                ThreadPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            parseSecurity(newConfig.toString());
                        } finally {
                            // Set in finally so that a failed parse still releases callers waiting
                            // in auth.
                            notifySecurityReady();
                        }
                    }
                });
            }
        });

        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    JsonArray config = configService.getJsonArray("security");
                    String configValue = config != null ? config.toString() : null;
                    // With the config absent or empty nothing is parsed and the map stays null,
                    // but waiting callers are still released.
                    if (!TextUtils.isEmpty(configValue)) {
                        parseSecurity(configValue);
                    }
                } finally {
                    notifySecurityReady();
                }
            }
        });
    }

    public synchronized boolean auth(Component comp, String module, String action)
            throws VersionNotFoundException {
        // Called while holding this object's lock; wait releases it so the loading task can enter
        // parseSecurity and notifySecurityReady.
        waitForSecurityReady();
        if (securityMap == null || securityMap.size() == 0) {
            return authURLDefault(comp, action);
        }

        ActionSecurity actionState = securityMap.get(action);
        // A null component or an action without rules skips the per-action check.
        if (comp == null || actionState == null) {
            return authURLDefault(comp, action);
        }
        return actionState.auth(comp);
    }

    public synchronized void parseSecurity(String securityConfig) {
        if (securityConfig != null) {
            // Entries are read into a new map that replaces the current one only when the whole
            // config parses, so a parse error keeps the previous rules. With none yet, it keeps
            // the entries read before the error.
            HashMap<String, ActionSecurity> parsed = new HashMap<String, ActionSecurity>();
            try {
                JSONArray securities = new JSONArray(securityConfig);
                for (int i = 0, len = securities.length(); i < len; i++) {
                    ActionSecurity as = Security.parse(securities.getJSONObject(i),
                            ActionSecurity.class);
                    parsed.put(as.name, as);
                }
                securityMap = parsed;
            } catch (Exception e) {
                e.printStackTrace();
                if (securityMap == null) {
                    securityMap = parsed;
                }
            }
        } else {
            securityMap = null;
        }
    }

    private synchronized void notifySecurityReady() {
        securityReady = true;
        notifyAll();
    }

    /**
     * Must be called with the monitor held, as auth does; an interrupt is printed and the wait
     * resumes.
     */
    private void waitForSecurityReady() {
        while (!securityReady) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean authURLDefault(Component comp, String action) {
        boolean res;
        if (comp != null && comp.getID().startsWith(PREFIX)
                && (action.equals(ACTION_FORBIDDEN_ACCOUNT) || action.equals(ACTION_FORBIDDEN_MOBILE))) {
            res = false;
        } else {
            res = true;
        }
        return res;
    }
}
