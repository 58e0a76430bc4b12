/*
 * One parsed page of card summaries, with the current page number and total page count. getData
 * and getDataList return the same list: the typed one serves the presenter's emptiness check, the
 * other serves the page loader.
 */
package com.baidu.newbridge.mine.invalidclues.model;

import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * 返款账单列表返回模型
 */
public class ResultRebateListParam implements PageDataLoader.PageData, KeepAttr {

    public ArrayList<RebateClueItem> dataList;

    public int pageNum;

    public int totalPageNum;

    public ArrayList<RebateClueItem> getData() {
        return dataList;
    }

    public void setData(ArrayList<RebateClueItem> data) {
        this.dataList = data;
    }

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
        return pageNum < totalPageNum;
    }

    @Override
    public boolean isSuccess() {
        // Reports success for any parsed result; request failures arrive through the callback's
        // onFailed.
        return true;
    }
}
