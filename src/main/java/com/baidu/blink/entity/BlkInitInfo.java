/*
 * Holds the settings used to start the messaging client: a list of server addresses, protocol,
 * proxy strategy, request timeout, retry count, delay, log file name and two logout flags. The two
 * getDefault factories set the same defaults: protocol 1, proxy strategy 0, no bye before logout,
 * timeout 15000 and 3 retries. They differ only in where the addresses come from. getAddress reads
 * an address back by index and also handles lists whose elements Gson left as LinkedTreeMap
 * instead of BlkIpAddr, where a plain cast of a getAddrs element would throw ClassCastException.
 */
package com.baidu.blink.entity;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 初始化信息
 */
public class BlkInitInfo implements Serializable {
    /**
     * Starts as an empty list, so addIpAddress works on a fresh instance. setAddrs may replace it
     * with any list, and getAddrSize reports 0 when it has been set to null.
     */
    private List<BlkIpAddr> addrs = new ArrayList<BlkIpAddr>();
    private int protocol;
    private int proxyStrategy;
    private boolean byeBeforeLogout;
    private int reqTmo;
    private int reTryCount;
    /**
     * Neither getDefault factory sets delayTm, logFileName or sendLogout, so after either factory
     * they are 0, null and false.
     */
    private int delayTm;
    private String logFileName;

    private boolean sendLogout;


    /**
     * The single address is appended to the initial empty list, so getDefault("host", 8080) yields
     * getAddrSize() == 1 and getAddress(0) with port 8080.
     */
    public static BlkInitInfo getDefault(String ip,int port) {
        BlkInitInfo blkInitInfo = new BlkInitInfo();
        blkInitInfo.addIpAddress(ip,port);
        blkInitInfo.protocol = 1;
        blkInitInfo.proxyStrategy = 0;
        blkInitInfo.byeBeforeLogout = false;
        blkInitInfo.reqTmo = 15000;
        blkInitInfo.reTryCount = 3;
        return blkInitInfo;
    }

    /**
     * Stores the caller's list itself rather than a copy. Later changes to that list show up here,
     * and addIpAddress appends to the caller's list.
     */
    public static BlkInitInfo getDefault(List<BlkIpAddr> list) {
        BlkInitInfo blkInitInfo = new BlkInitInfo();
        blkInitInfo.setAddrs(list);
        blkInitInfo.protocol = 1;
        blkInitInfo.proxyStrategy = 0;
        blkInitInfo.byeBeforeLogout = false;
        blkInitInfo.reqTmo = 15000;
        blkInitInfo.reTryCount = 3;
        return blkInitInfo;
    }

    /**
     * Appends without checking for duplicates, so adding the same ip and port twice leaves two
     * equal entries.
     */
    public void addIpAddress(String ip, int port) {
        BlkIpAddr blkIpAddr = new BlkIpAddr();
        blkIpAddr.ip = ip;
        blkIpAddr.port = port;
        addrs.add(blkIpAddr);
    }

    /**
     * Returns a new, unfilled BlkIpAddr instead of null when the index is out of range, the
     * element is neither type, the map lacks "ip" or "port", or an exception occurs. For example,
     * a map {ip:"h", port:8080.0} gives ip "h" and port 8080, and a map with port "8080" as a
     * string gives port -1.
     */
    public BlkIpAddr getAddress(int index) {
        if (index >= 0 && index < addrs.size()) {
            // The element is read as Object because at runtime the list may hold LinkedTreeMap
            // even though its declared type is List<BlkIpAddr>.
            Object object = addrs.get(index);
            try {
                if (object instanceof BlkIpAddr) {
                    return (BlkIpAddr) object;
                } else if (object instanceof LinkedTreeMap) {
                    // Gson 反序列化后列表元素可能是 LinkedTreeMap
                    LinkedTreeMap<String, Object> link = (LinkedTreeMap) object;
                    if (link.containsKey("ip") && link.containsKey("port")) {
                        // If the "ip" key maps to null, toString throws here; the catch below
                        // swallows it and the method returns an empty address.
                        String ip = link.get("ip").toString();
                        // Any numeric value, such as a Double, is kept as its int value. Any other
                        // type gives port -1.
                        int port = link.get("port") instanceof Number ? ((Number) link.get("port")).intValue() : -1;
                        BlkIpAddr blkIpAddr = new BlkIpAddr();
                        blkIpAddr.ip = ip;
                        blkIpAddr.port = port;
                        return blkIpAddr;
                    }
                }
            } catch (Exception e) {
                // The error is printed and swallowed, and control falls through to the
                // empty-address return.
                e.printStackTrace();
            }
        }
        return new BlkIpAddr();
    }

    /**
     * The only accessor here that checks addrs for null.
     */
    public int getAddrSize() {
        if (addrs == null) {
            return 0;
        } else {
            return addrs.size();
        }
    }

    public List<BlkIpAddr> getAddrs() {
        return addrs;
    }

    public void setAddrs(List<BlkIpAddr> addrs) {
        this.addrs = addrs;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getProxyStrategy() {
        return proxyStrategy;
    }

    public void setProxyStrategy(int proxyStrategy) {
        this.proxyStrategy = proxyStrategy;
    }

    public boolean isByeBeforeLogout() {
        return byeBeforeLogout;
    }

    public void setByeBeforeLogout(boolean byeBeforeLogout) {
        this.byeBeforeLogout = byeBeforeLogout;
    }

    public int getReqTmo() {
        return reqTmo;
    }

    public void setReqTmo(int reqTmo) {
        this.reqTmo = reqTmo;
    }

    public int getReTryCount() {
        return reTryCount;
    }

    public void setReTryCount(int reTryCount) {
        this.reTryCount = reTryCount;
    }

    public int getDelayTm() {
        return delayTm;
    }

    public void setDelayTm(int delayTm) {
        this.delayTm = delayTm;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    public boolean isSendLogout() {
        return sendLogout;
    }

    public void setSendLogout(boolean sendLogout) {
        this.sendLogout = sendLogout;
    }

    @Override
    public String toString() {
        return "BlkInitInfo{" +
                "addrs=" + addrs +
                ", protocol=" + protocol +
                ", proxyStrategy=" + proxyStrategy +
                ", byeBeforeLogout=" + byeBeforeLogout +
                ", reqTmo=" + reqTmo +
                ", reTryCount=" + reTryCount +
                ", delayTm=" + delayTm +
                ", sendLogout=" + sendLogout + 
                ", logFileName='" + logFileName + '\'' +
                '}';
    }
}
