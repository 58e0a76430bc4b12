/*
 * Process-wide singleton that tracks Brotli outcomes. recordFailure counts failures atomically
 * and, once the count reaches three, switches UltraNetConfig off. The two mark methods each write
 * their flag to SharedPreferences at most once per process.
 */
package com.baidu.ultranet.extent.brotli;

import android.content.SharedPreferences;

import com.baidu.ultranet.UltraNetConfig;

import java.util.concurrent.atomic.AtomicInteger;

public class BrotliMonitor {
  private static final BrotliMonitor instance = new BrotliMonitor();

  public static BrotliMonitor getInstance() {
    return instance;
  }

  private transient boolean brotliEverReceived;
  private transient boolean unbrotliEverSuccess;

  private SharedPreferences prefs;
  private AtomicInteger failureCount = new AtomicInteger();

  public int recordFailure() {
    int cur = failureCount.incrementAndGet();
    // The test is >= rather than ==, so counts 3, 4, 5 and beyond each repeat the disable, and
    // nothing in this class lowers the counter.
    if (cur >= 3) {
      UltraNetConfig.setEnabled(false);
      UltraNetConfig.setDebug(false);
    }
    return cur;
  }

  public void markUnbrotliSuccess() {
    // The in-memory flag stops repeat preference writes after the first success in this process.
    if (unbrotliEverSuccess) {
      return;
    }

    unbrotliEverSuccess = true;
    prefs.edit().putBoolean("unbrotliEverSuccess1", unbrotliEverSuccess).apply();
  }

  public void markBrotliReceived() {
    if (brotliEverReceived) {
      return;
    }

    brotliEverReceived = true;
    prefs.edit().putBoolean("brotliEverReceived1", true).apply();
  }
}
