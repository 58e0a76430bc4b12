/*
 * Records one transfer's byte count and its start and end timestamps. elapsedNanos gives
 * nanoseconds on the boot clock, the unit SpeedAnalyzer assumes for these times.
 */
package com.baidu.ultranet.analyst;

import android.os.Build;
import android.os.SystemClock;

public final class TransferSample {
  public long startTime;
  public long endTime;
  public long bytes;
  public final long getDuration() {
    return this.endTime - this.startTime;
  }
  public static long elapsedNanos() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      try {
        return SystemClock.elapsedRealtimeNanos();
      } catch (Throwable t) {
        // Falls back to the millisecond clock scaled to nanoseconds if the nanosecond call fails.
        return SystemClock.elapsedRealtime() * 1000000;
      }
    } else {
      return SystemClock.elapsedRealtime() * 1000000;
    }
  }
}
