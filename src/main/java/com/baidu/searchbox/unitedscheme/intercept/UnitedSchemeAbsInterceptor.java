/*
 * A single-method contract through which the scheme entity, the calling context and the callback
 * handler reach each interceptor before dispatch.
 */
package com.baidu.searchbox.unitedscheme.intercept;

import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;

/**
 * Looks at a scheme before the dispatchers do; true means it handled the scheme.
 */
public interface UnitedSchemeAbsInterceptor {

    boolean intercept(Context context, UnitedSchemeEntity entity, CallbackHandler callback);
}
