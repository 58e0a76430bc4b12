/*
 * Models a chat user as an account (user name plus auth type), an eid, a device, a status and
 * three free-text fields, and converts to and from CgTypes.User. The two non-default constructors
 * create the account. The no-arg constructor leaves it null, so the uid and auth-type accessors
 * and changeToPb depend on setAccount being called first. Only the uid, the auth type and the eid
 * cross the CgTypes.User conversion, in either direction.
 */
package com.baidu.blink.entity;

import com.baidu.protol.cg.nano.CgTypes;

import java.io.Serializable;

/**
 * 用户基类
 *
 */
public class BlkBaseUser implements Serializable {

    public static final int TALKING_ZERO_STATUS     = 0;   //会话中
    public static final int LEAVED_FIVE_STATUS      = 5;   //离开
    // 扩展字段
    public int realStatus = -1; // -1 表示没有此字段

    /**
     * Null after the no-arg constructor; getUid, setUid, getAuthType, setAuthType and changeToPb
     * all dereference it.
     */
    protected BlkAccount account;
    protected String nickname;
    protected int eid;

    /**
     * Defaults to BLK_DEV_PC (0); no constructor changes it.
     */
    protected int device = BlkConstant.BlkDevice.BLK_DEV_PC;
    protected String info;

    protected String sinfo;
    protected String adata;
    /**
     * Starts at BLK_STAT_INVALID (0xff, i.e. 255), so a user whose status was never set reports
     * that value.
     */
    protected int status = BlkConstant.BlkStatus.BLK_STAT_INVALID;

    public BlkBaseUser() {

    }

    public BlkBaseUser(CgTypes.User cuser) {
        account = new BlkAccount();
        // new String(byte[]) decodes with the platform default charset, and changeToPb encodes
        // back with getBytes() under the same default, so both ends rely on one charset setting.
        account.setUserName(new String(cuser.id));
        account.setAuthType(cuser.authtype);
        eid = cuser.getEid();
    }

    public BlkBaseUser(String uid, int eid, int authType) {
        account = new BlkAccount();
        account.setUserName(uid);
        account.setAuthType(authType);
        this.eid = eid;
    }

    public BlkAccount getAccount() {
        return account;
    }

    public void setAccount(BlkAccount account) {
        this.account = account;
    }

    public String getUid() {
        return account.getUserName();
    }

    public void setUid(String uid) {
        account.setUserName(uid);
    }

    public int getAuthType() {
        return account.getAuthType();
    }

    public void setAuthType(int authType) {
        account.setAuthType(authType);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSinfo() {
        return sinfo;
    }

    public void setSinfo(String sinfo) {
        this.sinfo = sinfo;
    }

    public String getAdata() {
        return adata;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and account appears through its own toString.
        final StringBuffer sb = new StringBuffer("BlkBaseUser{");
        sb.append("account=").append(account);
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", eid=").append(eid);
        sb.append(", device=").append(device);
        sb.append(", info='").append(info).append('\'');
        sb.append(", sinfo='").append(sinfo).append('\'');
        sb.append(", adata='").append(adata).append('\'');
        sb.append(", status=").append(status);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Fills a new CgTypes.User with the uid bytes, the auth type and the eid; nickname, device,
     * status, info, sinfo and adata are not carried over.
     */
    public CgTypes.User changeToPb() {
        CgTypes.User pbuser = new CgTypes.User();
        pbuser.id = account.getUserName().getBytes();
        pbuser.authtype = account.getAuthType();
        pbuser.setEid(eid);
        return pbuser;
    }
}
