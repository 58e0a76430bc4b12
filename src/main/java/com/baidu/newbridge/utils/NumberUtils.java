/*
 * Lenient conversions: the parse methods return 0 on null or malformed input instead of throwing,
 * toIntegerString returns its input unchanged on failure, and maskText hides part of a phone or ID
 * number wherever it appears inside a longer text.
 */
package com.baidu.newbridge.utils;

import android.text.TextUtils;

public class NumberUtils {
	public static long parseLong(String value){
		long l = 0;
		try{
			l = Long.parseLong(value);
		}catch(Exception e){
			e.printStackTrace();
		}
		return l;
	}
	
	public static double parseDouble(String value){
		double d = 0;
		try{
			d = Double.parseDouble(value);
		}catch(Exception e){
			e.printStackTrace();
		}
		return d;
	}
	
	/**
	 * 转换数值文本，去除小数点值
	 * @param value
	 */
	public static String toIntegerString(String value){
		try{
			double d = Double.parseDouble(value);
			// The cast truncates toward zero: "3.9" gives "3" and "-2.7" gives "-2".
			return String.valueOf((int)d);
		}catch(Exception e){
			e.printStackTrace();
			return value;
		}
	}
	
	/**
	 * 对手机号或者身份证脱敏处理
	 * @param originStr 原文本
	 * @param new_str   现文本
	 * @param type	   手机号脱敏 ? 手机号:身份证
	 */
	public static String maskText(String originStr,String new_str,int type){
		// If either text is empty, new_str is returned unchanged.
		if(TextUtils.isEmpty(originStr) || TextUtils.isEmpty(new_str)){
			return new_str;
		}
		StringBuffer star = new  StringBuffer("****");
		String masked;
		switch (type) {
			// Types 0 and 1 keep 3 characters, replace the next 4 with stars and keep the rest:
			// "13812345678" becomes "138****5678".
			case 0:
			case 1:
				masked = originStr.substring(0, 3) + star + originStr.substring(3 + star.length());
				break;
			default:
				// Other types keep 2 characters. Values shorter than 6 get length minus 3 stars
				// and lose the rest ("abcde" becomes "ab**"); longer values get 4 stars and then
				// everything from position 6 onward.
				if(originStr.length() < 6){
					star.setLength(0);
					for(int i = 0; i<originStr.length()-2-1;i++){
						star.append("*");
					}
					masked = originStr.substring(0, 2) + star;
				}else{
					masked = originStr.substring(0, 2) + star + originStr.substring(2 + star.length());
				}
			break;
		}
		// Every occurrence of originStr inside new_str is replaced with the masked form.
		return new_str.replace(originStr,masked);
	}

}
