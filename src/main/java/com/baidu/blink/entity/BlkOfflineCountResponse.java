/*
 * Holds the result of an offline message count query: two count lists and an int type that marks
 * which kind of total they hold. The no-argument constructor starts both lists empty, and the
 * two-argument constructor stores whatever lists it is given.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取离线消息总数接口返回结果
 */
public class BlkOfflineCountResponse implements Serializable {
    private List<BlKOfflineCount> offlineCounts;
    private List<BlKOfflineSidCount> offlineSidCounts;
    private int type; //离线消息总数的类型
    
    /**
     * Both lists start empty, so getters on a fresh instance return non-null lists. type stays 0.
     */
    public BlkOfflineCountResponse(){
        offlineCounts = new ArrayList<>();
        offlineSidCounts = new ArrayList<>();
    }

    /**
     * Takes the offlineCounts list first and the sid list second. Both are stored as given,
     * possibly null, and type is left at 0.
     */
    public BlkOfflineCountResponse(List<BlKOfflineCount> offlineCounts, List<BlKOfflineSidCount> offlineSidCounts) {
        this.offlineSidCounts = offlineSidCounts;
        this.offlineCounts = offlineCounts;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<BlKOfflineCount> getOfflineCounts() {
        return offlineCounts;
    }

    public void setOfflineCounts(List<BlKOfflineCount> offlineCounts) {
        this.offlineCounts = offlineCounts;
    }

    public List<BlKOfflineSidCount> getOfflineSidCounts() {
        return offlineSidCounts;
    }

    public void setOfflineSidCounts(List<BlKOfflineSidCount> offlineSidCounts) {
        this.offlineSidCounts = offlineSidCounts;
    }

    /**
     * type is printed first, then both lists through their own toString.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkOfflineCountResponse{");
        sb.append("type=").append(type);
        sb.append(", offlineCounts=").append(offlineCounts);
        sb.append(", offlineSidCounts=").append(offlineSidCounts);
        sb.append('}');
        return sb.toString();
    }
}
