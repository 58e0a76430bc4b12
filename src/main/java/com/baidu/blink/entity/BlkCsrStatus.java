/*
 * Pairs a service user's base fields with the list of its session ids, and builds one from a
 * BlkCsr through transObject.
 */
package com.baidu.blink.entity;

import java.util.List;

public class BlkCsrStatus extends BlkBaseUser {

    private List<String> sessioinIds;

    public List<String> getSessioinIds() {
        return sessioinIds;
    }

    public void setSessioinIds(List<String> sessioinIds) {
        this.sessioinIds = sessioinIds;
    }

    /**
     * Copies only account, device, eid and nickname; status stays BLK_STAT_INVALID and sessioinIds
     * stays null until set.
     */
    public static BlkCsrStatus transObject(BlkCsr con) {
        BlkCsrStatus res = new BlkCsrStatus();
        res.setAccount(con.getAccount());
        res.setDevice(con.getDevice());
        res.setEid(con.getEid());
        res.setNickname(con.getNickname());
        return res;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkCsrStatus{");
        sb.append(super.toString());
        sb.append("\n").append("sessioinIds=").append(sessioinIds);
        sb.append('}');
        return sb.toString();
    }
}
