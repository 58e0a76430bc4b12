/*
 * Takes a scheme and returns the filled-in scheme.
 */
package com.baidu.schema.bridge;

/**
 * Fills the template placeholders of a scheme with runtime values; the host app supplies it.
 */
public interface TemplateBridge {
    String convertTemplate(String scheme);
}
