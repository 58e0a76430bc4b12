/*
 * Immutable holder that SchemaAPI.init stores, and from which the context and the bundled-database
 * resource are read.
 */
package com.baidu.schema;

import android.content.Context;

/**
 * What the host app tells the scheme service: its context and the raw resource that holds the
 * bundled scheme database zip, by name or, where the name is not found, by id.
 */
public class SchemaConfiguration {

    public final Context context;

    public final String rawResourceName;

    public final int defaultRawResId;

    public SchemaConfiguration(Context context, String rawResourceName, int defaultRawResId) {
        // Keeps the application context when there is one and falls back to the given context. A
        // null context throws NullPointerException.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.rawResourceName = rawResourceName;
        this.defaultRawResId = defaultRawResId;
    }
}
