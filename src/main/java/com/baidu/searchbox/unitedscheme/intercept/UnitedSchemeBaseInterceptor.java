/*
 * Base class for named scheme interceptors. By default it intercepts nothing, and each subclass
 * supplies the name that the chain uses as its key.
 */
package com.baidu.searchbox.unitedscheme.intercept;

import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;

/**
 * Intercept UnitedScheme
 */
public abstract class UnitedSchemeBaseInterceptor implements UnitedSchemeAbsInterceptor {

    @Override
    public boolean intercept(Context context, UnitedSchemeEntity entity, CallbackHandler callback) {
        return false;
    }

    public abstract String getInterceptorName();
}
