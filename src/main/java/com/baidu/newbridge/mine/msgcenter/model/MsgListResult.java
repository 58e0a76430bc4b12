/*
 * Wraps one page of the message list with the gateway status and message for a page loader. The
 * accessors fall back to null, 0 or false when no page is set. Unlike MsgList2Result it has
 * setData, which also marks the result as a success.
 */
package com.baidu.newbridge.mine.msgcenter.model;

import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

/**
 * The answer to a message list query: the gateway's status and message around one page.
 */
public class MsgListResult implements PageDataLoader.PageData<MsgListModel.ItemModel>, KeepAttr {

    private int status = -1;

    private String msg;

    private MsgListModel data;

    public MsgListModel getData() {
        return data;
    }

    /**
     * A non-null page forces status to 0, so a result built in code counts as a success. Setting
     * null leaves status unchanged, and isSuccess is false anyway because data is null.
     */
    public void setData(MsgListModel data) {
        this.data = data;
        if (data != null) {
            status = 0;
        }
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
