/*
 * Builds Android input filters that accept typed or pasted text only when a regular expression
 * finds a match in it. When the text is rejected, the filter can show a short toast with a given
 * tip.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterUtil {
	public static InputFilter createFilter(final Context context,final String tip,final String regular) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Empty source means a deletion or replacement with nothing, which always passes.
                if (source.length() > 0) {
                    // Only the inserted text is tested, not the resulting field content. With
                    // regular "[0-9]", inserting "a1" passes because find locates the "1".
                    if (matches(source.toString(), regular)) {
                        return null;
                    }else{
                    	if(!TextUtils.isEmpty(tip)){
                    		Toast.makeText(context,tip, Toast.LENGTH_SHORT).show();
                        }
                    	// Returning "" drops the whole insertion, while null keeps it unchanged.
                    	return "";
                    }
                }
                return null;
            }
        };
    }
	
	/**
	 * 正则查找
	 */
	public static boolean matches(String content,String regular){
		// The pattern is compiled on every call, and find succeeds on a match anywhere in the
		// content, not only on a full match.
		Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
	}
}
