/*
 * Wraps one SearchConds reference, passed in at construction and exposed as a public field for
 * receivers.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchConds;

/**
 * 搜索条件更新
 */
public class MainSearchConditionListEvent {
    public SearchConds searchConds;

    public MainSearchConditionListEvent(SearchConds searchConds) {
        this.searchConds = searchConds;
    }
}
