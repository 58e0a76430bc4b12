/*
 * One parsed page of clue detail items plus paging counters, read by the page loader through the
 * PageData interface.
 */
package com.baidu.newbridge.mine.invalidclues.model;

import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * 返款账单详情列表返回模型
 */
public class RebateDetailResult implements PageDataLoader.PageData, KeepAttr {

    public ArrayList<RebateDetailItem> dataList;

    public int pageNum;

    public int totalPageNum;

    @Override
    public List getDataList() {
        return dataList;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public boolean hasNextPageData() {
        // More pages remain while the current page is below the total: page 2 of 3 reports more,
        // page 3 of 3 does not.
        return pageNum < totalPageNum;
    }

    @Override
    public boolean isSuccess() {
        // Always true; request failures reach the presenter through onFailed instead.
        return true;
    }
}
