/*
 * Paged customer list request. The nested param object is created with the request and carries the
 * indicators, a ListPage with page size and current page, and filter conditions of type
 * CustomerFilterGroupModel.FilterItemModel. Its page and lists stay null until set.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api;

import com.baidu.newbridge.net.request.AppBaseRequestParam;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

public class RelationCustomerListParam extends AppBaseRequestParam {

    public RelationCustomerParam param = new RelationCustomerParam();

    public static class RelationCustomerParam implements KeepAttr {
        public List<String> indicators;
        public ListPage page;
        public List<CustomerFilterGroupModel.FilterItemModel> conditions;
    }

    public static class ListPage implements KeepAttr {
        public int pageSize;
        public int currPage;
    }

}
