/*
 * Event object that carries a list of form field default models; the constructor stores the list
 * reference as given and getList returns that same reference.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.event;

import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;

import java.util.List;

public class ParseDetailDataEvent {

    private List<FormFieldValueDefaultModel> list;

    public ParseDetailDataEvent(List<FormFieldValueDefaultModel> list) {
        this.list = list;
    }

    public List<FormFieldValueDefaultModel> getList() {
        return list;
    }
}
