package com.baidu.newbridge.utils;

public class Utility {
	/**
	 * Both stay 0 until some code assigns them.
	 */
	public static int displayWidth;
	public static int displayHeight;

}
