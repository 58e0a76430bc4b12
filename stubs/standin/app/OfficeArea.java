// Stand-in for the gateway's office endpoints (schedules, home and workbench, market, push, config, surveys, invite codes, speech, tracking).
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
