/*
 * Supplies the top-level dispatchers as a new list on every call, so a caller can change what it
 * gets without affecting later calls.
 */
package com.baidu.searchbox.unitedscheme;

import com.baidu.pyramid.annotation.component.ListProvider;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-level dispatchers registered for UnitedSchemeRuntime: the mini-app framework's
 * "swanAPI" dispatcher. More are added per instance with addDispatcher.
 */
public class UnitedSchemeBaseDispatcher_UnitedSchemeRuntime_ListProvider implements ListProvider<UnitedSchemeBaseDispatcher> {

    @Override
    public List<UnitedSchemeBaseDispatcher> getList() {
        List<UnitedSchemeBaseDispatcher> dispatchers = new ArrayList<UnitedSchemeBaseDispatcher>();
        // A new dispatcher instance is created each time getList runs.
        dispatchers.add(new UnitedSchemeSwanAppDispatcher());
        return dispatchers;
    }
}
