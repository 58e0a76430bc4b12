/*
 * Mutable frame settings; defaults are version "0", mode 0, night mode off.
 */
package com.baidu.swan.apps.framework;

public class SwanFrameConfig {

    public String version = "0";
    public int frameMode;
    public boolean nightMode;
}
