// The app's okio helper a_2 (it stands in okio's package): a Source that reads a response body from a RemoteSource chunk by chunk through BundleReader.
package okio;

import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.bridge.BundleReader;

import java.io.IOException;

public final class a_2 {

    private a_2() {
    }

    public static Source a(final RemoteSource remote, final BundleReader.ReadCallback callback) {
        return new Source() {
            private final byte[] chunk = new byte[8192];
            private boolean exhausted;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                if (exhausted || remote == null) {
                    return -1;
                }
                int want = (int) Math.min(byteCount, chunk.length);
                int read = BundleReader.readFromRemote(remote, chunk, 0, want, callback);
                if (read <= 0) {
                    exhausted = true;
                    return -1;
                }
                sink.write(chunk, 0, read);
                if (read < want) {
                    exhausted = true;
                }
                return read;
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() {
                exhausted = true;
            }
        };
    }
}
