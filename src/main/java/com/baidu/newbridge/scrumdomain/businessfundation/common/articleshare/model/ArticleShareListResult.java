/*
 * Wraps a page response so that a page loader can read its items, its page number and whether more
 * pages follow. Every method reads from getData() and assumes the gateway returned a payload.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;

import java.util.List;

public class ArticleShareListResult extends UniApiResultGateway<ArticleShareListModel> implements PageDataLoader.PageData<ArticleShareListModel.ContentModel> {

    @Override
    public List<ArticleShareListModel.ContentModel> getDataList() {
        return getData().getDataList();
    }

    @Override
    public int getPageNum() {
        return getData().getCurPage();
    }

    @Override
    public boolean hasNextPageData() {
        // 20 items per page
        int totalPageNum = getData().getTotalSize() / 20 + 1;
        int curPageNum = getData().getCurPage();
        return totalPageNum > curPageNum;
    }

    /**
     * Counts only the items on this page, not the total count.
     */
    public int getSize() {
        return getData().getDataList().size();
    }
}
