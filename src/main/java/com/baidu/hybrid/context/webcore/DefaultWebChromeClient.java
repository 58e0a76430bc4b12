/*
 * Implements every IWebChromeClientProxy callback as a no-op: void methods do nothing and boolean
 * methods return false, reporting the event as not handled. A subclass overrides only the
 * callbacks it needs and keeps these answers for the rest.
 */
package com.baidu.hybrid.context.webcore;

import android.net.Uri;
import android.view.View;

/**
 * An IWebChromeClientProxy that handles nothing, for subclasses that override single callbacks.
 */
public class DefaultWebChromeClient implements IWebChromeClientProxy {

    @Override
    public void onProgressChanged(IWebCoreProxy view, int newProgress) {
    }

    /**
     * callback is never invoked here; a subclass that returns true takes on ending the custom
     * view.
     */
    @Override
    public boolean onShowCustomView(View view, ICustomViewCallback callback) {
        return false;
    }

    @Override
    public boolean onHideCustomView() {
        return false;
    }

    /**
     * result is neither confirmed nor cancelled here; a subclass that returns true takes on
     * answering it.
     */
    @Override
    public boolean onJsAlert(IWebCoreProxy view, String url, String message, IJsResultProxy result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(IWebCoreProxy view, String url, String message, String defaultValue, IJsPromptResultProxy result) {
        return false;
    }

    /**
     * callback is not invoked, so this class gives the request no answer.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, IGeolocationPermissionsCallback callback) {
    }

    @Override
    public boolean onConsoleMessage(IConsoleMessageProxy message) {
        return false;
    }

    /**
     * The string overload returns nothing, so it cannot report handling.
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    /**
     * All three openFileChooser overloads and onShowFileChooser decline without touching the
     * callback; a subclass returning true can answer it through ValueCallbackHandler, which
     * accepts these callback types.
     */
    @Override
    public boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadMsg) {
        return false;
    }

    @Override
    public boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadMsg, String acceptType) {
        return false;
    }

    @Override
    public boolean openFileChooser(IWebCoreProxy view, IValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        return false;
    }

    @Override
    public boolean onShowFileChooser(IWebCoreProxy view, IValueCallback<Uri[]> uploadMsg, IFileChooserParams params) {
        return false;
    }
}
