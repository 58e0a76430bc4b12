package com.baidu.searchbox.unitedscheme.security;

import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.SchemeRuntime;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;

public class SchemeSecurity {

    /**
     * Lets the ISchemeIoc from SchemeRuntime decide whether the scheme is intercepted.
     *
     * @param context         the Context of caller
     * @param entity          the UnitedSchemeEntity of scheme
     * @param callbackHandler the handler of the scheme callback
     * @return true to intercept the scheme; false to pass it or if there is no ISchemeIoc
     */
    public static boolean intercept(Context context, UnitedSchemeEntity entity, CallbackHandler callbackHandler) {
        ISchemeIoc ioc = SchemeRuntime.getSchemeIoc();
        // With no ISchemeIoc registered, every scheme passes and no check is made.
        if (ioc == null) {
            return false;
        }
        return ioc.intercept(context, entity, callbackHandler);
    }
}
