/*
 * Serializable shell with no data fields; its nested DataItem is empty too.
 */
package com.baidu.newbridge.home.model;

import java.io.Serializable;

public class LeadsPoolAuthBean implements Serializable {

    private static final long serialVersionUID = 8600778173987995625L;


    public static class DataItem {
    }
}
