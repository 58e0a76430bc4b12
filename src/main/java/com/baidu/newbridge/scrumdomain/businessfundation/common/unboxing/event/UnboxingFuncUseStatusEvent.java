/*
 * Message carrying a function type and whether that function is usable; it has no setters, and the
 * presenter posts it on the EventBus after an auth check.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.unboxing.event;

public class UnboxingFuncUseStatusEvent {

    private boolean enabled;
    private int funcType;

    public UnboxingFuncUseStatusEvent(int type, boolean enabled) {
        funcType = type;
        this.enabled = enabled;
    }

    public int getFuncType() {
        return funcType;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
