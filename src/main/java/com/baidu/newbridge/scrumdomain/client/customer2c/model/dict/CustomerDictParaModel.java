/*
 * Carries the parameters of a customer dictionary query: a type string, an optional type-enum
 * string and a queryDisable flag that defaults to false. Because it is Serializable, it can be
 * written with Java serialization. The nested DictType enum lists two fixed kinds, but the class
 * stores dictTypeEnum as a plain String.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.dict;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class CustomerDictParaModel implements KeepAttr, Serializable {

    private String dictType;

    private String dictTypeEnum;

    private boolean queryDisable = false;

    public CustomerDictParaModel(String dictType) {
        this.dictType = dictType;
    }

    public CustomerDictParaModel(String dictType,String dictTypeEnum) {
        this.dictType = dictType;
        this.dictTypeEnum = dictTypeEnum;
    }

    public String getDictType() {
        return dictType;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public String getDictTypeEnum() {
        return dictTypeEnum;
    }

    public void setDictTypeEnum(String dictTypeEnum) {
        this.dictTypeEnum = dictTypeEnum;
    }

    public boolean isQueryDisable() {
        return queryDisable;
    }

    public void setQueryDisable(boolean queryDisable) {
        this.queryDisable = queryDisable;
    }

    @Override
    public String toString() {
        // A missing enum prints as text; e.g. new CustomerDictParaModel("x") gives
        // CustomerDictParaModel{dictType='x', dictTypeEnum='null', queryDisable=false}.
        return "CustomerDictParaModel{" +
                "dictType='" + dictType + '\'' +
                ", dictTypeEnum='" + dictTypeEnum + '\'' +
                ", queryDisable=" + queryDisable +
                '}';
    }


    public enum DictType implements Serializable {
        //自定义
        CUSTOMIZED,
        //预设
        PRESET;
    }
}
