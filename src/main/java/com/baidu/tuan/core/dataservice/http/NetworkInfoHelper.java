/*
 * Works out which HTTP proxy the current connection needs. getProxyHost inspects the active
 * network through a lazily fetched ConnectivityManager. For mobile networks only, it matches the
 * APN extra info against known tokens and returns a fixed proxy host, a host read from the
 * preferred APN, or null for direct access. getProxy turns that host into a java.net.Proxy cached
 * in a static map shared by every instance. resolveProxyHost falls back to the default
 * ProxySelector when getProxyHost finds nothing.
 */
package com.baidu.tuan.core.dataservice.http;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.core.util.Log;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;

/**
 * 当前网络状态帮助类
 */
public class NetworkInfoHelper {

    /**
     * Only used as the target URI when asking the system ProxySelector in resolveProxyHost.
     */
    private static final URI PROBE_URI = URI.create("http://app.example");
    /**
     * Built without a port, so HttpHost reports port -1 and getProxy substitutes 80.
     */
    private static final HttpHost CMWAP_PROXY_HOST = new HttpHost("10.0.0.172");
    private static final HttpHost CTWAP_PROXY_HOST = new HttpHost("10.0.0.200");

    /**
     * Static, so it is shared across all helper instances. It is keyed by HttpHost equality, so
     * each distinct host/port gets one Proxy object.
     */
    private static final Map<HttpHost, Proxy> proxyCache = new HashMap<HttpHost, Proxy>();

    private Context context;
    private ConnectivityManager connectivityManager;

    public NetworkInfoHelper(Context context) {
        this.context = context;
    }

    /**
     * 返回连接属性管理器
     *
     * @return 连接属性管理器
     */
    protected ConnectivityManager getConnectivityManager() {
        // Stays null after a failed lookup, so every later call tries getSystemService again.
        if (connectivityManager == null) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
                Log.w("network", "cannot get connectivity manager, maybe the permission is missing in AndroidManifest.xml?", e);
            }
        }
        return connectivityManager;
    }

    /**
     * 返回当前网络代理
     *
     * @return 网络代理
     */
    public HttpHost getProxyHost() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return null;
        }

        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return null;
            }
            // Wi-Fi means a direct connection. Network types other than Wi-Fi and mobile also end
            // up returning null at the bottom.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) { // wifi
                return null;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // mobile
                String extra = networkInfo.getExtraInfo();
                if (extra == null) {
                    return null;
                }
                // Lowercased so token matching ignores case.
                extra = extra.toLowerCase();

                // Checks run in order and the first match wins. Tokens ending in "net" mean no
                // proxy, tokens ending in "wap" map to a fixed host. Example: extra "CMWAP"
                // becomes "cmwap" and returns CMWAP_PROXY_HOST.
                if (extra.contains("cmnet")) {
                    return null;
                }

                if (extra.contains("cmwap")) {
                    return CMWAP_PROXY_HOST;
                }

                if (extra.contains("3gnet")) {
                    return null;
                }

                // "3gwap" and "uniwap" share the same fixed host as "cmwap"; only "ctwap" uses the
                // other one.
                if (extra.contains("3gwap")) {
                    return CMWAP_PROXY_HOST;
                }

                if (extra.contains("uninet")) {
                    return null;
                }

                if (extra.contains("uniwap")) {
                    return CMWAP_PROXY_HOST;
                }

                if (extra.contains("ctnet")) {
                    return null;
                }

                if (extra.contains("ctwap")) {
                    return CTWAP_PROXY_HOST;
                }

                // 从首选APN读取代理地址和端口
                if (extra.contains("#777")) {
                    // For extra info containing "#777", the proxy and port come from the first row
                    // of the preferred-APN provider instead of a fixed host.
                    Cursor cursor = context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"),
                            new String[]{"proxy", "port"}, null, null, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            String host = cursor.getString(0);
                            // A host of three characters or fewer is treated as no proxy, and
                            // control falls through to the final null.
                            if (host.length() > 3) {
                                int port = 0;
                                try {
                                    // An unparsable port leaves 0, which becomes 80 below.
                                    // Example: "8080" gives port 8080, while "" gives 80.
                                    port = Integer.parseInt(cursor.getString(1));
                                } catch (NumberFormatException ne) {
                                    //ignored
                                }
                                try {
                                    // Closed before returning. The finally block checks isClosed,
                                    // so the cursor is not closed a second time.
                                    cursor.close();
                                } catch (Exception e) {
                                    //ignored
                                }

                                return new HttpHost(host, port > 0 ? port : 80);
                            }
                        }
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                //ignored
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Reached for unmatched APN info, a missing or short preferred-APN host, and any exception
        // swallowed above.
        return null;
    }

    /**
     * 返回当前Java代理
     *
     * @return Java代理
     */
    public Proxy getProxy() {
        HttpHost httpHost = getProxyHost();
        if (httpHost == null) {
            return null;
        }
        Proxy proxy = proxyCache.get(httpHost);
        if (proxy == null) {
            // Ports outside 0..65535, such as the -1 of the fixed hosts, are replaced by 80 before
            // building the socket address.
            int port = httpHost.getPort();
            if (port < 0 || port > 65535) {
                port = 80;
            }
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(httpHost.getHostName(), port));
            proxyCache.put(httpHost, proxy);
        }
        return proxy;
    }

    /**
     * 返回当前网络代理，没有时返回系统代理
     *
     * @return 代理
     */
    public HttpHost resolveProxyHost() {
        HttpHost result = getProxyHost();
        if (result != null) {
            return result;
        }

        ProxySelector selector = ProxySelector.getDefault();
        if (selector == null) {
            return null;
        }
        // Only the first proposed proxy is used. A DIRECT proxy has a null address and so yields
        // null below.
        List<Proxy> proxyList = selector.select(PROBE_URI);
        if (proxyList == null || proxyList.size() <= 0) {
            return null;
        }
        Proxy proxy = proxyList.get(0);
        SocketAddress socketAddress = proxy.address();
        if (socketAddress == null) {
            return null;
        }
        if (!(socketAddress instanceof InetSocketAddress)) {
            return null;
        }

        InetSocketAddress address = (InetSocketAddress) socketAddress;

        String hostName = address.getHostName();
        int port = address.getPort();

        // Rejects an empty host name or a port outside 0..65535 instead of building an unusable
        // HttpHost.
        if (TextUtils.isEmpty(hostName) || port <= -1 || port >= 65536) {
            return null;
        }

        return new HttpHost(address.getHostName(), address.getPort());
    }

}
