/*
 * Walks down the dispatcher tree one path part per level. Each call consumes a part from the
 * shared entity, creates the mapped child class by reflection and recurses with the same entity
 * and handler. The hooks run only when no child could be made, fallback first, and a 301 result is
 * set only when both decline.
 */
package com.baidu.searchbox.unitedscheme;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;

import java.util.Map;

/**
 * Generic dispatch: takes the next part of the scheme's path and hands the scheme to a new
 * instance of the dispatcher class registered under that part. Where none is, the fallback and
 * the redirect get their turn, and else the result is status 301.
 */
public abstract class UnitedSchemeBaseDispatcher extends UnitedSchemeAbsDispatcher {

    /**
     * Answer of the user to a confirmation asked before a scheme runs.
     */
    public interface ConfirmDialogCallback {
        void onResult(boolean confirmed);
    }

    public boolean dispatch(Context context, UnitedSchemeEntity entity) {
        // Passes a null handler down, so no node below gets a callback handler.
        return dispatch(context, entity, null);
    }

    @Override
    public boolean dispatch(Context context, UnitedSchemeEntity entity, CallbackHandler handler) {
        // getPath(false) consumes the part, so the child sees the following one. For the path
        // "a/b", this node reads "a" and its child reads "b". An empty or exhausted path skips the
        // lookup.
        String name = entity.getPath(false);
        Class<? extends UnitedSchemeAbsDispatcher> dispatcherClass =
                TextUtils.isEmpty(name) ? null : getDispatcherClass(name);
        if (dispatcherClass != null) {
            UnitedSchemeAbsDispatcher next = null;
            try {
                // newInstance needs a public no-argument constructor. A failure is reported with
                // the scheme's uri and then falls through to the hooks.
                next = dispatcherClass.newInstance();
            } catch (Exception e) {
                UnitedSchemeStatisticUtil.reportErrorMessage(entity.getUri(), "create dispatcher failed: " + e);
            }
            if (next != null) {
                return next.dispatch(context, entity, handler);
            }
        }
        if (dispatchFallback(context, entity)) {
            return true;
        }
        if (handleRedirect(context, entity, handler)) {
            return true;
        }
        // A result already set by a hook or a child is kept; only a missing result gets the 301
        // status.
        if (entity.result == null) {
            entity.result = UnitedSchemeUtility.createStatusResponse(301);
        }
        return false;
    }

    /**
     * Last chance for a scheme no dispatcher took; none by default.
     */
    public boolean dispatchFallback(Context context, UnitedSchemeEntity entity) {
        return false;
    }

    /**
     * Redirects a scheme no dispatcher took; none by default.
     */
    public boolean handleRedirect(Context context, UnitedSchemeEntity entity, CallbackHandler handler) {
        return false;
    }

    /**
     * Adds the dispatcher's path aliases (alias path to target path); none by default.
     */
    public void putAliases(Map<String, String> aliases) {
    }
}
