/*
 * Plain bean carrying a dictionary type string and two flags, retained and enabled; it does no
 * work of its own, and each field stays null or false until its setter is called.
 */
package com.baidu.newbridge.dynamicform.viewmodel;

import com.baidu.newbridge.utils.KeepAttr;

public class DictModel implements KeepAttr {

    private String dictType;
    private boolean isRetained;
    private boolean isEnabled;

    public String getDictType() {
        return dictType;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public boolean isRetained() {
        return isRetained;
    }

    public void setRetained(boolean retained) {
        isRetained = retained;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
