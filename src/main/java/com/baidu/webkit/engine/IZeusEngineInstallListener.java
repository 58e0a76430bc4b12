/*
 * Callback for the outcome of an engine install.
 */
package com.baidu.webkit.engine;

/**
 * Told how an engine install ended; the version is null when the package couldn't be read.
 */
public interface IZeusEngineInstallListener {

    void onInstallSucceed(Version version);

    /**
     * errCode and errMsg say why the install failed.
     */
    void onInstallFailed(Version version, int errCode, String errMsg);
}
