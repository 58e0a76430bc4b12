/*
 * Pairs a search condition with an entered value and a customer type. The shorter constructors
 * leave searchValue null, and the no-argument constructor also leaves searchConds null;
 * customerType starts at 0 until it is assigned.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.newbridge.utils.KeepAttr;

public class SearchValueModel implements KeepAttr {
    public SearchValueModel(SearchConds searchConds, String searchValue) {
        this.searchConds = searchConds;
        this.searchValue = searchValue;
    }

    public SearchValueModel(SearchConds searchConds) {
        this.searchConds = searchConds;
    }

    public SearchValueModel() {
    }

    public SearchConds searchConds;
    public String searchValue;

    public int customerType;
}
