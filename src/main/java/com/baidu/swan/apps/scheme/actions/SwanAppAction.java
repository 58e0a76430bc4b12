/*
 * Base for one scheme action. Each instance keeps the dispatcher it belongs to and the path it
 * answers. Subclasses do the work in a, which gets the running app or null and returns whether it
 * took the scheme.
 */
package com.baidu.swan.apps.scheme.actions;

import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.swan.apps.runtime.SwanApp;

/**
 * One scheme action of the mini-app framework, registered with the dispatcher under its name,
 * the scheme path it answers (for example "/swanAPI/closePage").
 */
public abstract class SwanAppAction {

    protected final UnitedSchemeBaseDispatcher dispatcher;
    /**
     * Set once in the constructor; getName returns it unchanged.
     */
    protected final String name;

    public SwanAppAction(UnitedSchemeBaseDispatcher dispatcher, String name) {
        this.dispatcher = dispatcher;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Handles the scheme for the running mini-app (null when none runs).
     *
     * @return true when the action handled the scheme
     */
    public abstract boolean a(Context context, UnitedSchemeEntity entity, CallbackHandler handler, SwanApp swanApp);
}
