// Stand-in for the gateway's mine and account endpoints (business card, notices, message centre, system messages, rebate bills, centre numbers, WeChat binding, notification settings, account details and edits).
package standin.app;

import java.io.IOException;

/** Answers its endpoints from the data file's state. */
final class MineArea implements AppServer.Area {
    private final Data data;

    MineArea(Data data) {
        this.data = data;
    }

    @Override
    public AppServer.Reply answer(AppServer.Request request) throws IOException {
        return null;
    }
}
