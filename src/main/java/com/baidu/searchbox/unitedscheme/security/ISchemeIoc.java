/*
 * Hook through which the host app supplies scheme security behaviour, from confirmation and
 * reporting to deciding whether a scheme is intercepted. NO_OP is the ready-made implementation
 * for when nothing is plugged in.
 */
package com.baidu.searchbox.unitedscheme.security;

import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;

public interface ISchemeIoc {
    /**
     * NO_OP never shows a dialog, reports or sets anything up, and its intercept always returns
     * false, so every scheme passes through it.
     */
    ISchemeIoc NO_OP = new ISchemeIoc() {
        @Override
        public void showConfirmDialog(Context context, UnitedSchemeBaseDispatcher.ConfirmDialogCallback callback) {

        }

        @Override
        public void reportScheme(String url, String appID) {

        }

        @Override
        public void initSecurity(Context context) {

        }

        @Override
        public boolean intercept(Context context, UnitedSchemeEntity entity, CallbackHandler callbackHandler) {
            return false;
        }

    };

    void showConfirmDialog(Context context, UnitedSchemeBaseDispatcher.ConfirmDialogCallback callback);

    void reportScheme(String scheme, String appID);

    void initSecurity(Context context);

    boolean intercept(Context context, UnitedSchemeEntity entity, CallbackHandler callbackHandler);
}
