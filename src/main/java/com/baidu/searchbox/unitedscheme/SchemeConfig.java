/*
 * Gives static access to the app context and the scheme head. getScheme asks SchemeRuntime for the
 * head provider on every call rather than caching it.
 */
package com.baidu.searchbox.unitedscheme;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.unitedscheme.security.ISchemeHeadIoc;

/**
 * The context and the scheme the dispatcher serves. The scheme is the head the host app hands
 * in through SchemeRuntime, or the app's own.
 */
public final class SchemeConfig {

    private static final String DEFAULT_SCHEME = "newbridge";

    private SchemeConfig() {
    }

    public static Context getAppContext() {
        return AppRuntime.getAppContext();
    }

    public static String getScheme() {
        ISchemeHeadIoc headIoc = SchemeRuntime.getSchemeHeadIoc();
        String head = headIoc == null ? null : headIoc.getSchemeHead();
        // A missing provider, a null head or an empty head all fall back to the built-in default
        // scheme.
        return TextUtils.isEmpty(head) ? DEFAULT_SCHEME : head;
    }
}
