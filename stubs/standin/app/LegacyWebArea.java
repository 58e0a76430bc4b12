// Stand-in for the legacy web server's endpoints (form posts and *.action paths at the portal's webUrl, file upload and download).
package standin.app;

import java.io.IOException;

/** Answers its endpoints from the data file's state. */
final class LegacyWebArea implements AppServer.Area {
    private final Data data;

    LegacyWebArea(Data data) {
        this.data = data;
    }

    @Override
    public AppServer.Reply answer(AppServer.Request request) throws IOException {
        return null;
    }
}
