/*
 * Resolves a resource ID by name and type in the app's own package. It returns -1 when SchemaAPI
 * has no context, and getIdentifier returns 0 when no resource matches.
 */
package com.baidu.schema.utils;

import android.content.Context;

import com.baidu.schema.SchemaAPI;

public class Res {

    public static int getResource(String name, String defType) {
        Context context = SchemaAPI.getContext();
        if (context != null) {
            String packageName = context.getPackageName();
            return context.getResources().getIdentifier(name, defType, packageName);
        }
        return -1;
    }
}
