/*
 * Describes one search condition: the field name, label, relation, operator, type, default and
 * common markers, and chosen values, plus optional nested conditions of the same type held in
 * universalSearchConds.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

public class SearchConds implements KeepAttr {

    /*
    * 查询字段名称
    * */
    public String fieldName;

    /*
    * 查询字段中文名
    * */
    public String text;

    /*
    * 条件关系
    * */
    public String relation;

    /*
    * 通用字段
    * */
    public int isCommon;

    /*
    * 字段别名
    * */
    public String ind;

    /*
    * 字段类型
    * */
    public String type;

    /*
    * 默认字段
    * */
    public int isDefault;

    /*
    * 查询值
    * */
    public List<String> values;

    /**
     * Because they are transient, checked and customerType are skipped by Gson and by Java
     * serialization, so they never travel in JSON.
     */
    public transient boolean checked;
    //客户类型
    public transient int customerType;

    //比较关系
    public String operator;

    public List<SearchConds> universalSearchConds;
}
