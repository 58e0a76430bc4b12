/*
 * A plain holder of a login answer's uid, nickname, token, reserved text, status code and message
 * id. Fields stay null or 0 until set, and nothing checks them.
 */
package com.baidu.blink.entity;

/**
 * What a successful login tells the app: the user's id, nickname, token, status and the
 * reserved data the server sent.
 */
public class BlkLoginResult {
    private String uid;
    private String nickName;
    private String token;
    private String reserved;
    private int status;
    /**
     * The answering message id, kept as a long, unlike the BigInteger ids in the group classes.
     */
    private long msgid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }
}
