/*
 * Declares an empty class with no fields or methods.
 */
package com.baidu.sofire.xclient.privacycontrol.lib;

public class Constant {
}
