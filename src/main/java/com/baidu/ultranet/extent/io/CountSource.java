/*
 * Forwards reads to a delegate source and keeps a running total of the bytes actually read.
 */
package com.baidu.ultranet.extent.io;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class CountSource extends ForwardingSource {
  private long byteCount;

  public CountSource(Source delegate) {
    super(delegate);
  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {
    long read = super.read(sink, byteCount);
    // End of stream returns -1, which would otherwise lower the total, and a read of 0 adds
    // nothing either way.
    if (read > 0) {
      this.byteCount += read;
    }

    return read;
  }

  public long getByteCount() {
    return byteCount;
  }
}
