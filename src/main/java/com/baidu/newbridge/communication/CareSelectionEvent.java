/*
 * Pairs a chosen value with the TIPTYPE naming the field it fills; CareSMSFragment switches on the
 * type to update that field.
 */
package com.baidu.newbridge.communication;

public class CareSelectionEvent {
    private String value;
    private TIPTYPE type;

    public CareSelectionEvent(String value, TIPTYPE type) {
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public TIPTYPE getType() {
        return type;
    }
}
