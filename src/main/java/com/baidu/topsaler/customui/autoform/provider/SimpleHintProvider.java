/*
 * Makes a hint by putting the prompt "请输入" in front of the label, so a label "X" gives "请输入X".
 */
package com.baidu.topsaler.customui.autoform.provider;

public class SimpleHintProvider implements HintProvider {
    @Override
    public String buildHint(String label) {
        return "请输入" + label;
    }
}
