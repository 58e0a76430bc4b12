/*
 * Adapts the gateway result that wraps a PotentialCustomerListModel to PageDataLoader.PageData, so
 * a page loader can read the items, the current page and whether more pages follow. Every accessor
 * reaches through getData() and getPageInfo(), so both must be non-null when it is called.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;

import java.util.List;

public class PotentialCustomerResult extends UniApiResultGateway<PotentialCustomerListModel> implements PageDataLoader.PageData<PotentialCustomerListModel.CustomerItemModel> {

    @Override
    public List<PotentialCustomerListModel.CustomerItemModel> getDataList() {
        return getData().getCustomerModels();
    }

    @Override
    public int getPageNum() {
        return getData().getPageInfo().getCurrPageNum();
    }

    @Override
    public boolean hasNextPageData() {
        int totalSize = getData().getPageInfo().getTotal();
        int page = getPageNum();
        // The page size passed here comes from the response's pageSize, not from the request.
        return PageDataLoader.hasNextPage(totalSize, getSize(), page);
    }

    public int getSize() {
        return getData().getPageInfo().getCurrPageSize();
    }
}
