package com.baidu.searchbox.unitedscheme;

import com.baidu.pyramid.annotation.component.ListProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-level dispatchers registered for UnitedSchemeRuntime. The app registers none of
 * its own, so the list is empty; dispatchers are added per instance with addDispatcher.
 */
public class UnitedSchemeBaseDispatcher_UnitedSchemeRuntime_ListProvider implements ListProvider<UnitedSchemeBaseDispatcher> {

    @Override
    public List<UnitedSchemeBaseDispatcher> getList() {
        return new ArrayList<UnitedSchemeBaseDispatcher>();
    }
}
