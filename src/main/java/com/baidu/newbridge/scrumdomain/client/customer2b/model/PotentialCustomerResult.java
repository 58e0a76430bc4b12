/*
 * Adapts the gateway's potential-customer response to PageDataLoader.PageData. It reads the items,
 * current page and page size from the wrapped list model so the loader can decide whether to ask
 * for another page.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;

import java.util.List;

public class PotentialCustomerResult extends UniApiResultGateway<PotentialCustomerListModel> implements PageDataLoader.PageData<PotentialCustomerListModel.CustomerItemModel> {

    /**
     * Every accessor here dereferences getData() and then its page block, so each needs a response
     * in which both were filled in.
     */
    @Override
    public List<PotentialCustomerListModel.CustomerItemModel> getDataList() {
        return getData().getCustomerModels();
    }

    @Override
    public int getPageNum() {
        return getData().getPage().getCurrPageNum();
    }

    @Override
    public boolean hasNextPageData() {
        int totalCount = getData().getPage().getTotal();
        int page = getPageNum();
        // Passes the server's total count, page size and current page number unchanged; the
        // decision itself is made by PageDataLoader.hasNextPage.
        return PageDataLoader.hasNextPage(totalCount, getSize(), page);
    }

    public int getSize() {
        return getData().getPage().getCurrPageSize();
    }
}
