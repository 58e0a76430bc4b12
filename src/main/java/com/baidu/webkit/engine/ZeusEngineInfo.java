/*
 * A mutable record of one engine, with public fields the manager fills in; toString prints them
 * all for logging.
 */
package com.baidu.webkit.engine;

/**
 * One engine the manager knows: its version, the lowest SDK version it works with, whether it
 * came with the app or was installed later, and where and when it was installed.
 */
public class ZeusEngineInfo {

    /**
     * Only BUILD_IN engines are kept by ZeusEngineList.remove and used as the lower limit by
     * checkInvalidVersion.
     */
    public enum ZeusEngineType {
        /** Packed into the app. */
        BUILD_IN,
        /** Installed from a package into the engine folder. */
        EXTERNAL
    }

    /**
     * Needed by ZeusEngineList, which refuses engines without it.
     */
    public Version zeusVersion;
    public Version minSdkVersion;
    public ZeusEngineType type;
    public String installPath;
    public String installTime;

    @Override
    public String toString() {
        return "{type: " + type + ", zeus_version: " + zeusVersion + ", min_sdk_version: " + minSdkVersion
                + ", install_path: " + installPath + ", install_time: " + installTime + "}";
    }
}
