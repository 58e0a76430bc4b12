/*
 * Decodes a Brotli-compressed okio Source as it is read. Each read asks the native decoder for its
 * last result. A result of 2 pulls up to byteCount compressed bytes from the delegate and feeds
 * them in, 1 and 3 call the decoder with no new input, and 0 or any other code throws
 * UnbrotliException. Decoded bytes land in a reused array and are then copied into sink.
 */
package com.baidu.ultranet.extent.brotli;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class BrotliSource extends ForwardingSource {
  private Brotli brotli = Brotli.create();
  private byte[]         buffer;

  public BrotliSource(Source delegate) {
    super(delegate);
  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {
    if (buffer == null || buffer.length < byteCount) {
      buffer = new byte[(int) byteCount];
    }

    int result = brotli.getResult();
    if (result == 2) {
      Buffer compressed = new Buffer();
      int bytesRead = (int) super.read(compressed, byteCount);
      // The delegate puts compressed bytes into a separate buffer, so sink only receives
      // decompressed bytes.
      byte[] input = compressed.readByteArray(bytesRead);
      return decompressChunk(input, bytesRead, sink, (int) byteCount);
    } else if (result == 3) {
      return decompressChunk(null, 0, sink, (int) byteCount);
    } else if (result == 1) {
      return decompressChunk(null, 0, sink, (int) byteCount);
    } else if (result == 0) {
      throw new UnbrotliException("BROTLI_DECODER_RESULT_ERROR ");
    } else {
      throw new UnbrotliException("UNKNOWN_BROTLI_DECODER_RESULT");
    }
  }

  private long decompressChunk(byte[] input, int length, Buffer sink, int byteCount) {
    // The decoder's count is returned unchanged, so a -1 from an unloaded library reaches callers
    // as okio's end-of-stream, and 0 writes nothing.
    int byteCountDecode = brotli.decompress(input, length, buffer, byteCount);
    if (byteCountDecode > 0) {
      sink.write(buffer, 0, byteCountDecode);
    }
    return byteCountDecode;
  }

  @Override public void close() throws IOException {
    super.close();
    brotli.close();
  }
}
