/*
 * Callback for the outcome of an engine uninstall.
 */
package com.baidu.webkit.engine;

/**
 * Told how an engine uninstall ended; the version is null when it wasn't listed.
 */
public interface IZeusEngineUninstallListener {

    void onUninstallSucceed(Version version);

    /**
     * errCode and errMsg say why the uninstall failed.
     */
    void onUninstallFailed(Version version, int errCode, String errMsg);
}
