/*
 * Collects per-call diagnostics: a Timeline of phase timestamps, Traffic byte counters, the retry
 * count, addresses, host and extra headers. reset returns everything to its initial state, so one
 * instance can be reused for another call.
 */
package com.baidu.ultranet.extent.log;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Journal {
  private final Timeline timeline;
  private final Traffic traffic;

  private int             retryCount;
  private List<String>    addresses;
  private String          host;
  private Map<String, String> headers;

  public Journal() {
    timeline = new Timeline();
    traffic = new Traffic();
  }

  public final Timeline getTimeline() {
    return timeline;
  }

  public final Traffic getTraffic() {
    return traffic;
  }

  public final int getRetryCount() {
    return retryCount;
  }

  public final void setRetryCount(int count) {
    retryCount = count;
  }

  public final List<String> getAddresses() {
    return addresses;
  }

  public final void setAddresses(List<String> addresses) {
    // Null or empty input is ignored and any earlier list stays. Otherwise a copy is stored, so
    // later changes to the caller's list do not show here.
    if (addresses == null || addresses.isEmpty()) {
      return;
    }

    this.addresses = new ArrayList<>(addresses);
  }

  public final void setHost(String host) {
    // A null or empty host is ignored and the previous value stays.
    if (TextUtils.isEmpty(host)) {
      return;
    }

    this.host = host;
  }

  public final String getHost() {
    return host;
  }

  public final void putHeader(String k, String v) {
    // The map is created on first use, so getHeaders returns null until a header has been put, and
    // after that it returns the live map.
    if (headers == null) {
      headers = new HashMap<>();
    }
    headers.put(k, v);
  }

  public final Map<String, String> getHeaders() {
    return headers;
  }

  public final void reset() {
    timeline.reset();
    traffic.reset();

    retryCount = 0;
    addresses = null;
    host = null;
    headers = null;
  }
}
