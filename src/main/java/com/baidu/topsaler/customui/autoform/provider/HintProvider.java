/*
 * Builds an input hint from a field's label.
 */
package com.baidu.topsaler.customui.autoform.provider;

public interface HintProvider {
    String buildHint(String label);
}
