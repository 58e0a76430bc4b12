/*
 * Supplies three lists of SwanAppAction, route, menu and page, each built against the given
 * UnitedSchemeSwanAppDispatcher; DefaultSwanGameActions returns null for all three.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

import java.util.List;

public interface ISwanGameActions {
    List<SwanAppAction> getRouteActions(UnitedSchemeSwanAppDispatcher dispatcher);

    List<SwanAppAction> getMenuActions(UnitedSchemeSwanAppDispatcher dispatcher);

    List<SwanAppAction> getPageActions(UnitedSchemeSwanAppDispatcher dispatcher);
}
