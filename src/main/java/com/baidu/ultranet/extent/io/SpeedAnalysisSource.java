/*
 * Measures one download. The first read stamps a start time. A read that hits end of stream (-1)
 * fills in the byte total from CountSource and an end time, then hands the sample to the
 * configured monitor.
 */
package com.baidu.ultranet.extent.io;

import com.baidu.ultranet.analyst.TransferSample;
import com.baidu.ultranet.service.ServiceHolder;

import java.io.IOException;

import okio.Buffer;
import okio.Source;

public class SpeedAnalysisSource extends CountSource {

  private TransferSample sample;

  public SpeedAnalysisSource(Source delegate) {
    super(delegate);
  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {
    if (sample == null) {
      sample = new TransferSample();
      sample.startTime = TransferSample.elapsedNanos();
    }

    long r = super.read(sink, byteCount);
    // Any non-negative result, including 0, is a normal read and reports nothing.
    if (r >= 0) {
      return r;
    }

    if (sample == null) {
      return r;
    }

    sample.bytes = getByteCount();
    sample.endTime = TransferSample.elapsedNanos();
    ServiceHolder holder = ServiceHolder.getInstance();
    // With no ServiceHolder instance the sample is dropped.
    if (holder != null) {
      holder.getConfig().getMonitor().reportSample(sample);
    }

    return r;
  }
}
