/*
 * Holds process-wide server settings in a lazily built singleton: the IM and web address lists,
 * the current IM and web host and port, the download URL and the portal host. Setters replace
 * values with no locking, and getCurrentWebUrl builds a base URL from the web host and port on
 * each call.
 */
package com.baidu.newbridge.utils;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkIpAddr;

import java.util.ArrayList;
import java.util.List;

/**
 * The server addresses this session talks to: the IM servers and the web server the portal
 * config hands out at login, the portal host and the file download host. Requests read them
 * when they are sent, so a new config applies at once.
 */
public class DebugSetConfig {

    /**
     * Used until setPortalHost replaces it.
     */
    private static final String DEFAULT_PORTAL_HOST = "portal.example";

    /**
     * volatile, so the double-checked locking below never hands out a half-built object.
     */
    private static volatile DebugSetConfig instance;

    private List<BlkIpAddr> addrs = new ArrayList<>();

    private List<BlkIpAddr> webaddrs = new ArrayList<>();

    private String serverIp;

    private int serverPort;

    private String webIp;

    private int webPort;

    private String fileWdownloadUrl;

    private String portalHost = DEFAULT_PORTAL_HOST;

    private DebugSetConfig() {
    }

    public static DebugSetConfig getInstance() {
        // The first null check skips the lock once the object is built; the second, inside the
        // lock, stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (DebugSetConfig.class) {
                if (instance == null) {
                    instance = new DebugSetConfig();
                }
            }
        }
        return instance;
    }

    public List<BlkIpAddr> getAddrs() {
        return addrs;
    }

    public void setAddrs(List<BlkIpAddr> addrs) {
        // Null becomes a new empty list, so getAddrs never returns null; any other list is stored
        // as given, not copied.
        this.addrs = addrs == null ? new ArrayList<BlkIpAddr>() : addrs;
    }

    public List<BlkIpAddr> getWebaddrs() {
        return webaddrs;
    }

    public void setWebaddrs(List<BlkIpAddr> webaddrs) {
        // Same null rule as setAddrs.
        this.webaddrs = webaddrs == null ? new ArrayList<BlkIpAddr>() : webaddrs;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getWebIp() {
        return webIp;
    }

    public void setWebIp(String webIp) {
        this.webIp = webIp;
    }

    public int getWebPort() {
        return webPort;
    }

    public void setWebPort(int webPort) {
        this.webPort = webPort;
    }

    public String getFileWdownloadUrl() {
        return fileWdownloadUrl;
    }

    public void setFileWdownloadUrl(String fileWdownloadUrl) {
        this.fileWdownloadUrl = fileWdownloadUrl;
    }

    public String getPortalHost() {
        return portalHost;
    }

    public void setPortalHost(String portalHost) {
        this.portalHost = portalHost;
    }

    /**
     * Base URL of the web server, ending in "/": "http://ip:port/", or "http://ip/" without a
     * port; "" before a config set the server.
     */
    public String getCurrentWebUrl() {
        if (TextUtils.isEmpty(webIp)) {
            return "";
        }
        StringBuilder url = new StringBuilder("http://").append(webIp);
        if (webPort > 0) {
            url.append(':').append(webPort);
        }
        return url.append('/').toString();
    }
}
