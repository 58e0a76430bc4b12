// Stand-in for the gateway's other endpoints (schedules, home and workbench, mine and account, market, push, config).
package standin.app;

import java.io.IOException;

/** Answers its endpoints from the data file's state. */
final class OfficeArea implements AppServer.Area {
    private final Data data;

    OfficeArea(Data data) {
        this.data = data;
    }

    @Override
    public AppServer.Reply answer(AppServer.Request request) throws IOException {
        return null;
    }
}
