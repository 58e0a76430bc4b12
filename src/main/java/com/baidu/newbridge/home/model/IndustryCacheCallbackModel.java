/*
 * Serializable pair of strings, startTime and feeds, stored as raw text and never parsed here.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class IndustryCacheCallbackModel implements KeepAttr, Serializable {
    private static final long serialVersionUID = 8979166910535563415L;
    public String startTime;
    public String feeds;
}
