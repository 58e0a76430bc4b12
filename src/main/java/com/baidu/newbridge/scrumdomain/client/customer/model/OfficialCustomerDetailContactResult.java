/*
 * Adapts the gateway response to PageDataLoader's paged-data interface by reaching into the
 * contact list model for the rows and the paging counters. Every accessor assumes that getData()
 * and its page model are non-null.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;

import java.util.List;

public class OfficialCustomerDetailContactResult extends UniApiResultGateway<OfficialCustomerDetailContactListModel> implements PageDataLoader.PageData<OfficialCustomerDetailContactListModel.ContactItemModel> {
    @Override
    public List<OfficialCustomerDetailContactListModel.ContactItemModel> getDataList() {
        return getData().getContactListModel();
    }

    @Override
    public int getPageNum() {
        return getData().getPageModel().getCurrPage();
    }

    @Override
    public boolean hasNextPageData() {
        // Leaves the decision to PageDataLoader.hasNextPage, passing the total count, the page
        // size and the current page number in that order.
        return PageDataLoader.hasNextPage(getTotal(), getSize(), getPageNum());
    }

    public int getTotal() {
        return getData().getPageModel().getTotalCount();
    }

    public int getSize() {
        return getData().getPageModel().getPageSize();
    }
}
