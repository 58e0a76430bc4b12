/*
 * Holds the result of a friend-status request: status lists for service users and for visitors,
 * plus a message id and the request type.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取好友状态获取结果类
 *
 */
public class BlkFriendStatusResponse implements Serializable {
    /**
     * msgId starts empty and type starts at -1, so a response that was never tagged reads as
     * having no id and no type.
     */
    public String msgId = "";
    public int type = -1; // 请求的类型
    private List<BlkCsrStatus> csrsStatList;
    private List<BlkVisitorStatus> vsStatList;

    public BlkFriendStatusResponse() {
        csrsStatList = new ArrayList<BlkCsrStatus>();
        vsStatList   = new ArrayList<BlkVisitorStatus>();
    }

    /**
     * Keeps the given lists by reference, nulls included; the no-arg constructor gives empty
     * ArrayLists instead.
     */
    public BlkFriendStatusResponse(List<BlkCsrStatus> csrsStatList,
                                   List<BlkVisitorStatus> vsStatList) {

        this.csrsStatList = csrsStatList;
        this.vsStatList = vsStatList;
    }

    public List<BlkCsrStatus> getCsrsStatList() {
        return csrsStatList;
    }

    public void setCsrsStatList(List<BlkCsrStatus> csrsStatList) {
        this.csrsStatList = csrsStatList;
    }

    public List<BlkVisitorStatus> getVsStatList() {
        return vsStatList;
    }

    public void setVsStatList(List<BlkVisitorStatus> vsStatList) {
        this.vsStatList = vsStatList;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkFriendStatusResponse{");
        sb.append("csrsStatList=").append(csrsStatList);
        sb.append(", vsStatList=").append(vsStatList);
        sb.append('}');
        return sb.toString();
    }
}
