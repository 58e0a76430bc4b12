/*
 * Default ISwanGameActions that registers no game scheme actions: the route, menu and page lookups
 * each ignore the dispatcher and return null rather than an empty list, so a caller iterating the
 * result must check for null first.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameActions;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

import java.util.List;

public class DefaultSwanGameActions implements ISwanGameActions {
    @Override
    public List<SwanAppAction> getRouteActions(UnitedSchemeSwanAppDispatcher dispatcher) {
        return null;
    }

    @Override
    public List<SwanAppAction> getMenuActions(UnitedSchemeSwanAppDispatcher dispatcher) {
        return null;
    }

    @Override
    public List<SwanAppAction> getPageActions(UnitedSchemeSwanAppDispatcher dispatcher) {
        return null;
    }
}
