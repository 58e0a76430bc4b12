/*
 * Wraps one page of unread messages with a status and a server message for a page loader. Every
 * accessor falls back to null, 0 or false when no data page is present, so a reply without a page
 * never breaks paging.
 */
package com.baidu.newbridge.mine.msgcenter.model;

import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

/**
 * The answer to an unread message page query; the same page shape as MsgListResult.
 */
public class MsgList2Result implements PageDataLoader.PageData<MsgListModel.ItemModel>, KeepAttr {

    /**
     * An object whose status is never set stays at -1 and so never counts as a success.
     */
    private int status = -1;

    private String msg;

    private MsgListModel data;

    public MsgListModel getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public List<MsgListModel.ItemModel> getDataList() {
        return data == null ? null : data.getDataList();
    }

    @Override
    public int getPageNum() {
        return data == null ? 0 : data.getCurPage();
    }

    @Override
    public boolean hasNextPageData() {
        return data != null && data.isHasNextPage();
    }

    @Override
    public boolean isSuccess() {
        return status == 0 && data != null;
    }
}
