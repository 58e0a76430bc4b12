/*
 * Builds request signatures through NativeTool and reports whether the native side can be used. A
 * parameter list becomes a canonical string of name=value pairs sorted by name, with logdata and
 * null values skipped, and that string is then signed. appendSign adds the result to the list as a
 * parameter, while buildSignature returns it. refreshResult stores one of the status codes
 * described on resultCode, worked out from the Context held in contextRef.
 */
package com.baidu.tuan.core.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
** 签名工具，计算签名。
 */
public class SignTool {
	/**
	 * Held weakly, so this static field does not keep the Context alive.
	 */
	private static WeakReference<Context> contextRef;
	private static boolean initialized;

	/*
	 * -3：初始值。
	 * -2：native库不可用。
	 * -1：security token为空。
	 * 0：正常。
	 * 1：发生exception。
	 */
	private static int resultCode = -3;

	public static void refreshResult() {
		// Does nothing once initialized is true or after the Context has been cleared, and in
		// either case keeps the last code.
		if(!initialized) {
			WeakReference<Context> ref = contextRef;
			if (ref != null) {
				Context context = ref.get();
				if (context != null) {
					resultCode = computeResultCode(context);
				}
			}
		}
	}

	public static String getResult() {
		// Returns the code as a decimal string, for example "-3" before any refresh.
		return "" + resultCode;
	}

	private static int computeResultCode(Context context) {
		// Returns -2 when NativeTool.LOADED is false, and checks the token only when it is true.
		if (NativeTool.LOADED) {
			boolean tokenEmpty;
			try {
				tokenEmpty = TextUtils.isEmpty(NativeTool.getSecurityToken(context));
			} catch(Throwable ex) {
				// Any Throwable from the token lookup, including native linkage errors, maps to
				// code 1.
				return 1;
			}
			if(tokenEmpty) {
				return -1;
			}
			return 0;
		}
		else {
			return -2;
		}
	}

	public static String signString(String message) {
		// Signs with flags 0.
		return signWithFlags(message, 0);
	}

	/**
	 * Empty or null text yields null, and so does a false NativeTool.LOADED.
	 */
	public static String signWithFlags(String message, int flags) {
		if(TextUtils.isEmpty(message)) {
			return null;
		}
		// The bytes come from getBytes, which uses the platform default charset.
		return NativeTool.LOADED? NativeTool.ne(message.getBytes(), flags) : null;
	}

	public static void signParams(List<NameValuePair> params) {
		appendSign(params,"sign");
	}
	
	public static void appendSign(List<NameValuePair> params, String signKey) {
		if (params != null && !params.isEmpty()) {
			if (TextUtils.isEmpty(signKey)) {
				// An empty or null key falls back to "sign".
				signKey = "sign";
			}
			List<String> names = new ArrayList<String>();
			Map<String, String> map = new HashMap<String, String>();
			for (NameValuePair nvp : params) {
				if (nvp.getName().equals("logdata")) {
					continue;
				}
				names.add(nvp.getName());
				// With a duplicated name, the list keeps both entries but the map keeps only the
				// last value, so a=1, b=2, a=3 produces "a=3a=3b=2".
				map.put(nvp.getName(), nvp.getValue());
			}
			Collections.sort(names);
			StringBuilder sb = new StringBuilder();
			for (String s : names) {
				if (map.get(s) == null) {
					continue;
				}
				// Pairs are joined with no separator, so b=2 and a=1 give "a=1b=2".
				sb.append(s + "=" + map.get(s));
			}
			String value = sb.toString();
			Log.d("sign", value);
			value = signString(value);
			// The pair is added to the caller's list, which must be modifiable, and its value is
			// null when signing returned null.
			params.add(new BasicNameValuePair(signKey, value));
		}
	}

	public static String buildSignature(List<NameValuePair> params){
		if (params != null && !params.isEmpty()) {
			List<String> names = new ArrayList<String>();
			Map<String, String> map = new HashMap<String, String>();
			for (NameValuePair nvp : params) {
				if (nvp.getName().equals("logdata")) {
					continue;
				}
				names.add(nvp.getName());
				map.put(nvp.getName(), nvp.getValue());
			}
			Collections.sort(names);
			StringBuilder sb = new StringBuilder();
			for (String s : names) {
				if (map.get(s) == null) {
					continue;
				}
				sb.append(s + "=" + map.get(s));
			}
			String value = sb.toString();
			Log.d("sign", value);
			// Uses the same canonical string as appendSign, but signs it with flags 10 and returns
			// it instead of adding it to the list.
			value = signWithFlags(value, 10);
			return value;
		}
		return null;
	}

	public static String signWebp(String path, String secret) {
		// Both path and secret must be non-null, because getBytes is called on each.
		return NativeTool.LOADED? NativeTool.webp(path.getBytes(), secret.getBytes()) : null;
	}
}
