/*
 * Looks up fields of the app's generated R$styleable class by name through reflection, so code can
 * read declare-styleable arrays and attribute indices without compile-time R references. Both
 * methods swallow every failure and return a sentinel value.
 */
package com.baidu.hybrid.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class Styleable {

    public final static int[] getResourceDeclareStyleableIntArray(
            android.content.Context context, String name) {
        // use reflection to access the resource class
        try {
            // The class name is built from the context's package name, so the lookup only succeeds
            // when that name matches the package of the R class.
            Field f = Class.forName(
                    context.getPackageName() + ".R$styleable").getField(name);
            if (f != null) {
                return (int[]) f.get(null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Returns null when the class or field is missing or the field is not an int[].
        return null;
    }
    public static int getStyleableFieldId(Context context, String fieldName) {
        String packageName = context.getPackageName();
        String className = packageName + ".R$styleable";
        try {
            Class<?> drawableClass = Class.forName(className);
            Field field = drawableClass.getField(fieldName);
            if (field != null) {
                return (Integer) field.get(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Returns -1 for any lookup or cast failure.
        return -1;
    }



}
