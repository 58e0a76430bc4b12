/*
 * Adapts the gateway result that wraps an OfficialCustomerListModel to PageDataLoader.PageData, so
 * a page loader can read the item list, the current page and the more-pages flag from it. Each
 * accessor reaches through getData() and getPageInfo(), so both must be non-null when it is
 * called.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;

import java.util.List;

public class OfficialCustomerResult extends UniApiResultGateway<OfficialCustomerListModel> implements PageDataLoader.PageData<OfficialCustomerListModel.CustomerItemModel> {

    @Override
    public List<OfficialCustomerListModel.CustomerItemModel> getDataList() {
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
