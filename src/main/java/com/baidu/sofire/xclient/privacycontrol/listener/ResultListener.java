/*
 * The callback contract the privacy helpers implement; it is called once per state entry.
 */
package com.baidu.sofire.xclient.privacycontrol.listener;

/**
 * Hears each entry of a new privacy state: type names the kind of data, v its setting.
 */
public interface ResultListener {
    void onResult(String type, String v);
}
