/*
 * Wraps a native Brotli decoder: the static initializer loads the "brotli" library and confirms it
 * with sok(), and each instance sets up decoder state in its constructor. If loading fails, every
 * method skips the native call, so decompress returns -1, getResult 0, and close does nothing.
 */
package com.baidu.ultranet.extent.brotli;

public class Brotli {
  private static final boolean loaded;

  static {
    boolean isLoaded;
    try {
      System.loadLibrary("brotli");
      isLoaded = sok();
    } catch (Throwable t) {
      t.printStackTrace();
      isLoaded = false;
    }

    loaded = isLoaded;
  }

  public synchronized static Brotli create() {
    return new Brotli();
  }

  private Brotli() {
    if (loaded) {
      doInit();
    }
  }

  int decompress(byte[] data, int offset, byte[] output, int length) {
    if (loaded) {
      return doDecompress(data, offset, output, length);
    } else {
      return -1;
    }
  }

  public void close() {
    if (loaded) {
      doClose();
    }
  }

  public int getResult() {
    if (loaded) {
      return doResult();
    } else {
      return 0;
    }
  }

  private native void doInit();

  private native void doClose();

  private native int doResult();

  private native int doDecompress(byte[] data, int offset, byte[] output, int length);

  private static native boolean sok();
}
