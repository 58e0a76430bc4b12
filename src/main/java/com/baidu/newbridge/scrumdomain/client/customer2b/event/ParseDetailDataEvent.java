/*
 * Holds a list of form field value models, set once by the constructor and handed back unchanged
 * by getList.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.event;

import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;

import java.util.List;

/**
 * 解析客户详情数据
 */
public class ParseDetailDataEvent {

    private List<FormFieldValueDefaultModel> list;

    public ParseDetailDataEvent(List<FormFieldValueDefaultModel> list) {
        this.list = list;
    }

    public List<FormFieldValueDefaultModel> getList() {
        return list;
    }
}
