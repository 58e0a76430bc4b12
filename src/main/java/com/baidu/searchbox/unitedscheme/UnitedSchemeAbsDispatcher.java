/*
 * The contract for a dispatcher node: dispatch handles a scheme with a callback handler, and
 * getDispatcherClass maps a path part to the class of the child node.
 */
package com.baidu.searchbox.unitedscheme;

import android.content.Context;

/**
 * A node of the dispatcher tree: it handles a scheme, or hands it to the dispatcher registered
 * under the next part of the scheme's path.
 */
public abstract class UnitedSchemeAbsDispatcher {

    public abstract boolean dispatch(Context context, UnitedSchemeEntity entity, CallbackHandler handler);

    public abstract String getDispatcherName();

    public abstract Class<? extends UnitedSchemeAbsDispatcher> getDispatcherClass(String name);
}
