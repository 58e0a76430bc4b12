/*
 * Holds regular expressions that capture a charset declared in an HTML meta tag or XML prolog.
 */
package com.baidu.commonkit.http;

public final class HttpUtils {

	private static final String TAG = "HttpUtils";
	private static final String[] CHARSET_PATTERNS = {
			"content=\"text/html;\\s*charset=(.*)\"",
			"<meta charset=\"(.*)\"/>",
			"<\\?xml version=\"1\\.0\" encoding=\"(.*)\"\\?>" };

}
