/*
 * Request parameters for a customer dictionary query: a dictionary type, an optional enum text and
 * a flag for disabled tags. Callers pick a constructor and may then adjust fields through setters
 * before the object is sent.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.dict;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * description:客户自定义字典请求参数
 *
 */
public class CustomerDictParaModel implements KeepAttr, Serializable {

    /**
     * 字典类型
     */
    private String dictType;

    /**
     * 字典类型枚举值
     */
    private String dictTypeEnum;

    /**
     * 是否查询标记禁用标签而不过滤
     */
    private boolean queryDisable = false;


    /**
     * Leaves dictTypeEnum null and queryDisable at its false default.
     */
    public CustomerDictParaModel(String dictType) {
        this.dictType = dictType;
    }

    /**
     * queryDisable is still false here; call setQueryDisable(true) to change it.
     */
    public CustomerDictParaModel(String dictType, String dictTypeEnum) {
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

    /**
     * Strings are wrapped in single quotes, so a null dictTypeEnum prints as 'null'.
     */
    @Override
    public String toString() {
        return "CustomerDictParaModel{" +
                "dictType='" + dictType + '\'' +
                ", dictTypeEnum='" + dictTypeEnum + '\'' +
                ", queryDisable=" + queryDisable +
                '}';
    }

    /**
     * dictTypeEnum is held as a plain String, so no field in this class is typed by this enum and
     * any text is accepted there.
     */
    public enum DictType implements Serializable {
        CUSTOMIZED, //自定义字典
        PRESET //预置字典
    }
}
