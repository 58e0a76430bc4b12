/*
 * Theme change event whose name and path start as empty strings rather than null.
 */
package com.baidu.browser.core.event;

public class BdThemeEvent extends BdAbsEvent {

    /** theme name */
    public String themeName;

    /** theme path */
    public String themePath;

    public BdThemeEvent() {
        this.themeName = "";
        this.themePath = "";
    }
}
