/*
 * Mutable base bean that holds the display text of one row; subclasses add further per-row fields.
 */
package com.baidu.newbridge.client.bean;

/**
 * An entry of a detail list: the text it shows.
 */
public class BaseMsgDetailListItemBean {
    private String text;

    public BaseMsgDetailListItemBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
