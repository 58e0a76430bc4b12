/*
 * Adapts a collect-list gateway response to PageDataLoader.PageData by reading everything from the
 * wrapped CollectListModel. Each getter dereferences getData() directly, so it needs a non-null
 * payload.
 */
package com.baidu.newbridge.mine.collect.model;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;

import java.util.List;

/**
 * 个人收藏列表的返回结果集
 */
public class CollectListResult extends UniApiResultGateway<CollectListModel> implements PageDataLoader.PageData<CollectListModel.ContentModel> {

    @Override
    public List<CollectListModel.ContentModel> getDataList() {
        return getData().getDataList();
    }

    @Override
    public int getPageNum() {
        return getData().getCurPage();
    }

    @Override
    public boolean hasNextPageData() {
        return getData().hasNextPage();
    }

    public int getTotal() {
        return getData().getTotalSize();
    }

    public int getSize() {
        // Counts only the entries on this page, and needs a non-null dataList; getTotal gives the
        // overall count.
        return getData().getDataList().size();
    }

    public CollectListModel getListModel() {
        return getData();
    }

}
