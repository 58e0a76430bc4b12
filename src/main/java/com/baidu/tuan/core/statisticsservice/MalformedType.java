/*
 * Kinds of malformed server data, each carrying the string code returned by value().
 */
package com.baidu.tuan.core.statisticsservice;

import java.io.Serializable;

public enum MalformedType implements Serializable {
    DATA_PARSE_ERRO("1"), DATA_ILLEGAL("2");

    private String value = "0";

    MalformedType(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }
}
