/*
 * Singleton that picks the server endpoint. It keeps an address list walked by the index current,
 * plus a single ip and port used when the list is missing or the index falls outside it.
 * getServerAddress and getServerPort read the entry at current, and nextIp moves current forward
 * in a cycle. Entries can be BlkIpAddr objects or Gson LinkedTreeMap maps; getAddress turns the
 * maps into BlkIpAddr.
 */
package com.baidu.blink.utils;

import com.baidu.blink.entity.BlkIpAddr;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

/**
 * IP列表配置类
 */

public class ConnectConfig {

    /**
     * ip list
     */
    private List<BlkIpAddr> addrs;

    /**
     * 传入的IP
     */
    private String serverIp;

    /**
     * 传入的port
     */
    private int serverPort;

    /**
     * 当前的使用IP
     */
    private int current = 0;

    private ConnectConfig() {

    }

    /**
     * Creates the single instance on the first call and returns it afterwards.
     */
    public static ConnectConfig getInstance() {
        if (null == mInstance) {
            mInstance = new ConnectConfig();
        }
        return mInstance;
    }


    private static ConnectConfig mInstance;

    public String getServerAddress() {
        // Falls back to the set ip when there is no list or current is outside it. An empty list
        // always takes this branch.
        if (addrs == null || addrs.size() <= current || current < 0) {
            return serverIp;
        }
        BlkLogUtil.d("ConnectConfig", "getServerAddress" + current + " / " + addrs.size());
        // If an entry can't be converted, getAddress returns a new BlkIpAddr with default fields,
        // and its ip is returned.
        return getAddress(current).ip;
    }

    public int getServerPort() {
        if (addrs == null || addrs.size() <= current || current < 0) {
            return serverPort;
        }
        return getAddress(current).port;
    }


    public void setServerIp(String ip) {
        serverIp = ip;
    }

    public void setServerPort(int port) {
        serverPort = port;
    }
    /**
     * 获取IP地址
     *
     * @return
     */
    public List<BlkIpAddr> getAddrs() {
        return addrs;
    }

    public void setAddrs(List<BlkIpAddr> addrs) {
        this.addrs = addrs;
    }

    /**
     * 获取某个IP
     * @param pos
     * @return
     */
    public BlkIpAddr getAddress(int pos) {
        // Converts a map entry only when it has both "ip" and "port" keys. The port is used only
        // if its value is an Integer; otherwise it stays -1. An index out of range or a map
        // missing a key gives a default BlkIpAddr.
        if (pos >= 0 && pos < addrs.size()) {
            Object o = addrs.get(pos);
            BlkIpAddr a = new BlkIpAddr();
            try {
                if (o instanceof BlkIpAddr) {
                    return (BlkIpAddr) o;
                } else if (o instanceof LinkedTreeMap) {
                    LinkedTreeMap map = (LinkedTreeMap) o;
                    if (map.containsKey("ip") && map.containsKey("port")) {
                        String ip = map.get("ip").toString();
                        int port = (-1);
                        if (null != map.get("port") && map.get("port") instanceof Integer) {
                            port = (int) map.get("port");
                        }
                        a.ip = ip;
                        a.port = port;
                        return a;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return new BlkIpAddr();
    }

    /**
     * Moves to the next address and wraps around. Example: with 3 addresses and current 2, (2+1)%3
     * gives 0. With no list, current is reset to 0.
     */
    public void nextIp() {
        if (addrs == null || addrs.size() <= 0) {
            BlkLogUtil.d("ConnectConfig", "NextIp" + "addrs == null");
            current = 0;
        } else {
            current = (current + 1) % addrs.size();
            BlkLogUtil.d("ConnectConfig", "NextIp" + current);
        }
    }
}
