/*
 * Resolves hostnames for the HTTP client, preferring an IP chosen by DNSProxyManager and otherwise
 * falling back to guZ.lookup. INSTANCE is the only instance, so every lookup shares ipCache.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import android.text.TextUtils;

import com.baidu.tuan.core.util.DNSProxyManager;
import com.baidu.ultranet.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public class OkHttpDns implements Dns {
	public static final OkHttpDns INSTANCE = new OkHttpDns();

	private Map<String, List<InetAddress>> ipCache;

	private OkHttpDns() {
		ipCache = new ConcurrentHashMap<String, List<InetAddress>>();
	}

	private List<InetAddress> resolveProxyAddresses(String hostname) {
		DNSProxyManager manager = DNSProxyManager.getInstance();
		if (manager != null) {
			String ip = manager.getIP(hostname);
			if (!TextUtils.isEmpty(ip)) {
				List<InetAddress> address = ipCache.get(ip);
				// Addresses are cached per IP string and never evicted. A failed resolution is
				// printed, not cached, and leaves address null, which sends lookup to the
				// fallback; it is retried on the next call.
				if (address == null) {
					try {
						InetAddress[] addr = InetAddress.getAllByName(ip);
						address = Arrays.asList(addr);
						ipCache.put(ip, address);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return address;
			}
		}
		return null;
	}

	@Override
	public List<InetAddress> lookup(String hostname) throws UnknownHostException {
		List<InetAddress> proxyAddress = resolveProxyAddresses(hostname);
		if (proxyAddress == null) {
			return guZ.lookup(hostname);
		} else {
			return proxyAddress;
		}
	}
}
