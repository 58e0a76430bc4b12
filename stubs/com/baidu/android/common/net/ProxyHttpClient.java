// Stand-in for the common utils' ProxyHttpClient: an Apache HTTP client that goes through the connection's proxy.
package com.baidu.android.common.net;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

public class ProxyHttpClient extends DefaultHttpClient {

    public ProxyHttpClient(Context context, ConnectManager connectManager) {
        super();
        if (connectManager != null && !TextUtils.isEmpty(connectManager.getProxy())) {
            int port = 80;
            try {
                port = Integer.parseInt(connectManager.getProxyPort());
            } catch (NumberFormatException ignored) {
                // no port set: the default HTTP port
            }
            getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(connectManager.getProxy(), port));
        }
    }

    /** Releases the client's connections. */
    public void close() {
        getConnectionManager().shutdown();
    }
}
