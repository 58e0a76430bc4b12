// Stand-in for the IM web endpoints on the gateway (/webim/cce/...: visitor list, recent chats, leads from visitors, logout).
package standin.im;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.app.AppServer;
import standin.app.Data;

/**
 * Answers the IM web endpoints from the same state as the IM server: the enterprise's visitors on
 * its sites grouped as the visitors tab reads them, an agent's recent chats with their unread
 * counts, a lead made from a visitor (kept in imLeads and shown on the visitor), and the logout,
 * which ends the agent's IM login.
 */
public final class ImWebArea implements AppServer.Area {
    private final Data data;
    private final ImServer im;

    public ImWebArea(Data data, ImServer im) {
        this.data = data;
        this.im = im;
    }

    @Override
    public AppServer.Reply answer(AppServer.Request request) throws IOException {
        switch (request.path) {
            case "/webim/cce/gocs/comlist/visitors":
                JsonObject sameEid = data.find("accounts", "eid", Data.text(request.json(), "eid"));
                return AppServer.Reply.gateway(visitors(Data.text(sameEid != null ? sameEid : agent(""), "eid")));
            case "/webim/cce/recentChat/list.action":
                String asked = request.param("reqParam");
                return recentChats(agent(asked == null ? "" : Data.text(JsonParser.parseString(asked).getAsJsonObject(), "userId")));
            case "/webim/cce/leads/addLeadsManual":
            case "/crm/web/generic/addNewPotCustFromVistor":
                return addLead(request.json().getAsJsonObject("vistorCustInfo"));
            case "/visitorTrans/listWaitor.action":
                String site = request.param("reqParam");
                return transferTargets(data.find("imSites", "siteId", site == null ? "" : Data.text(JsonParser.parseString(site).getAsJsonObject(), "siteId")));
            case "/crm/web/generic/webim/cce/client/logout.action":
                return logout(agent(Data.text(request.json(), "uid")));
            default:
                return null;
        }
    }

    /** The account whose IM uid this is (the app may send it as "eid:uid"); the data file's first one when none is. */
    private JsonObject agent(String uid) {
        JsonObject agent = data.find("accounts", "uid", uid.substring(uid.indexOf(':') + 1));
        return agent != null ? agent : data.table("accounts").get(0).getAsJsonObject();
    }

    private JsonObject visitors(String eid) {
        JsonObject groups = new JsonObject();
        for (String group : new String[]{"visiting", "talking", "receptionByOthers"}) {
            groups.add(group, new JsonArray());
        }
        for (JsonObject visitor : ImServer.onSite(data, eid)) {
            String group = visitor.get("stat").getAsInt() != ImServer.STAT_TALKING ? "visiting" : "talking";
            groups.getAsJsonArray(group).add(visitorEntry(visitor));
        }
        JsonObject answer = new JsonObject();
        answer.add("visitors", groups);
        return answer;
    }

    private JsonObject visitorEntry(JsonObject visitor) {
        JsonObject basic = new JsonObject();
        basic.addProperty("name", Data.text(visitor, "name"));
        basic.addProperty("nickname", Data.text(visitor, "name"));
        basic.addProperty("eid", Data.text(visitor, "eid"));
        basic.addProperty("vid", Data.text(visitor, "bid"));
        JsonObject visit = new JsonObject();
        for (String field : new String[]{"ip", "ipArea", "visitTime", "fromUrl", "keyWord"}) {
            visit.addProperty(field, Data.text(visitor, field));
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("sessionId", Data.text(visitor, "sessionId"));
        JsonArray peers = new JsonArray();
        if (!Data.text(visitor, "agent").isEmpty()) {
            JsonObject peer = new JsonObject();
            peer.addProperty("id", Data.text(visitor, "agent"));
            peer.addProperty("right", 0);
            peers.add(peer);
        }
        chat.add("peers", peers);
        JsonObject entry = new JsonObject();
        entry.addProperty("bid", Data.text(visitor, "bid"));
        entry.addProperty("siteId", visitor.get("siteId").getAsInt());
        entry.addProperty("status", visitor.get("stat").getAsInt());
        entry.addProperty("realStatus", realStatus(visitor));
        entry.add("basicInfo", basic);
        entry.add("currentVisitInfo", visit);
        entry.add("currentChatInfo", chat);
        if (visitor.has("leadsId")) {
            JsonObject leads = new JsonObject();
            leads.addProperty("leadsId", visitor.get("leadsId").getAsInt());
            entry.add("leadsInfo", leads);
        }
        return entry;
    }

    /** The agent's chats, newest first, one per session, with the unread count of the visitor's messages. */
    private AppServer.Reply recentChats(JsonObject agent) {
        String uid = Data.text(agent, "uid");
        Map<String, JsonObject> chats = new LinkedHashMap<>();
        List<JsonObject> messages = data.select("imMessages", m -> uid.equals(Data.text(m, "to")) || uid.equals(Data.text(m, "from")));
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i);
            String bid = Data.text(message, uid.equals(Data.text(message, "to")) ? "from" : "to");
            JsonObject chat = chats.computeIfAbsent(Data.text(message, "sessionId"), sid -> newChat(uid, bid, sid, message));
            if (uid.equals(Data.text(message, "to")) && !message.get("read").getAsBoolean()) {
                chat.addProperty("recentChatCount", chat.get("recentChatCount").getAsInt() + 1);
                chat.addProperty("showUnRead", true);
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        chats.values().forEach(list::add);
        answer.add("recentChatList", list);
        return AppServer.Reply.legacy(answer);
    }

    private JsonObject newChat(String uid, String bid, String sessionId, JsonObject last) {
        JsonObject visitor = data.find("imVisitors", "bid", bid);
        JsonObject chat = new JsonObject();
        chat.addProperty("bid", bid);
        chat.addProperty("chatKey", sessionId);
        chat.addProperty("siteId", visitor.get("siteId").getAsLong());
        chat.addProperty("userId", Long.parseLong(uid));
        chat.addProperty("gmtUpdate", Data.text(last, "time"));
        chat.addProperty("recentChatCount", 0);
        chat.addProperty("showUnRead", false);
        chat.addProperty("realStatus", realStatus(visitor));
        return chat;
    }

    /** Whether the visitor is on the site as the chat reads it: 0 there, 5 left. */
    private static int realStatus(JsonObject visitor) {
        return visitor.get("stat").getAsInt() == ImServer.STAT_LEAVE ? 5 : 0;
    }

    /** The agents of the site's enterprise, whom its visitors can be transferred to. */
    private AppServer.Reply transferTargets(JsonObject site) {
        if (site == null) {
            return AppServer.Reply.legacyError(404, "站点不存在");
        }
        JsonArray agents = new JsonArray();
        for (JsonObject account : data.select("accounts", a -> Data.text(a, "eid").equals(Data.text(site, "eid")))) {
            JsonObject agent = new JsonObject();
            agent.addProperty("userId", Data.text(account, "uid"));
            agent.addProperty("subUserId", "0");
            agent.addProperty("userName", Data.text(account, "nickname"));
            agent.addProperty("canTrans", "1");
            agent.addProperty("recePriv", "1");
            agents.add(agent);
        }
        JsonObject answer = new JsonObject();
        answer.add("transWaitorList", agents);
        return AppServer.Reply.legacy(answer);
    }

    /** A lead from a visitor's contact ways; the visitor carries its id from then on. */
    private AppServer.Reply addLead(JsonObject info) {
        JsonObject visitor = info == null ? null : data.find("imVisitors", "bid", Data.text(info, "bid"));
        if (visitor == null) {
            return AppServer.Reply.gatewayError(404, "访客不存在");
        }
        JsonObject lead = new JsonObject();
        lead.addProperty("bid", Data.text(visitor, "bid"));
        lead.addProperty("name", Data.text(visitor, "name"));
        lead.addProperty("sessionId", Data.text(info, "sessionid"));
        lead.addProperty("remark", Data.text(info, "remark"));
        lead.add("contactWays", info.get("contactWays"));
        data.insert("imLeads", "leadsId", lead);
        visitor.addProperty("leadsId", Data.text(lead, "leadsId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("potCustId", Long.parseLong(Data.text(lead, "leadsId")));
        answer.addProperty("status", 0);
        answer.addProperty("tip", "已转为潜在客户");
        return AppServer.Reply.gateway(answer);
    }

    private AppServer.Reply logout(JsonObject agent) {
        im.logout(Data.text(agent, "uid"));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("statusInfo", "ok");
        return AppServer.Reply.gateway(answer);
    }
}
