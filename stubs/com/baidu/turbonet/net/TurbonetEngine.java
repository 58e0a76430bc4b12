// Stand-in for the network engine (QUIC and HTTP DNS): keeps its configuration, resolves hosts with the system resolver and reports its settings as quality statistics.
package com.baidu.turbonet.net;

import android.content.Context;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TurbonetEngine {
    private final JSONObject settings;
    private final List<NetworkQualityListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean qualityEnabled;
    private volatile boolean shutdown;

    private TurbonetEngine(JSONObject settings) {
        this.settings = settings;
    }

    /** Turns on the quality estimator's reports. */
    public void bzA() {
        qualityEnabled = true;
    }

    /** Adds a quality listener. */
    public void a(NetworkQualityListener listener) {
        listeners.add(listener);
    }

    /** Sends the current statistics to the listener, on its executor, while reports are on. */
    public void b(final NetworkQualityListener listener) {
        if (!qualityEnabled || shutdown || !listeners.contains(listener)) {
            return;
        }
        final String stats = settings.toString();
        listener.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                listener.onNetworkQualityStats(stats);
            }
        });
    }

    /** The host's first address, or "" when it cannot be resolved in time. */
    public String resolveHost(String host, boolean ipv6, int timeoutMs) {
        if (shutdown) {
            return "";
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (ipv6 == (address.getAddress().length == 16)) {
                    return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public void shutdown() {
        shutdown = true;
        listeners.clear();
    }

    public static class Builder {
        private final JSONObject settings = new JSONObject();

        public Builder(Context context) {
            put("package", context.getPackageName());
        }

        public Builder setAppName(String name) {
            return put("appName", name);
        }

        public Builder setAppVersion(String version) {
            return put("appVersion", version);
        }

        public Builder setAppCuid(String cuid) {
            return put("cuid", cuid);
        }

        public Builder enableBaiduDns(boolean enable) {
            return put("httpDns", enable);
        }

        public Builder enableQuic(boolean enable) {
            return put("quic", enable);
        }

        public Builder setForcedQuicHints(String hints) {
            return put("quicHints", hints);
        }

        public Builder enablePreconn(boolean enable) {
            return put("preconnect", enable);
        }

        public Builder addPreconnPrefixes(String prefixes) {
            return put("preconnectPrefixes", settings.optString("preconnectPrefixes") + prefixes);
        }

        public Builder enableNetworkQualityEstimator(boolean enable, String config) {
            return put("qualityEstimator", enable);
        }

        public Builder setLibraryName(String name) {
            return put("library", name);
        }

        public Builder setProxyForApp(Proxy.Type type, String host, int port) {
            return put("proxy", type + " " + host + ":" + port);
        }

        public Builder applyBaiduConfiguration(String config) {
            return put("configuration", config);
        }

        public Builder addBdnsBackupHosts(String hosts) {
            return put("backupHosts", settings.optString("backupHosts") + hosts);
        }

        public TurbonetEngine build() {
            return new TurbonetEngine(settings);
        }

        private Builder put(String key, Object value) {
            try {
                settings.put(key, value);
            } catch (Exception ignored) {
                // keys are fixed
            }
            return this;
        }
    }
}
