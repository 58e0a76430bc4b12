/*
 * Wraps an Android Context whose base can be swapped later by writing ContextWrapper's private
 * mBase field through reflection. isContextProxyAvailable probes once whether that write works and
 * caches the field, which setBaseContext then reuses. Because the base can change, bindService and
 * registerReceiver remember which base context was in use at registration. unbindService and
 * unregisterReceiver then send the release to that same context.
 */
package com.baidu.hybrid.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;

import com.baidu.hybrid.utils.NoProguard;

import java.lang.reflect.Field;
import java.util.WeakHashMap;

public class ContextProxy extends ContextWrapper implements NoProguard {
    /**
     * Both flags are static, so the result of the first availability check holds for the whole
     * process.
     */
    private static volatile boolean sContextProxyAvailable = false;
    private static volatile boolean sHasCheckAvailability = false;
    private static Field sBaseField = null;
    /**
     * Weak keys let a connection or receiver that is no longer referenced elsewhere drop out of
     * the map without an explicit removal.
     */
    private final WeakHashMap<Object, Context> object2ContextMap = new WeakHashMap<Object, Context>();

    public ContextProxy(Context base) {
        super(base);
    }

    /**
     * Returns false if the reflective write throws; when no probe has cached the field, the field
     * is looked up again on every call.
     */
    public boolean setBaseContext(Context baseContext) {
        try {
            Field field = sBaseField;
            if (field == null) {
                field = ContextWrapper.class.getDeclaredField("mBase");
                field.setAccessible(true);
            }

            field.set(this, baseContext);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean isContextProxyAvailable() {
        // The flag is set before probing, so later calls return the cached result instead of
        // probing again.
        if (!sHasCheckAvailability) {
            sHasCheckAvailability = true;

            try {
                // The probe builds a throwaway proxy and points its base at itself; success shows
                // only that the field can be found and written.
                ContextProxy contextProxy = new ContextProxy(new ContextWrapper(null));
                sBaseField = ContextWrapper.class.getDeclaredField("mBase");
                sBaseField.setAccessible(true);
                sBaseField.set(contextProxy, contextProxy);
                sContextProxyAvailable = true;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                sBaseField = null;
                sContextProxyAvailable = false;
                return false;
            }
        }

        return sContextProxyAvailable;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        Context baseContext = getBaseContext();
        if (baseContext != null) {
            object2ContextMap.put(conn, baseContext);
        }

        return super.bindService(service, conn, flags);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // A connection bound through this proxy is unbound on the context it was bound with, even
        // after the base was swapped; a connection not in the map goes to the current base.
        Context bindedContext = object2ContextMap.get(conn);
        if (bindedContext != null) {
            bindedContext.unbindService(conn);
            object2ContextMap.remove(conn);
        } else {
            super.unbindService(conn);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context baseContext = getBaseContext();
        if (baseContext != null) {
            object2ContextMap.put(receiver, baseContext);
        }

        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission,
                                   Handler scheduler) {
        Context baseContext = getBaseContext();
        if (baseContext != null) {
            object2ContextMap.put(receiver, baseContext);
        }

        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Same routing as unbindService: a known receiver is unregistered from its registration
        // context, any other one from the current base.
        Context receiverContext = object2ContextMap.get(receiver);
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(receiver);
            object2ContextMap.remove(receiver);
        } else {
            super.unregisterReceiver(receiver);
        }
    }
}
