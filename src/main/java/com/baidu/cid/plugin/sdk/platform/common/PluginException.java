/*
 * Checked exception that carries only a message string and adds no fields.
 */
package com.baidu.cid.plugin.sdk.platform.common;

public class PluginException extends Exception {
    public PluginException(String message) {
        super(message);
    }
}
