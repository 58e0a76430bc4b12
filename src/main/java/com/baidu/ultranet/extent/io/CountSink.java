/*
 * Forwards writes to a delegate sink and keeps a running total of the bytes written.
 */
package com.baidu.ultranet.extent.io;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class CountSink extends ForwardingSink {
  private long byteCount;

  public CountSink(Sink delegate) {
    super(delegate);
  }

  @Override public void write(Buffer source, long byteCount) throws IOException {
    super.write(source, byteCount);
    // The count is added only after the delegate write returns, so a write that throws is not
    // counted.
    this.byteCount += byteCount;
  }

  public long getByteCount() {
    return byteCount;
  }
}
