/*
 * Carries request diagnostics between Bundles and a Journal. The engine side fills bundles with
 * putMapEntries and putRedirectUrls; the calling side reads them back with recordTimings, which
 * rebuilds the timeline and copies the rest, or with copyBasicInfo, which copies only network info
 * and redirect URLs. Each method does nothing when given a null journal or bundle.
 */
package com.baidu.ultranet.engine.cronet.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.extent.log.Timeline;

import java.util.ArrayList;
import java.util.Map;

public final class JournalBundles {

    /**
     * Entries with an empty or null key or value are skipped; the rest replace any string already
     * under that key.
     */
    public static void putMapEntries(Map<String, String> map, Bundle bundle) {
        if (map == null || map.isEmpty() || bundle == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            bundle.putString(key, value);
        }
    }

    public static void recordTimings(Journal journal, Bundle source) {
        if (journal == null || source == null) {
            return;
        }

        Timeline timeline = journal.getTimeline();
        if (source != null && timeline != null) {
            long dnsCost = source.getLong("dns_cost", 0);
            long connCost = source.getLong("conn_cost", 0);
            long sslCost = source.getLong("ssl_cost", 0);
            long sendCost = source.getLong("send_cost", 0);

            // Rebuild the phase timestamps from the reported durations, starting at the call start.
            long callStartTime = timeline.getCallStart();
            // Example: call start 1000 with dns 20, conn 30, ssl 40 and send 5 gives DNS 1000 to
            // 1020, connect 1020 to 1050, SSL 1050 to 1090 and send 1090 to 1095; a missing cost
            // is 0, so that phase starts and ends together.
            long dnsEnd = callStartTime + dnsCost;
            long connEnd = dnsEnd + connCost;
            long sslEnd = connEnd + sslCost;

            timeline.setDnsStart(callStartTime);
            timeline.setDnsEnd(dnsEnd);
            timeline.setConnectStart(dnsEnd);
            timeline.setConnectEnd(connEnd);
            timeline.setSslStart(connEnd);
            timeline.setSslEnd(sslEnd);
            timeline.setSendStart(sslEnd);
            timeline.setSendEnd(sslEnd + sendCost);
        }

        copyNetworkInfo(journal, source);
        copyRedirectUrls(journal, source);
        // The route becomes the journal host, and the total received byte count is stored as -1
        // when the bundle has none.
        journal.setHost(source.getString("request_route"));
        journal.getTraffic().setRecvEnd(source.getLong("response_total_bytes", -1));
    }

    public static void putRedirectUrls(ArrayList<String> urls, Bundle bundle) {
        if (urls == null || urls.isEmpty() || bundle == null) {
            return;
        }
        // Empty lists are never written, so the reading side then gets null for redirect_urls.
        bundle.putStringArrayList("redirect_urls", urls);
    }

    /**
     * Copies what recordTimings copies besides timings, host and traffic.
     */
    public static void copyBasicInfo(Journal journal, Bundle source) {
        if (journal != null && source != null) {
            copyNetworkInfo(journal, source);
            copyRedirectUrls(journal, source);
        }
    }

    private static void copyNetworkInfo(Journal journal, Bundle source) {
        if (source == null || journal == null) {
            return;
        }
        String dnsNameServer = source.getString("dns_name_server");
        String dnsResult = source.getString("dns_result");
        String dnsErrorCode = source.getString("dns_error_code");
        String connectionAttempts = source.getString("connection_attempts");
        String socketPool = source.getString("socket_pool_info");
        String superPipe = source.getString("super_pipe_info");
        // Each value is kept under the name of its bundle key; missing or empty ones are left out.
        if (!TextUtils.isEmpty(dnsNameServer)) {
            journal.putHeader("dns_name_server", dnsNameServer);
        }
        if (!TextUtils.isEmpty(dnsResult)) {
            journal.putHeader("dns_result", dnsResult);
        }
        if (!TextUtils.isEmpty(dnsErrorCode)) {
            journal.putHeader("dns_error_code", dnsErrorCode);
        }
        if (!TextUtils.isEmpty(connectionAttempts)) {
            journal.putHeader("connection_attempts", connectionAttempts);
        }
        if (!TextUtils.isEmpty(socketPool)) {
            journal.putHeader("socket_pool_info", socketPool);
        }
        if (!TextUtils.isEmpty(superPipe)) {
            journal.putHeader("super_pipe_info", superPipe);
        }
    }

    private static void copyRedirectUrls(Journal journal, Bundle source) {
        if (journal == null || source == null) {
            return;
        }
        ArrayList<String> urls = source.getStringArrayList("redirect_urls");
        // Replaces the journal's addresses even when the bundle has no list, passing null.
        journal.setAddresses(urls);
    }

}
