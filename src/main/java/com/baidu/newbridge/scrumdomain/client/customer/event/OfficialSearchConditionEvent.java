/*
 * Wraps one SearchConds reference, given to the constructor and read by receivers through a public
 * field.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchConds;

/**
 * 筛选条件
 */
public class OfficialSearchConditionEvent {
    public SearchConds searchConds;

    public OfficialSearchConditionEvent(SearchConds searchConds) {
        this.searchConds = searchConds;
    }
}
