package com.baidu.newbridge.utils;

public class Utility {
	/**
	 * Both stay 0 until some code assigns them.
	 */
	public static int displayWidth;
	public static int displayHeight;

	/**
	 * The statistics page's chosen tab and site; both go back to 0 at start and at logout.
	 */
	public static int selectedTabIndex;
	public static int selectedSiteIndex;

}
