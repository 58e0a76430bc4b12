/*
 * Holds a single SearchConds reference in a public field, assigned by the constructor without any
 * check for null.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchConds;

/**
 * 搜索条件更新
 */
public class PotentialSearchConditionListEvent {
    public SearchConds searchConds;

    public PotentialSearchConditionListEvent(SearchConds searchConds) {
        this.searchConds = searchConds;
    }
}
