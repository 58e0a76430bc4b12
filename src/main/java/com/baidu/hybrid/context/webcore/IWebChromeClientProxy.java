/*
 * Engine-neutral chrome callbacks: each takes proxy types such as IWebCoreProxy and the result and
 * callback interfaces, never platform classes. DefaultWebChromeClient is a base class that handles
 * none of them.
 */
package com.baidu.hybrid.context.webcore;

import android.net.Uri;
import android.view.View;

/**
 * Browser-chrome callbacks of an IWebCoreProxy. A method returning true has handled the event.
 */
public interface IWebChromeClientProxy {

    void onProgressChanged(IWebCoreProxy view, int newProgress);

    /**
     * Takes the custom view and its callback, with no IWebCoreProxy argument.
     */
    boolean onShowCustomView(View view, ICustomViewCallback callback);

    boolean onHideCustomView();

    boolean onJsAlert(IWebCoreProxy view, String url, String message, IJsResultProxy result);

    boolean onJsPrompt(IWebCoreProxy view, String url, String message, String defaultValue, IJsPromptResultProxy result);

    void onGeolocationPermissionsShowPrompt(String origin, IGeolocationPermissionsCallback callback);

    boolean onConsoleMessage(IConsoleMessageProxy message);

    /**
     * The object overload of onConsoleMessage can report handling; this string overload cannot.
     */
    void onConsoleMessage(String message, int lineNumber, String sourceID);

    /**
     * The openFileChooser overloads deliver one Uri, with an optional accept type and capture
     * text; onShowFileChooser delivers a Uri array and full params.
     */
    boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadMsg);

    boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadMsg, String acceptType);

    boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadMsg, String acceptType, String capture);

    boolean onShowFileChooser(IWebCoreProxy view, IValueCallback<Uri[]> uploadMsg, IFileChooserParams params);
}
