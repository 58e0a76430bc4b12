/*
 * Keeps a map from name to action, filled at construction and by later calls to a. dispatch looks
 * the scheme path up with a leading "/" added. A found action handles the call together with the
 * current app, which is null when none is loaded. A miss sets a status result on the entity and
 * returns false.
 */
package com.baidu.swan.apps.scheme;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeAbsDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameActions;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.ioc.SwanGameRuntime;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppExtension;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches the "swanAPI" schemes of mini-apps to the actions registered under their paths.
 * A scheme whose path has no action is answered with status 302 (no such action).
 */
public class UnitedSchemeSwanAppDispatcher extends UnitedSchemeBaseDispatcher {

    /**
     * Keyed by action name; dispatch only finds names that start with "/".
     */
    private final Map<String, SwanAppAction> actions = new HashMap<>();

    /**
     * Starts with the game runtime's actions, the host's contact reading and the host's actions
     * registered.
     */
    public UnitedSchemeSwanAppDispatcher() {
        // Order matters because a later action with the same name replaces an earlier one; the
        // game route, menu and page actions go in first.
        ISwanGameActions gameActions = SwanGameRuntime.getActions();
        addActions(gameActions.getRouteActions(this));
        addActions(gameActions.getMenuActions(this));
        addActions(gameActions.getPageActions(this));
        SwanAppRuntime.getReadContacts().readContacts(this);
        ISwanAppExtension extension = SwanAppRuntime.getExtension();
        // The extension is optional; without one, nothing is added at this step.
        if (extension != null) {
            extension.a(this);
        }
    }

    private void addActions(List<SwanAppAction> actionList) {
        // A null list adds nothing.
        if (actionList != null) {
            for (SwanAppAction action : actionList) {
                a(action);
            }
        }
    }

    /**
     * Registers an action under its name; a later action with the same name replaces the earlier.
     */
    public void a(SwanAppAction action) {
        // Null actions and actions with a null or empty name are skipped.
        if (action != null && !TextUtils.isEmpty(action.getName())) {
            actions.put(action.getName(), action);
        }
    }

    @Override
    public boolean dispatch(Context context, UnitedSchemeEntity entity, CallbackHandler handler) {
        String path = entity.getSchemePath();
        // Path "foo" looks up "/foo"; a null path goes straight to the status reply.
        SwanAppAction action = path == null ? null : actions.get("/" + path);
        if (action == null) {
            entity.result = UnitedSchemeUtility.createStatusResponse(302);
            return false;
        }
        // SwanApp.get() is null when no app is loaded, and the action receives it as is.
        return action.a(context, entity, handler, SwanApp.get());
    }

    @Override
    public String getDispatcherName() {
        return "swanAPI";
    }

    @Override
    public Class<? extends UnitedSchemeAbsDispatcher> getDispatcherClass(String name) {
        // Every name yields null.
        return null;
    }
}
