/*
 * Builds the two list holders that the main dispatcher reads at class load: interceptors first,
 * then dispatchers, each backed by its own list provider. Both holders are set in the constructor,
 * so callers can read dispatcherHolder and interceptorHolder right after construction.
 */
package com.baidu.searchbox.unitedscheme;

import com.baidu.pyramid.annotation.component.DefaultListHolder;
import com.baidu.pyramid.annotation.component.ListHolder;
import com.baidu.searchbox.unitedscheme.intercept.UnitedSchemeBaseInterceptor;
import com.baidu.searchbox.unitedscheme.intercept.UnitedSchemeBaseInterceptor_UnitedSchemeRuntime_ListProvider;

public class UnitedSchemeRuntime {

    ListHolder<UnitedSchemeBaseDispatcher> dispatcherHolder;
    ListHolder<UnitedSchemeBaseInterceptor> interceptorHolder;
    public UnitedSchemeRuntime() {
        initInterceptors();
        initDispatchers();

    }

    public void initDispatchers() {
        dispatcherHolder = DefaultListHolder.create();
        // The holder gets its list from this provider; the main dispatcher calls getList once, in
        // its static initializer.
        dispatcherHolder.setListProvider(new UnitedSchemeBaseDispatcher_UnitedSchemeRuntime_ListProvider());
    }

    public void initInterceptors() {
        interceptorHolder = DefaultListHolder.create();
        interceptorHolder.setListProvider(new UnitedSchemeBaseInterceptor_UnitedSchemeRuntime_ListProvider());
    }
}
