/*
 * All state lives in static fields shared by every caller: a lock, a Context, a HandlerThread with
 * its Handler, one instance, an initialized flag, an IdLoader, four cached identifier strings and
 * three IdListener slots. Apart from the private constructor, every member is a signature declared
 * native, so Java defines only these fields.
 */
package com.bun.miitmdid.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

// Method bodies are provided by native code.
public class IdentifierManager {
    private static Object lock = new Object();
    private static Context context;
    private static HandlerThread handlerThread;
    private static IdentifierManager instance;
    private static boolean initialized;
    private static Handler handler;
    private static IdLoader supplier;
    private static String aaidCache;
    private static String vaidCache;
    private static String oaidCache;
    private static String udidCache;
    private static IdListener primaryListener;
    private static IdListener oaidListener;
    private static IdListener udidListener;

    public static native String a(String name, String value);

    private static native void a(Context context, int what, String value);

    private native void b(int what, String value);

    static native IdLoader access$6100();

    static native String access$6200(String value);

    static native Object access$6500();

    private static native void f();

    public native String a();

    public native String a(String key);

    public native String b(String key);

    public native boolean b();

    public native void a(int what, String value);

    public static native IdentifierManager a(Context context);

    public static native void e();

    /**
     * Private and empty, so no code outside this class can create an instance.
     */
    private IdentifierManager() {

    }
}
