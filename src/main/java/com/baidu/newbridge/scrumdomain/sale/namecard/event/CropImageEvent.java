/*
 * Carries the saved crop file path as an event; the path may be null.
 */
package com.baidu.newbridge.scrumdomain.sale.namecard.event;

public class CropImageEvent {
    private String path;

    public CropImageEvent(String path) {
        this.path = path;
    }
}
