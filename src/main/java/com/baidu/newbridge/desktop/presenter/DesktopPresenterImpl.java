/*
 * Empty class with no fields and no methods.
 */
package com.baidu.newbridge.desktop.presenter;

public class DesktopPresenterImpl {
}
