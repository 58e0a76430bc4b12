/*
 * A plain enum with no fields: each constant only names a backend, and the URLs for it are chosen
 * by the account manager.
 */
package com.baidu.ucopen;

/**
 * The backends the account SDK can talk to; AccountManager.setEnvironment points URLPaths at one.
 */
public enum ENV {
    ONLINE,
    PRE_ONLINE,
    DEBUG_ONLINE,
    OFFLINE
}
