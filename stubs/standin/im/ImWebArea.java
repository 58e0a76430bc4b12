// Stand-in for the IM web endpoints on the gateway (/webim/cce/...: visitor list, recent chats, leads from visitors, logout).
package standin.im;

import java.io.IOException;

import standin.app.AppServer;
import standin.app.Data;

/** Answers the IM web endpoints from the same state as the IM server. */
public final class ImWebArea implements AppServer.Area {
    private final Data data;
    private final ImServer im;

    public ImWebArea(Data data, ImServer im) {
        this.data = data;
        this.im = im;
    }

    @Override
    public AppServer.Reply answer(AppServer.Request request) throws IOException {
        return null;
    }
}
