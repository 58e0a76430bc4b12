/*
 * Loads the native library "nt" once, when the class is first used, and declares its native entry
 * points. LOADED tells callers whether loading and the a() check both succeeded.
 */
package com.baidu.tuan.core.util;

import android.content.Context;

public class NativeTool {
    public final static boolean LOADED;
    static {
        boolean loaded = false;
        try {
            System.loadLibrary("nt");
            // LOADED becomes true only if the library loads and a() returns true. Any Throwable,
            // such as UnsatisfiedLinkError, is caught, logged as a warning, and leaves it false;
            // calling a native method after a failed load throws UnsatisfiedLinkError.
            loaded = a();
        } catch (Throwable e) {
            Log.w("failed to load native tool");
        }
        LOADED = loaded;
    }

    private static native boolean a();

    public native static byte[] getCodyByte(Context ctx);

    public native static byte[] getDevSign(Context ctx);

    public native static String getDexSign(Context ctx);

    public native static void initSecurityContext(Context ctx);

    public native static String getSecurityToken(Context ctx);

    public native static String fileMd5(String filename);

    public native static String webp(byte[] rawData, byte[] headCode);

    /**
     * 解压文件到指定路径
     * @param src 需要解压的源文件，绝对路径名
     * @param dictPath 解压目录的绝对路径名称
     */
    public synchronized native static boolean unzip(String src, String dictPath);

    public native static String ne(byte[] sData, int type);
}
