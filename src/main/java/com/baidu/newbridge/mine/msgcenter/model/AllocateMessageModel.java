/*
 * Getters only, and both return what is stored, so a caller changing the map changes this model's
 * conditions. The map values are plain Objects that each reader must cast.
 */
package com.baidu.newbridge.mine.msgcenter.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.Map;

/**
 * A notice that leads were allocated: the lead pool they went to and the search that finds them.
 */
public class AllocateMessageModel implements KeepAttr {

    private String targetLeadsPoolCode;

    private Map<String, Object> searchConditions;

    public String getTargetLeadsPoolCode() {
        return targetLeadsPoolCode;
    }

    public Map<String, Object> getSearchConditions() {
        return searchConditions;
    }
}
