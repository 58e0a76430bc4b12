/*
 * Base class for native services: it holds a UI context that NaServiceBuilder fills in, and its
 * Destroyable methods do nothing and report not destroyed.
 */
package com.baidu.cid.plugin.sdk.platform.module;

import android.content.Context;

import javax.security.auth.DestroyFailedException;
import javax.security.auth.Destroyable;

public abstract class NaService implements Destroyable {
    public Context uiContext;
    public void destroy() throws DestroyFailedException {}
    public boolean isDestroyed() {
        return false;
    }
}
