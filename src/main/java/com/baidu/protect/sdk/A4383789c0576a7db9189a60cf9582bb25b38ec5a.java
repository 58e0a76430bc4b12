/*
 * Loads a native library when the class is first used and exposes static native methods, one per
 * return type. Each takes an int, an Object and varargs. A library that fails to load throws
 * UnsatisfiedLinkError, and later uses of the class then fail.
 */
package com.baidu.protect.sdk;

public class A4383789c0576a7db9189a60cf9582bb25b38ec5a {

	private static String libName = "baiduprotect_sdk-4383789c0576a7db9189a60cf9582bb25b38ec5a";
	static {
		System.loadLibrary(libName);
	}

	public static native byte b(int s, Object r, final Object... obj);

	public static native double d(int s, Object r, final Object... obj);

	public static native int i(int s, Object r, final Object... obj);

	public static native Object l(int s, Object r,
			final Object... obj);

	public static native long j(int s, Object r, final Object... obj);

	public static native short s(int s, Object r, final Object... obj);

	public static native void v(int s, Object r, final Object... obj);

	public static native boolean z(int s, Object r,
			final Object... obj);

	public static native float f(int s, Object r, final Object... obj);

	public static native char c(int s, Object r, final Object... obj);

}
