// Stand-in for the gateway's customer endpoints (leads and customers, follow-ups, close deals, groups, belongers, tags).
package standin.app;

import java.io.IOException;

/** Answers its endpoints from the data file's state. */
final class CustomerArea implements AppServer.Area {
    private final Data data;

    CustomerArea(Data data) {
        this.data = data;
    }

    @Override
    public AppServer.Reply answer(AppServer.Request request) throws IOException {
        return null;
    }
}
