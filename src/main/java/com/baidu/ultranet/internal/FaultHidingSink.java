/*
 * Wraps a sink so that the first IOException from write, flush or close goes to onException
 * instead of being thrown. After that the sink goes quiet: writes discard their bytes, and flush
 * and close do nothing, so onException runs at most once.
 */
package com.baidu.ultranet.internal;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

class FaultHidingSink extends ForwardingSink {
  private boolean failed;

  public FaultHidingSink(Sink delegate) {
    super(delegate);
  }

  @Override public void write(Buffer source, long byteCount) throws IOException {
    if (failed) {
      // Skipping still removes the bytes from source, as a sink write must, even though nothing
      // reaches the delegate.
      source.skip(byteCount);
      return;
    }
    try {
      super.write(source, byteCount);
    } catch (IOException e) {
      failed = true;
      onException(e);
    }
  }

  @Override public void flush() throws IOException {
    if (failed) return;
    try {
      super.flush();
    } catch (IOException e) {
      failed = true;
      onException(e);
    }
  }

  @Override public void close() throws IOException {
    if (failed) return;
    try {
      super.close();
    } catch (IOException e) {
      failed = true;
      onException(e);
    }
  }

  protected void onException(IOException e) {
  }
}
