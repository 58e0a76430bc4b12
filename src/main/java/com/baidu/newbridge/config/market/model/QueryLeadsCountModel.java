/*
 * Holds the two lead counts returned by the leads statistics request, all leads and followed
 * leads, both 0 when the response omits them.
 */
package com.baidu.newbridge.config.market.model;

import com.baidu.newbridge.utils.KeepAttr;

public class QueryLeadsCountModel implements KeepAttr {

    private int allLeadsCnt;
    private int followLeadsCnt;

    public int getAllLeadsCnt() {
        return allLeadsCnt;
    }

    public void setAllLeadsCnt(int allLeadsCnt) {
        this.allLeadsCnt = allLeadsCnt;
    }

    public int getFollowLeadsCnt() {
        return followLeadsCnt;
    }

    public void setFollowLeadsCnt(int followLeadsCnt) {
        this.followLeadsCnt = followLeadsCnt;
    }
}
