/*
 * Holds an int code from the constructor and a needRefresh flag that stays false until
 * setNeedRefresh is called.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

public class CustomerDetailAllRefreshEvent {
    public int code;
    // 当前客户是否在主列表中已经删除（搜索有可能）
    public boolean needRefresh;

    public CustomerDetailAllRefreshEvent(int code) {
        this.code = code;
    }

    public boolean getNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
