/*
 * Keeps a table of host-to-address answers with the time each was resolved, plus a set of hosts
 * waiting to be resolved. getIP reads the table and adds unknown or stale hosts to the waiting
 * set. refresh() adds every stale entry to the set and starts one daemon thread that drains it,
 * writing new entries or removing hosts that fail to resolve. Both structures are concurrent maps,
 * so callers on any thread can read while the worker writes. The volatile refreshing flag stops a
 * second round from starting while one is running.
 */
package com.baidu.tuan.core.util;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves the hosts the app talks to ahead of its requests: getIP() answers from the table of
 * addresses resolved lately (and marks an unknown host for the next round), refresh() resolves
 * the marked and stale hosts in the background. Entries older than ten minutes are not used.
 */
public final class DNSProxyManager {

    /**
     * Ten minutes, 600000 ms, past which an entry counts as stale.
     */
    private static final long TTL_MILLIS = 10 * 60 * 1000L;
    private static final DNSProxyManager INSTANCE = new DNSProxyManager();

    private final Map<String, Entry> table = new ConcurrentHashMap<String, Entry>();
    /**
     * Hosts to resolve in the next round. Adding the same host twice keeps one copy.
     */
    private final Set<String> wanted = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * True from the start of a round until its worker finishes. refresh() checks it so rounds do
     * not overlap.
     */
    private volatile boolean refreshing;

    private static final class Entry {
        final String ip;
        final long resolvedAt;

        Entry(String ip, long resolvedAt) {
            this.ip = ip;
            this.resolvedAt = resolvedAt;
        }
    }

    private DNSProxyManager() {
    }

    public static DNSProxyManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * The address resolved lately for the host, or null.
     */
    public String getIP(String host) {
        // Null and empty hosts are never added to the waiting set.
        if (host == null || host.length() == 0) {
            return null;
        }
        Entry entry = table.get(host);
        // Example: an entry resolved at time t is still used at t + 600000 ms. At t + 600001 ms
        // the host is marked and null is returned. The old entry stays in the table until a
        // refresh replaces or removes it.
        if (entry == null || System.currentTimeMillis() - entry.resolvedAt > TTL_MILLIS) {
            wanted.add(host);
            return null;
        }
        return entry.ip;
    }

    /**
     * The hosts the table maps to the address.
     */
    public Set<String> getHostsByIp(String ip) {
        // Collects every host whose entry holds this address, stale ones included, because no age
        // is checked. The result is an empty set when none match.
        Set<String> hosts = new HashSet<String>();
        for (Map.Entry<String, Entry> entry : table.entrySet()) {
            if (entry.getValue().ip.equals(ip)) {
                hosts.add(entry.getKey());
            }
        }
        return hosts;
    }

    /**
     * A host the table maps to the address, or null.
     */
    public String getHostByIp(String ip) {
        // Returns the first match in the map's iteration order, which ConcurrentHashMap does not
        // fix, so with several matching hosts any one of them may come back.
        for (Map.Entry<String, Entry> entry : table.entrySet()) {
            if (entry.getValue().ip.equals(ip)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Resolves the wanted and stale hosts on a background thread; a round already running is
     * not doubled.
     */
    public void refresh() {
        // Stale entries are marked even when no caller asked for them, so hosts in use keep fresh
        // addresses.
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Entry> entry : table.entrySet()) {
            if (now - entry.getValue().resolvedAt > TTL_MILLIS) {
                wanted.add(entry.getKey());
            }
        }
        // Nothing to resolve, or a round is already running. Hosts marked now are picked up by a
        // later refresh.
        if (wanted.isEmpty() || refreshing) {
            return;
        }
        refreshing = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Iterates over a copy, so hosts marked while the round runs stay in the
                    // waiting set for the next round.
                    for (String host : new HashSet<String>(wanted)) {
                        // Removed before the lookup, so a host whose lookup fails is not retried
                        // in this round. A later getIP call can mark it again.
                        wanted.remove(host);
                        try {
                            String ip = InetAddress.getByName(host).getHostAddress();
                            table.put(host, new Entry(ip, System.currentTimeMillis()));
                        } catch (Exception e) {
                            // A failed lookup drops the old address, so getIP returns null and
                            // marks the host again.
                            table.remove(host);
                        }
                    }
                } finally {
                    // In a finally block, so an unexpected error cannot leave the flag set and
                    // block every later round.
                    refreshing = false;
                }
            }
        }, "dns-proxy");
        // A daemon thread, so a lookup in progress does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }
}
