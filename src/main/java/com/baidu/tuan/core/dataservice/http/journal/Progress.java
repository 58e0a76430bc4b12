/*
 * Declares mutable counters for bytes sent and received, plus total and declared content sizes.
 */
package com.baidu.tuan.core.dataservice.http.journal;

public interface Progress {

    long getBytesSent();
    long getBytesReceived();
    long getTotalBytes();
    long getContentLength();
    void setBytesSent(long val);
    void setBytesReceived(long val);
    void setTotalBytes(long val);
    void setContentLength(long val);
}
