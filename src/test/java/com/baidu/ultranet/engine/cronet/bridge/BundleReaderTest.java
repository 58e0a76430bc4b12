/*
 * Checks that BundleReader.asSource, fed a SourceReaderStub over a source that yields its data in
 * two reads, returns the whole body as one UTF-8 string.
 */
package com.baidu.ultranet.engine.cronet.bridge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;

@RunWith(RobolectricTestRunner.class)
public class BundleReaderTest {

    @Test
    public void bodyArrivingInPiecesIsReadWhole() throws Exception {
        // Hands out "hello" on the first read and " world" on the second.
        Source pieces = new Source() {
            private final String[] parts = {"hello", " world"};
            private int next;

            @Override
            public long read(Buffer sink, long byteCount) {
                // Once both parts have been handed out, -1 signals the end of the stream.
                if (next == parts.length) {
                    return -1;
                }
                String part = parts[next++];
                sink.writeUtf8(part);
                // Each part is ASCII, so its character count equals the number of bytes written to
                // the sink.
                return part.length();
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() {
            }
        };
        BundleReader.SourceReaderStub stub = new BundleReader.SourceReaderStub(Okio.buffer(pieces));

        // readUtf8 reads until -1, so getting "hello world" shows the two reads were joined in
        // order.
        assertEquals("hello world", Okio.buffer(BundleReader.asSource(stub, null)).readUtf8());
    }
}
