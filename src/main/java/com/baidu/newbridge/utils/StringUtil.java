/*
 * Builds strings from varargs, list items and parameter maps, and adds a listener that logs editor
 * actions. joinAppendItems relies on each item implementing IAppendListItem, and encodeParameters
 * produces a URL-encoded query string.
 */
package com.baidu.newbridge.utils;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 字符串辅助工具
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * A null or empty array gives an empty string; null elements inside the array are appended as
	 * the text null by StringBuilder.
	 */
	public static String concat(String... args) {
		if (args == null || args.length == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (String str : args) {
			sb.append(str);
		}

		return sb.toString();
	}

	public static String joinAppendItems(List<? extends IAppendListItem> list, String delim) {
		if (ListUtil.isEmpty(list)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean isBeginning = true;
		for (Object e : list) {
			// The delimiter goes before every item except the first, so a, b, c with a comma give
			// a,b,c; a null or empty delimiter simply concatenates.
			if (!TextUtils.isEmpty(delim) && !isBeginning) {
				sb.append(delim);
			} else {
				isBeginning = false;
			}
			IAppendListItem item = (IAppendListItem) e;
			sb.append(item.getAppendString());
		}
		return sb.toString();
	}

	/**
	 * 将由name,value组成的Map编码成字符串
	 */
	public static String encodeParameters(Map<String, Object> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				// In values, + is replaced with %20 so a space reads as %20, e.g. a b becomes
				// a%20b; keys keep URLEncoder's +. A null value fails on toString.
				encodedParams.append(URLEncoder.encode(entry.getValue().toString(), paramsEncoding).replaceAll("\\+", "%20"));
				encodedParams.append('&');
			}
			// Drops the trailing &; an empty map yields an empty string.
			return encodedParams.length() > 0 ? encodedParams.substring(0,
					encodedParams.length() - 1) : encodedParams.toString();
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}

	static final class LoggingEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			LogUtil.i("StringUtil", "v::" + v + "::actionId::" + actionId + "::event::"
					+ (event != null ? String.valueOf(event.getKeyCode()) : "null"));

			// Returning true consumes the action, so the default handling for it is skipped.
			return true;
		}
	}
}
