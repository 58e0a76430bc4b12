/*
 * Holds the two lists a friend-list request returns: service users and visitors.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表请求的结果类
 *
 */
public class BlkFriendResponse implements Serializable {
    private List<BlkCsr>     csrs;
    private List<BlkVisitor> visitors;

    /**
     * Starts with empty ArrayLists so callers can add to them without null checks.
     */
    public BlkFriendResponse() {
        csrs     = new ArrayList<BlkCsr>();
        visitors = new ArrayList<BlkVisitor>();
    }

    /**
     * Stores the given lists by reference without copying, so later changes by the caller show
     * here and a null argument stays null.
     */
    public BlkFriendResponse(List<BlkCsr> csrs, List<BlkVisitor> visitors) {
        this.csrs = csrs;
        this.visitors = visitors;
    }

    public List<BlkCsr> getCsrs() {
        return csrs;
    }

    public void setCsrs(List<BlkCsr> csrs) {
        this.csrs = csrs;
    }

    public List<BlkVisitor> getVisitors() {
        return visitors;
    }

    public void setVisitors(List<BlkVisitor> visitors) {
        this.visitors = visitors;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkFriendResponse{");
        sb.append("csrs=").append(csrs);
        sb.append(", visitors=").append(visitors);
        sb.append('}');
        return sb.toString();
    }
}
