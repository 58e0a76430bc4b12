/*
 * Carries one account's session change as a before/after pair of status values, a before/after
 * pair of right values and a change-type code. It is a plain serializable holder with no checks,
 * so it accepts any int, and unset fields read as 0.
 */
package com.baidu.blink.entity;

import java.io.Serializable;

public class BlkChangeSessionNode implements Serializable {

    private BlkAccount blkAccount;
    /**
     * preStat/curStat and preRight/curRight are pairs: compare pre with cur to see what moved.
     * Nothing forces the two values to differ.
     */
    private int preStat;
    private int curStat;
    private int preRight;
    private int curRight;
    private int changeSessionType;

    public BlkAccount getBlkAccount() {
        return blkAccount;
    }

    public void setBlkAccount(BlkAccount blkAccount) {
        this.blkAccount = blkAccount;
    }

    public int getPreStat() {
        return preStat;
    }

    public void setPreStat(int preStat) {
        this.preStat = preStat;
    }

    public int getCurStat() {
        return curStat;
    }

    public void setCurStat(int curStat) {
        this.curStat = curStat;
    }

    public int getPreRight() {
        return preRight;
    }

    public void setPreRight(int preRight) {
        this.preRight = preRight;
    }

    public int getCurRight() {
        return curRight;
    }

    public void setCurRight(int curRight) {
        this.curRight = curRight;
    }

    public int getChangeSessionType() {
        return changeSessionType;
    }

    public void setChangeSessionType(int changeSessionType) {
        this.changeSessionType = changeSessionType;
    }

    @Override
    public String toString() {
        // Prints all six fields; blkAccount appears through its own toString, or as null.
        final StringBuffer sb = new StringBuffer("BlkChangeSessionNode{");
        sb.append("blkAccount=").append(blkAccount);
        sb.append(", preStat=").append(preStat);
        sb.append(", curStat=").append(curStat);
        sb.append(", preRight=").append(preRight);
        sb.append(", curRight=").append(curRight);
        sb.append(", changeSessionType=").append(changeSessionType);
        sb.append('}');
        return sb.toString();
    }
}
