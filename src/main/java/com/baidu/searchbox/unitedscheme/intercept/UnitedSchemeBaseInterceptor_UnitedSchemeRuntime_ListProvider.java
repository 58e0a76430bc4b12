/*
 * Supplies the runtime's interceptor list through the list-provider contract.
 */
package com.baidu.searchbox.unitedscheme.intercept;

import com.baidu.pyramid.annotation.component.ListProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The interceptors registered for UnitedSchemeRuntime; the app registers none.
 */
public class UnitedSchemeBaseInterceptor_UnitedSchemeRuntime_ListProvider implements ListProvider<UnitedSchemeBaseInterceptor> {

    @Override
    public List<UnitedSchemeBaseInterceptor> getList() {
        // A new mutable list on each call, so callers get no interceptors and can't affect one
        // another's copy.
        return new ArrayList<UnitedSchemeBaseInterceptor>();
    }
}
