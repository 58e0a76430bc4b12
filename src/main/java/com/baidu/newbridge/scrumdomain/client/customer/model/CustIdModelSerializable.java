/*
 * Wraps a list of customer ids for an intent extra. The list is stored as given rather than
 * copied, and it may be null.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 批量操作（变更归属人、移动分组）的客户id列表，经 intent extra "custid" 传递
 */
public class CustIdModelSerializable implements Serializable {

    private List<String> custId;

    public List<String> getCustId() {
        return custId;
    }

    public void setCustId(List<String> custId) {
        this.custId = custId;
    }
}
