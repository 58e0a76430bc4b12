/*
 * Hands the major service manager's binder to other processes through ContentProvider.call,
 * wrapped in a Bundle under the key BridgeBinder. While the bridge is not yet ready, the first
 * call also sends a wakeup broadcast. query, insert, update, delete and getType do nothing and
 * return null or zero, so call is the only working entry point.
 */
package com.baidu.hybrid.servicebridge.context;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.hybrid.ISandboxServiceManager;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.hybrid.servicebridge.util.ParcelableBinder;
import com.baidu.tuan.core.util.Log;

public class BridgeBinderContentProvider extends ContentProvider {
    private static final String TAG = BridgeBinderContentProvider.class
            .getSimpleName();

    /**
     * Set at most once and never cleared, so each provider instance sends the wakeup broadcast at
     * most once.
     */
    private boolean wakeupAppFlag = false;

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Send an extra binder to aidl client.
     */
    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        // Because the method is synchronized, two concurrent calls cannot both see the flag unset
        // and both broadcast. The broadcast does not wait for readiness: the binder is returned in
        // the same call.
        if (ServiceBridge.getInstance() != null
                && !ServiceBridge.getInstance().isReady() && !wakeupAppFlag) {
            Log.d(TAG, "Wakeup Application");
            wakeupAppFlag = true;
            Intent intent = new Intent("com.nuomi.mainprocess.wakeup");
            getContext().sendBroadcast(intent);
        }

        ServiceBridge bridge = ServiceBridge.getInstance();
        // With no bridge instance there is neither a wakeup nor a bundle; the caller gets null.
        if (bridge == null) {
            return null;
        }
        ISandboxServiceManager.Stub ibinder = bridge.getMajorServiceManager();
        ParcelableBinder parcelableBinder = new ParcelableBinder(ibinder);
        Bundle bundle = new Bundle();
        // Clients must read the binder back with this same key.
        bundle.putParcelable("BridgeBinder", parcelableBinder);
        return bundle;
    }
}
