/*
 * Holds two optional push switches, new clues and clue allocation, which the presenter fills from
 * a JSON reply when loading and posts when one switch is saved.
 */
package com.baidu.newbridge.mine.notifysetting;

import com.baidu.newbridge.utils.KeepAttr;

public class NotifySetNewModel implements KeepAttr {
    /**
     * Boxed so that a switch left unset stays null rather than false.
     */
    private Boolean newClueSwitch;
    private Boolean allocationSwitch;

    public Boolean getNewClueSwitch() {
        return newClueSwitch;
    }

    public void setNewClueSwitch(Boolean newClueSwitch) {
        this.newClueSwitch = newClueSwitch;
    }

    public Boolean getAllocationSwitch() {
        return allocationSwitch;
    }

    public void setAllocationSwitch(Boolean allocationSwitch) {
        this.allocationSwitch = allocationSwitch;
    }

    @Override
    public String toString() {
        return "NotifySetNewModel{" +
                "newClueSwitch=" + newClueSwitch +
                ", allocationSwitch=" + allocationSwitch +
                '}';
    }
}
