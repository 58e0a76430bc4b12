/*
 * Forwards each IFileChooserParams method straight to the wrapped platform params, adding no
 * defaults or checks, so values such as mode and accept types reach ValueCallbackHandler exactly
 * as the platform gave them.
 */
package com.baidu.hybrid.context.webcore.syscore;

import android.content.Intent;
import android.webkit.WebChromeClient;

import com.baidu.hybrid.context.webcore.IFileChooserParams;

/**
 * Adapts WebChromeClient.FileChooserParams to IFileChooserParams. The wrapped params must not be
 * null.
 */
public class SysFileChooserParams implements IFileChooserParams {

    private WebChromeClient.FileChooserParams params;

    public SysFileChooserParams(WebChromeClient.FileChooserParams params) {
        this.params = params;
    }

    @Override
    public int getMode() {
        return params.getMode();
    }

    @Override
    public String[] getAcceptTypes() {
        return params.getAcceptTypes();
    }

    @Override
    public boolean isCaptureEnabled() {
        return params.isCaptureEnabled();
    }

    @Override
    public CharSequence getTitle() {
        return params.getTitle();
    }

    @Override
    public String getFilenameHint() {
        return params.getFilenameHint();
    }

    @Override
    public Intent createIntent() {
        // Returns the platform's own intent; ValueCallbackHandler builds its own and does not call
        // this.
        return params.createIntent();
    }
}
