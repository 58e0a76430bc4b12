/*
 * Turns transfer samples into a throughput estimate. Samples whose time spans overlap are merged
 * into one window and measured together, while a disjoint sample starts a new window. Each
 * window's speed feeds MovingAverage, and a merge undoes the window's previous update so each
 * window counts once.
 */
package com.baidu.ultranet.analyst;

import com.baidu.ultranet.Log;

import java.util.ArrayList;
import java.util.List;

public final class SpeedAnalyzer {
  private final List<TransferSample> samples;
  private long windowStart;
  private long windowEnd;
  private MovingAverage movingAverage;
  {
    this.movingAverage = new MovingAverage();
    this.samples = new ArrayList<>();
    // The initial window runs from -2 s to -1 s in nanoseconds, which lies before any sample timed
    // by elapsedNanos, so such a first sample opens a new window.
    this.windowStart = - 2000 * 1000000L;
    this.windowEnd = - 1000 * 1000000L;    
  }
  public final void addSample(TransferSample sample) {
    if (sample == null || sample.getDuration() <= 0 || sample.bytes <= 1500) {
      return;
    }
    long bytes;
    long duration;
    if (this.windowEnd < sample.startTime || this.windowStart > sample.endTime) {
      this.samples.clear();
      this.samples.add(sample);
      long startTime = sample.startTime;
      this.windowStart = startTime;
      bytes = sample.bytes;
      duration = sample.getDuration();
      this.windowEnd = sample.endTime;
    } else {
      // Overlapping transfers are merged into one window; the previous estimate is replaced
      this.samples.add(sample);
      this.movingAverage.undo();
      bytes = 0;
      for (TransferSample item : this.samples) {
        if (item.startTime < this.windowStart)
          this.windowStart = item.startTime;
        if (item.endTime > this.windowEnd)
          this.windowEnd = item.endTime;
        bytes += item.bytes;
      }
      // Example: a window of 0-1000 ms holding 100,000 bytes, plus a 50,000-byte sample at
      // 500-1500 ms, gives 150,000 bytes over 1500 ms, which is 100 KB/s.
      duration = this.windowEnd - this.windowStart;
    }
    double speed;
    if (bytes <= 0 || duration <= 0) {
      speed = -1;
    } else {
      // Converts nanoseconds to bytes per millisecond, which is logged as KB/s: 2,000,000 bytes
      // over 1,000,000,000 ns gives 2000.
      speed = (double) bytes * 1000 * 1000 / duration;
    }
    if (speed > 0) {
      this.movingAverage.update(speed);
    }
    if (Log.isLoggable(android.util.Log.DEBUG)) {
      Log.d("ultranet_analyst_speed", "duration: " + duration / 1E06 + "ms, " +
              "size: " + sample.bytes + "bytes, " +
              "speed: " + speed + "KB/s, " +
              "avg: " + this.movingAverage.getValue() + "KB/s");
    }
  }
  public final void reset() {
    this.movingAverage = new MovingAverage();
    this.samples.clear();
    this.windowStart = - 2 * 1000 * 1000000L;
    this.windowEnd = - 1000 * 1000000L;
  }
}
