// Stand-in for the IM server (the com.baidu.blink protocol over TCP), on 127.0.0.1.
package standin.im;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import standin.app.Data;

/** Listens on 127.0.0.1 for the app's IM connection. */
public class ImServer implements AutoCloseable {
    private final Data data;
    private ServerSocket socket;

    public ImServer(Data data) {
        this.data = data;
    }

    public ImServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
