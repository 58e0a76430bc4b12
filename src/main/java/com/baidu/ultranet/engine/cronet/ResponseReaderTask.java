/*
 * Runs on the dispatcher once response headers arrive and passes the response bundle with a reader
 * over the task's body to the remote callback. readBundle is overridden so that the final chunk
 * also carries the request journal: headers, timing costs, the last redirect hop, the route and
 * the total received bytes.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.engine.cronet.bridge.BundleReader;
import com.baidu.ultranet.engine.cronet.bridge.JournalBundles;
import com.baidu.ultranet.extent.log.Timeline;
import com.baidu.ultranet.internal.Util;

import okio.BufferedSource;

final class ResponseReaderTask implements Runnable {

    Bundle bundle;
    CronetRequestTask task;

    BufferedSource source;

    @Override
    public void run() {
        try {
            BundleReader.SourceReaderStub reader = new BundleReader.SourceReaderStub(source) {
                @Override
                public Bundle readBundle(byte[] bytes, int readLength, int capacity) throws RemoteException {
                    Bundle info = super.readBundle(bytes, readLength, capacity);
                    // Example: with capacity 8192, a 500-byte read is treated as the last and gets
                    // the journal, while a full 8192-byte read does not.
                    int readState = BundleReader.getReadLength(info);
                    // a short read is the last one, so the request journal goes with it
                    if (readState < capacity) {
                        JournalBundles.putMapEntries(task.responseHeaders, info);
                        Timeline timeline = task.timeline;
                        if (info != null && timeline != null) {
                            info.putLong("dns_cost", timeline.getDnsCost());
                            info.putLong("conn_cost", timeline.getConnectCost());
                            info.putLong("ssl_cost", timeline.getSslCost());
                            info.putLong("send_cost", timeline.getSendCost());
                        }
                        JournalBundles.putRedirectUrls(task.cookies, info);
                        String route = task.requestRoute;
                        if (info != null && !TextUtils.isEmpty(route)) {
                            info.putString("request_route", route);
                        }
                        // responseInfo was set in onResponseStarted before this task was
                        // dispatched, so it is not null here.
                        long receivedBytesCount = task.responseInfo.getReceivedBytesCount();
                        if (info != null) {
                            info.putLong("response_total_bytes", receivedBytesCount);
                        }
                        Util.closeQuietly(this);
                    }
                    return info;
                }
            };
            final RemoteCallback cb = task.callback;
            if (cb != null) {
                cb.onResult(bundle, reader);
            }
        } catch (Throwable e) {
            // Any failure, including one thrown by the callback, is recorded and the task
            // cancelled, which also wakes a blocked BodySource.
            task.exception = e instanceof Exception ? (Exception) e : new Exception(e);
            e.printStackTrace();
            task.cancel();
        } finally {
            // Clearing callback keeps finish or any other path from delivering through it again.
            task.callback = null;
        }
    }

}
