// Stand-in for the portal (https://portal.example/web/getConfig): hands a data-file account the IM and legacy web servers' addresses.
package standin.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The portal's one endpoint, a form post naming the account: a known account gets the stand-ins'
 * IM address (tcpServerip) and legacy web address (webUrl) as "host,port,x", its IM login id
 * ("eid:uid") and name; an unknown one the portal's error status.
 */
final class PortalArea implements AppServer.Area {
    static final int STATUS_UNKNOWN_ACCOUNT = 1001;
    private final Data data;
    private final StandIns standIns;

    PortalArea(Data data, StandIns standIns) {
        this.data = data;
        this.standIns = standIns;
    }

    @Override
    public AppServer.Reply answer(AppServer.Request request) throws IOException {
        if (!request.path.endsWith("/web/getConfig")) {
            return null;
        }
        String name = request.param("userName") == null ? "" : request.param("userName").trim();
        JsonObject account = data.find("accounts", "account", name);
        if (account == null) {
            return AppServer.Reply.legacyError(STATUS_UNKNOWN_ACCOUNT, "账号不存在");
        }
        JsonObject config = new JsonObject();
        config.add("tcpServerip", one(standIns.imAddress()));
        config.add("webUrl", one(standIns.webAddress()));
        config.addProperty("userName", name);
        config.addProperty("imLoginId", Data.text(account, "eid") + ":" + Data.text(account, "uid"));
        config.addProperty("fileWdownloadUrl", "files.example");
        config.addProperty("likeVersion", Data.text(account, "likeVersion"));
        return AppServer.Reply.legacy(config);
    }

    private static JsonArray one(String address) {
        JsonArray addresses = new JsonArray();
        addresses.add(address);
        return addresses;
    }
}
