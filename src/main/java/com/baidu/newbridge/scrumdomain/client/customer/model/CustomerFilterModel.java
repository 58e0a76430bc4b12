/*
 * Holds the grouped filter options for the customer list; getFilterMockData fills it from JSON
 * whose top-level key is spelled mModelList, like the field.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.io.Serializable;
import java.util.List;

public class CustomerFilterModel implements Serializable {
    /**
     * 分组模型列表
     */
    public List<CustomerFilterGroupModel> mModelList;

    public List<CustomerFilterGroupModel> getmModelList() {
        return mModelList;
    }

    public void setmModelList(List<CustomerFilterGroupModel> mModelList) {
        this.mModelList = mModelList;
    }

}
