/*
 * Read-only request of a file input; ValueCallbackHandler reads only getAcceptTypes and getMode,
 * and SysFileChooserParams forwards all six to the platform.
 */
package com.baidu.hybrid.context.webcore;

import android.content.Intent;

/**
 * What a page's file input asks for. Modes follow the platform: 0 open one, 1 open several,
 * 3 save.
 */
public interface IFileChooserParams {

    int getMode();

    String[] getAcceptTypes();

    boolean isCaptureEnabled();

    CharSequence getTitle();

    String getFilenameHint();

    Intent createIntent();
}
