/*
 * Holds a user's connection configuration: lists of server, web, portal, TCP server and web URL
 * entries, an access timestamp, a login id and a few flags. sortIp compacts the lists by dropping
 * null or empty entries. The validity checks and isExpired read those lists and accessTime. write
 * parses the server and web URL lists into BlkIpAddr objects and host/port values on a
 * DebugSetConfig, and toString serializes the instance to JSON with Gson.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkIpAddr;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UserWebConfig {

    public static final String LIKEVERSION_EDU = "edu";
    public static final String LIKEVERSION_EXP = "exp";
    public static final String LIKEVERSION_GENERIC = "generic";


    @Deprecated
    public int eid;
    public String userName;
    public String[] serverip;
    public String[] webip;
    public String[] portalip;
    public String[] tcpServerip;
    public String[] webUrl;
    @Deprecated
    public long uid;
    public long accessTime;
    public String imLoginId;
    public String fileWdownloadUrl;

    public String likeVersion;

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    public static final long MAX_EXPIRE_TIME = 60 * 60 * 1000L;

    public boolean isRainbow = false;

    /**
     * Nothing is reordered here. Each of the five arrays that holds at least one non-empty entry
     * is rebuilt without its null or empty entries, keeping their order, e.g. {"a", "", null, "b"}
     * becomes {"a", "b"}. Arrays that are null, zero-length or entirely empty are left as they
     * were, so blank entries can still appear in those.
     */
    public void sortIp() {
        List<String> iplist = new ArrayList<>();
        if (!isIpEmpty(serverip)) {
            for (int i = 0; i < serverip.length; i++) {
                if (TextUtils.isEmpty(serverip[i])) {
                    continue;
                }
                iplist.add(serverip[i]);
            }
            serverip = new String[iplist.size()];
            iplist.toArray(serverip);
        }

        // A fresh list for each array keeps entries of the previous array out of this one.
        iplist = new ArrayList<>();
        if (!isIpEmpty(webip)) {
            for (int i = 0; i < webip.length; i++) {
                if (TextUtils.isEmpty(webip[i])) {
                    continue;
                }
                iplist.add(webip[i]);
            }
            webip = new String[iplist.size()];
            iplist.toArray(webip);
        }

        iplist = new ArrayList<>();
        if (!isIpEmpty(portalip)) {
            for (int i = 0; i < portalip.length; i++) {
                if (TextUtils.isEmpty(portalip[i])) {
                    continue;
                }
                iplist.add(portalip[i]);
            }
            portalip = new String[iplist.size()];
            iplist.toArray(portalip);
        }

        iplist = new ArrayList<>();
        if (!isIpEmpty(tcpServerip)) {
            for (int i = 0; i < tcpServerip.length; i++) {
                if (TextUtils.isEmpty(tcpServerip[i])) {
                    continue;
                }
                iplist.add(tcpServerip[i]);
            }
            tcpServerip = new String[iplist.size()];
            iplist.toArray(tcpServerip);
        }

        iplist = new ArrayList<>();
        if (!isIpEmpty(webUrl)) {
            for (int i = 0; i < webUrl.length; i++) {
                if (TextUtils.isEmpty(webUrl[i])) {
                    continue;
                }
                iplist.add(webUrl[i]);
            }
            webUrl = new String[iplist.size()];
            iplist.toArray(webUrl);
        }
    }

    @Deprecated
    public boolean isConfigValid() {
        return !isIpEmpty(serverip);
    }

    public boolean isTcpServerConfigValid() {
        return !isIpEmpty(tcpServerip);
    }

    /**
     * Expired once more than MAX_EXPIRE_TIME has passed since accessTime: a gap of 3,600,000 ms
     * still counts as valid, while 3,600,001 ms is expired. An accessTime of 0 counts as expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - accessTime > MAX_EXPIRE_TIME;
    }

    /**
     * Does nothing unless both serverip and webUrl are non-empty arrays. Each entry is split on
     * commas and used only when it has exactly three parts: the first becomes the ip and the
     * second the port. For example "a,8080,b" gives ip "a" and the port from
     * Tools.strToInt("8080"). Other part counts are skipped, including "a,8080,", because
     * String.split drops trailing empty strings.
     */
    public void write(DebugSetConfig debug) {
        if (serverip == null || serverip.length <= 0) {
            return;
        }

        if (webUrl == null || webUrl.length <= 0) {
            return;
        }

        List<BlkIpAddr> addrs = new ArrayList<BlkIpAddr>();

        // 每项以逗号分隔为三段，取第一段为ip、第二段为端口
        for (int i = 0; i < serverip.length; ++i) {
            if (serverip[i] == null) {
                continue;
            }
            String[] items = serverip[i].split(",");
            BlkIpAddr addr = new BlkIpAddr();
            if (items != null && items.length == 3) {
                addr.ip = items[0];
                addr.port = Tools.strToInt(items[1]);
                addrs.add(addr);
            }
        }

        // The list is set on debug even when it is empty because no entry had three parts.
        debug.setAddrs(addrs);

        List<BlkIpAddr> webAddrs = new ArrayList<BlkIpAddr>();

        // web端地址格式同上
        for (int i = 0; i < webUrl.length; ++i) {
            if (webUrl[i] == null) {
                continue;
            }
            String[] items = webUrl[i].split(",");
            BlkIpAddr addr = new BlkIpAddr();
            if (items != null && items.length == 3) {
                addr.ip = items[0];
                addr.port = Tools.strToInt(items[1]);
                webAddrs.add(addr);
            }
        }

        debug.setWebaddrs(webAddrs);

        // 取第一项作为服务器端host && port
        if (serverip[0] == null || webUrl[0] == null) {
            return;
        }
        String[] value = serverip[0].split(",");
        String[] urlvalue = webUrl[0].split(",");
        if (value == null || value.length != 3
                || urlvalue == null || urlvalue.length != 3) {
            return;
        }

        String server_host = value[0];
        String server_port = value[1];
        String url_host = urlvalue[0];
        String url_port = urlvalue[1];

        debug.setServerIp(server_host);
        debug.setServerPort(Tools.strToInt(server_port));
        debug.setWebIp(url_host);
        debug.setWebPort(Tools.strToInt(url_port));
    }

    /**
     * Returns true for null, for zero length, or when every entry is null or empty. The loop stops
     * at the first non-empty entry, so reaching arr.length means none was found.
     */
    private boolean isIpEmpty(String[] arr) {
        if (arr == null || arr.length == 0) {
            return true;
        }
        int i = 0;
        for (; i < arr.length;i++) {
            if (!TextUtils.isEmpty(arr[i])) {
                break;
            }
        }

        if (i == arr.length) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Gson writes the instance fields, so the static constants are not part of the JSON.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
