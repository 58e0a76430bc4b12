/*
 * Empty class whose protected constructor permits only subclasses and same-package code.
 */
package com.baidu.browser.core.util;

public class BdClipBoardUtils {
	protected BdClipBoardUtils() {
		
	}
}
