/*
 * Stores transfer counters as plain fields with no checks, so callers may set any value, including
 * negatives or a received count above the total.
 */
package com.baidu.tuan.core.dataservice.http.journal.impl;

import com.baidu.tuan.core.dataservice.http.journal.Progress;

public class ProgressImpl implements Progress {

    private long bytesSent = 0L;
    private long bytesReceived = 0L;
    /**
     * Both sizes start at -1 so that an unset size can be told apart from a real size of zero.
     */
    private long totalBytes = -1;
    private long contentLength = -1L;

    @Override public long getBytesSent() {
        return bytesSent;
    }

    @Override public long getBytesReceived() {
        return bytesReceived;
    }

    @Override public long getTotalBytes() {
        return totalBytes;
    }

    @Override public long getContentLength() {
        return contentLength;
    }

    @Override public void setBytesSent(long val) {
        bytesSent = val;
    }

    @Override public void setBytesReceived(long val) {
        bytesReceived = val;
    }

    @Override public void setTotalBytes(long val) {
        totalBytes = val;
    }

    @Override public void setContentLength(long val) {
        contentLength = val;
    }

}
