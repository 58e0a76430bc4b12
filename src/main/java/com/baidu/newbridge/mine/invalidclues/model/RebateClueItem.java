/*
 * One row of the rebate bill list, parsed from the list response. It holds a card's id and name,
 * its invalid clue count and its refund amount. The list adapter reads it to draw the row, and the
 * click handler reads it to fill the detail screen's extras.
 */
package com.baidu.newbridge.mine.invalidclues.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 返款账单首页列表数据模型
 */
public class RebateClueItem implements KeepAttr {

    // 名片id
    public String ucid;
    // 名片名称
    public String ucname;
    // 无效线索个数
    public int invalidCluesNums;
    // 返款金额
    public double backAmount;

    public String getUcid() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public String getUcname() {
        return ucname;
    }

    public void setUcname(String ucname) {
        this.ucname = ucname;
    }

    public int getInvalidCluesNums() {
        return invalidCluesNums;
    }

    public void setInvalidCluesNums(int invalidCluesNums) {
        this.invalidCluesNums = invalidCluesNums;
    }

    public double getBackAmount() {
        return backAmount;
    }

    public void setBackAmount(double backAmount) {
        this.backAmount = backAmount;
    }
}
