/*
 * Represents a customer-service agent, built either from plain id, status and name values or from
 * BlkCsr or BlkCsrStatus. The two Blk constructors run identical steps: they take the id from the
 * account's user name, use the nickname for both name and nickname, copy the device, and then
 * parse the info JSON string. An isRainbow entry sets isRainBow and a userName entry overrides
 * name. getName falls back to the id when name is empty.
 */
package com.baidu.newbridge.entity;

import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.utils.JudgmentUtil;

import org.json.JSONObject;

/**
 * 客服实体
 */
public class CsrEntity {

    /**
     * 离线状态
     */
    public static final int OFFLINE = 3;

    /**
     * 客服id
     */
    public String id = "";
    /**
     * 客服状态
     */
    public int status = -1;
    /**
     * 客服名
     */
    public String name = "";

    /**
     * 客服昵称
     */
    public String nickname = "";
    /**
     * 客服设备类型
     */
    public int device = 0;

    /**
     * 是否是彩虹坐席
     */
    public boolean isRainBow = false;
    /**
     * 原服务器info
     */
    public String info = "";


    /**
     * Leaves status at -1 and the strings empty.
     */
    public CsrEntity() {

    }

    public CsrEntity(String id, int status, String name) {
        this.id = id;
        this.status = status;
        this.name = name;
    }

    /**
     * status stays -1 here.
     */
    public CsrEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * @param csr 客服实体
     */
    public CsrEntity(BlkCsr csr) {
        // These constructors do not set status, so it stays -1.
        id = csr.getAccount().getUserName();
        name = csr.getNickname();
        nickname = csr.getNickname();
        device = csr.getDevice();

        //解析info
        info = csr.getInfo();
        if (JudgementUtil.isNotEmpty(info)) {
            try {
                // Invalid JSON or a non-integer isRainbow is caught and printed; isRainbow is read
                // first, so if it fails, name keeps the nickname.
                JSONObject jsonObject = new JSONObject(info);
                if (jsonObject.has("isRainbow")) {
                    // Any nonzero value counts as true, so 2 gives true, just as 1 does.
                    isRainBow = jsonObject.getInt("isRainbow") != 0;
                }
                if (jsonObject.has("userName")) {
                    name = jsonObject.getString("userName");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public CsrEntity(BlkCsrStatus csr) {
        id = csr.getAccount().getUserName();
        name = csr.getNickname();
        nickname = csr.getNickname();
        device = csr.getDevice();

        //解析info
        info = csr.getInfo();
        if (JudgementUtil.isNotEmpty(info)) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                if (jsonObject.has("isRainbow")) {
                    isRainBow = jsonObject.getInt("isRainbow") != 0;
                }
                if (jsonObject.has("userName")) {
                    name = jsonObject.getString("userName");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getName() {
        if (JudgmentUtil.isNotEmpty(name)) {
            return name;
        }

        // Drops everything up to the first colon: "site:agent01" gives "agent01", "a:b:c" gives
        // "b:c", and an id without a colon is returned whole.
        String temp = id;
        if (temp.contains(":")) {
            temp = temp.substring(temp.indexOf(':') + 1, temp.length());
        }
        return temp;

    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public boolean isRainBow() {
        return isRainBow;
    }

    public void setRainBow(boolean isRainBow) {
        this.isRainBow = isRainBow;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
