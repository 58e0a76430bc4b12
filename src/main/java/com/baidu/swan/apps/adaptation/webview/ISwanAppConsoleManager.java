/*
 * Console control: give it a root view, then show it, and release it afterwards.
 */
package com.baidu.swan.apps.adaptation.webview;

import android.view.ViewGroup;

public interface ISwanAppConsoleManager {
    void releaseConsole();

    void setRootView(ViewGroup viewGroup);

    void showConsole();
}
