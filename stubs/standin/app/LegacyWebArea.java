// Stand-in for the legacy web server (form posts and *.action paths at the portal's webUrl, file upload and download) and the monitor-config and URL-safety lookups.
package standin.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Answers its endpoints from the data file's state. Most are a list, save or delete on one table
 * (common words, leave messages, visitor cards, IP and visitor blocks), read from the form field
 * reqParam (JSON) or the plain form fields, and answered as {status, statusInfo, data}. Records
 * belong to the account the cookie USERID names (its eid's records for the shared ones). Files
 * uploaded to upload/{name}/... are kept in the files table and given back by download/{name}/...
 * and by https://files.example/{name}/{token}. The monitor's config (rcc.config.example) and the
 * URL safety lookup (lookup.api.bsb.example) answer from their tables too.
 */
final class LegacyWebArea implements AppServer.Area {
    private static final String FILE_HOST = "files.example";
    private final Data data;

    LegacyWebArea(Data data) {
        this.data = data;
    }

    @Override
    public AppServer.Reply answer(AppServer.Request request) throws IOException {
        if (FILE_HOST.equals(request.host)) {
            return file(request.path.split("/")[1]);
        }
        if ("rcc.config.example".equals(request.host)) {
            JsonObject config = data.find("monitorConfigs", "versionId", request.param("versionId"));
            return config == null ? AppServer.Reply.legacyError(404, "没有该版本的配置") : AppServer.Reply.legacy(config);
        }
        if ("lookup.api.bsb.example".equals(request.host)) {
            String url = request.param("url") == null ? "" : request.param("url");
            List<JsonObject> listed = data.select("urlSafety", row -> url.contains(Data.text(row, "url")));
            JsonObject result = listed.isEmpty() ? new JsonObject() : listed.get(0).deepCopy();
            result.addProperty("url", url);
            JsonObject answer = new JsonObject();
            answer.add("result", array(java.util.Collections.singletonList(result)));
            return AppServer.Reply.json(answer);
        }
        if (!request.isLegacy() && !"/user/query.action".equals(request.path)) {
            return null;
        }
        String path = request.path.replaceFirst("^/", "");
        JsonObject account = account(request);
        String uid = Data.text(account, "uid");
        String eid = Data.text(account, "eid");
        JsonObject param = reqParam(request);
        Predicate<JsonObject> mine = row -> uid.equals(Data.text(row, "subUserId"));
        Predicate<JsonObject> ours = row -> eid.equals(Data.text(row, "userId"));
        switch (path) {
            case "commonWords/getList.action":
            case "mobile/commonWordsList.action": {
                JsonArray categories = new JsonArray();
                for (int category = 0; category < 2; category++) {
                    int one = category;
                    List<JsonObject> words = data.select("commonWords", row -> Data.text(row, "category").equals(String.valueOf(one))
                            && (one == 0 ? mine.test(row) : ours.test(row)));
                    JsonObject list = new JsonObject();
                    list.addProperty("category", category);
                    list.add("dataList", array(words));
                    categories.add(list);
                }
                return AppServer.Reply.legacy(path.startsWith("mobile/") ? categories.get(0) : categories);
            }
            case "mobile/manageCommonWords.action": {
                int op = param.has("op") ? param.get("op").getAsInt() : -1;
                if (op == 2) {
                    return done(data.delete("commonWords", "id", Data.text(param, "id")));
                }
                JsonObject word = new JsonObject();
                word.addProperty("poorContent", Data.text(param, "content"));
                word.addProperty("richContent", Data.text(param, "content"));
                if (op == 1) {
                    return done(data.update("commonWords", "id", Data.text(param, "id"), word) != null);
                }
                return saveWord(word, account, "1", "0");
            }
            case "commonWords/save.action": {
                JsonObject word = param.deepCopy();
                if (param.has("id")) {
                    return done(data.update("commonWords", "id", Data.text(param, "id"), word) != null);
                }
                return saveWord(word, account, Data.text(param, "type"), Data.text(param, "category"));
            }
            case "commonWords/delete.action":
                return deleteAll("commonWords", "id", Data.text(param, "ids"));
            case "mobileBook/list.action": {
                int dispose = param.has("dispose") ? param.get("dispose").getAsInt() : -1;
                List<JsonObject> rows = data.select("leaveMessages", row -> ours.test(row) && inSites(param, row)
                        && (dispose == -1 || Data.text(row, "dispose").equals(String.valueOf(dispose))));
                rows.sort((a, b) -> Data.text(b, "timeSave").compareTo(Data.text(a, "timeSave")));
                JsonObject page = param.has("pageInfo") ? param.getAsJsonObject("pageInfo") : new JsonObject();
                int number = page.has("page") ? page.get("page").getAsInt() + 1 : 1;
                int size = page.has("size") ? page.get("size").getAsInt() : 20;
                JsonObject list = new JsonObject();
                list.addProperty("isMore", number * size < rows.size() ? 1 : 0);
                list.add("msgList", array(Data.page(rows, number, size)));
                return AppServer.Reply.legacy(list);
            }
            case "mobileBook/count.action": {
                JsonObject count = new JsonObject();
                count.addProperty("msgCount", data.select("leaveMessages", row -> ours.test(row) && inSites(param, row)
                        && "0".equals(Data.text(row, "dispose"))).size());
                return AppServer.Reply.legacy(count);
            }
            case "mobileBook/mark.action":
                return done(data.update("leaveMessages", "msgId", Data.text(param, "msgId"), disposed(param.get("dispose"), account)) != null);
            case "mobileBook/delete.action":
                return done(data.delete("leaveMessages", "msgId", Data.text(param, "msgId")));
            case "bookmanage/bookBatchDispose.action":
                synchronized (data) {
                    for (JsonObject row : data.select("leaveMessages", row -> ours.test(row) && "0".equals(Data.text(row, "dispose")))) {
                        data.update("leaveMessages", "msgId", Data.text(row, "msgId"), disposed(new com.google.gson.JsonPrimitive(1), account));
                    }
                }
                return done(true);
            case "card/queryList.action": {
                String site = Data.text(param, "siteId");
                List<JsonObject> rows = data.select("visitorCards", row -> ours.test(row)
                        && (site.isEmpty() || site.equals("-1") || java.util.Arrays.asList(site.split(",")).contains(Data.text(row, "siteId"))));
                JsonObject page = param.has("page") ? param.getAsJsonObject("page") : new JsonObject();
                return AppServer.Reply.legacy(counted(Data.page(rows, page.has("page") ? page.get("page").getAsInt() : 1,
                        page.has("size") ? page.get("size").getAsInt() : 20), rows.size()));
            }
            case "card/edit.action": {
                JsonObject card = param.has("card") ? param.getAsJsonObject("card").deepCopy() : new JsonObject();
                card.addProperty("bid", Data.text(param, "bid"));
                card.addProperty("siteId", Data.text(param, "siteId"));
                card.addProperty("lstUpdateTime", now());
                if (data.update("visitorCards", "bid", Data.text(param, "bid"), card) == null) {
                    card.addProperty("userId", eid);
                    card.addProperty("createUser", Data.text(account, "name"));
                    card.addProperty("createTime", now());
                    insert("visitorCards", "bid", card);
                }
                return done(true);
            }
            case "bookmanage/getSiteList.action":
            case "mobile/allSites.action":
            case "siteManage/allSites.action":
            case "siteReceiveManage/sites.action": {
                JsonArray sites = new JsonArray();
                for (JsonObject site : data.select("webSites", ours)) {
                    JsonObject one = site.deepCopy();
                    one.addProperty("text", Data.text(site, "url"));
                    one.addProperty("value", Data.text(site, "siteId"));
                    sites.add(one);
                }
                return named(path.startsWith("bookmanage") ? "siteInfoList" : "sites", sites);
            }
            case "mobile/getReport.action":
            case "mobileCount/getReport.action":
            case "mobileRank/getReport.action":
                return AppServer.Reply.legacy(report(param, ours));
            case "ipBlock/queryList.action":
                return AppServer.Reply.legacy(counted(data.select("ipBlocks", ours), -1));
            case "ipBlock/delIps.action":
                return deleteAll("ipBlocks", "id", request.param("reqParam.ids"));
            case "visitorBlock/visitorList.action":
                return AppServer.Reply.legacy(counted(data.select("visitorBlocks", ours), -1));
            case "visitorBlock/unBlocks.action":
                return deleteAll("visitorBlocks", "id", request.param("blockIds"));
            case "visitorBlock/block.action":
                return block(request, account);
            case "client/getMobileConfig.action":
                return AppServer.Reply.legacy(settings(uid));
            case "clientinfo/edit.action": {
                JsonObject settings = settings(uid);
                String field = SWITCHES[Math.max(0, Math.min(SWITCHES.length - 1, param.get("type").getAsInt()))];
                if (field.isEmpty()) {
                    return AppServer.Reply.legacyError(1, "未知设置 " + param.get("type"));
                }
                int type = param.get("type").getAsInt();
                settings.addProperty(field, param.has("data") ? Data.text(param, "data") : Data.text(param, "openSound"));
                if (type <= 3 && param.has("openSound")) {
                    settings.addProperty(field + "Open", Data.text(param, "openSound"));
                }
                return done(true);
            }
            case "client/events.action": {
                JsonObject events = settings(uid).deepCopy();
                events.addProperty("userId", Long.parseLong(eid));
                events.addProperty("subUserId", Long.parseLong(uid));
                events.addProperty("loginStatus", data.select("clientLogins", mine).isEmpty() ? 0 : 1);
                return AppServer.Reply.legacy(events);
            }
            case "user/queryCurrentLoginInfo.action": {
                JsonArray terminals = new JsonArray();
                data.select("clientLogins", mine).forEach(row -> terminals.add(row.get("terminal")));
                return AppServer.Reply.legacy(terminals);
            }
            case "user/query.action": {
                JsonArray users = new JsonArray();
                for (JsonObject one : data.select("accounts", row -> eid.equals(Data.text(row, "eid")))) {
                    JsonObject user = new JsonObject();
                    user.addProperty("userId", Data.text(one, "uid"));
                    user.addProperty("userName", Data.text(one, "account"));
                    user.addProperty("nickName", Data.text(one, "nickname"));
                    user.addProperty("isMain", one == data.table("accounts").get(0));
                    users.add(user);
                }
                return named("dataList", users);
            }
            case "autoReply/commonAutoReplyInfoList.action": {
                JsonArray replies = new JsonArray();
                for (JsonObject reply : data.select("autoReplies", ours)) {
                    JsonObject words = new JsonObject();
                    words.addProperty("content", Data.text(reply, "content"));
                    JsonObject one = reply.deepCopy();
                    one.addProperty("welcomeWords", "<p>" + words + "</p>");
                    replies.add(one);
                }
                return named("dataList", replies);
            }
            case "styleManage/queryStyles.action": {
                return named("dataList", array(data.select("inviteStyles", ours)));
            }
            case "styleManage/findStyleContent.action": {
                JsonObject style = data.find("inviteStyles", "styleId", String.valueOf(param.get("styleId").getAsInt()));
                return style == null ? AppServer.Reply.legacyError(1, "样式不存在") : AppServer.Reply.legacy(style);
            }
            case "styleManage/updateStyle.action": {
                JsonObject content = new JsonObject();
                content.addProperty("styleContent", Data.text(param, "inviteSetting"));
                JsonObject style = data.update("inviteStyles", "styleId", Data.text(param, "styleId"), content);
                return style == null ? AppServer.Reply.legacyError(1, "样式不存在") : AppServer.Reply.legacy(style);
            }
            case "mobile/addSuggest.action":
            case "suggest/addContentSuggest.action": {
                JsonObject feedback = param.size() > 0 ? param.deepCopy() : form(request);
                feedback.addProperty("subUserId", uid);
                feedback.addProperty("time", now());
                insert("feedbacks", "id", feedback);
                return done(true);
            }
            case "content/check.action": {
                String content = request.param("content") == null ? "" : request.param("content");
                JsonObject risk = new JsonObject();
                risk.addProperty("riskType", 0);
                risk.addProperty("riskResult", 0);
                for (JsonObject word : data.select("forbiddenWords", row -> content.contains(Data.text(row, "word")))) {
                    risk.add("riskType", word.get("riskType"));
                    risk.add("riskResult", word.get("riskResult"));
                }
                return AppServer.Reply.legacy(risk);
            }
            case "csrf/query.action": {
                JsonObject token = new JsonObject();
                token.addProperty("subUserId", uid);
                token.addProperty("csrfToken", "csrf-" + data.newId());
                insert("csrfTokens", "id", token);
                return AppServer.Reply.legacy(token);
            }
            case "visitor/vstInfo.action": {
                JsonObject visitor = data.find("webVisitors", "bid", request.param("v"));
                JsonObject online = data.find("imVisitors", "bid", request.param("v"));
                if (visitor == null && online != null) {
                    // A visitor only the IM server knows: the detail is its IM record's visit.
                    visitor = new JsonObject();
                    visitor.add("basicInfo", fields(online, "eid", "bid", "siteId", "name"));
                    visitor.add("currentVisitInfo", fields(online, "ip", "ipArea", "fromUrl", "keyWord", "visitTime"));
                }
                JsonArray found = new JsonArray();
                if (visitor != null) {
                    JsonObject info = new JsonObject();
                    info.add("vstInfo", visitor);
                    found.add(info);
                }
                return AppServer.Reply.legacy(found);
            }
            case "visitor/leavedList.action": {
                return named("visitor", array(data.select("webVisitors", row -> ours.test(row) && row.has("leavedInfo"))));
            }
            default:
                if (path.startsWith("upload/")) {
                    JsonObject file = new JsonObject();
                    file.addProperty("name", path.split("/")[1]);
                    file.addProperty("content", Base64.getEncoder().encodeToString(upload(request)));
                    data.delete("files", "name", Data.text(file, "name"));
                    insert("files", "id", file);
                    return done(true);
                }
                return path.startsWith("download/") ? file(path.split("/")[1]) : null;
        }
    }

    /**
     * clientinfo/edit.action's types (SetPushSwitchRequest's EditType) and the setting each one
     * changes; for the three sounds (types 1-3) openSound is their push switch ("...SoundOpen").
     */
    private static final String[] SWITCHES = {"", "contentSound", "notifySound", "talkSound", "contentShock",
            "notifyShock", "talkShock", "appNotify", "", "", "", "newGuestBookSoundOpen", "", "vstTransferSoundOpen", ""};

    /** The account the cookie's USERID names ("uid" or "eid:uid"), else the data file's first. */
    private JsonObject account(AppServer.Request request) {
        String cookie = request.headers.getFirst("Cookie");
        if (cookie != null && cookie.contains("USERID=")) {
            String id = cookie.substring(cookie.indexOf("USERID=") + 7).split(";")[0];
            JsonObject account = data.find("accounts", "uid", id.substring(id.lastIndexOf(':') + 1));
            if (account != null) {
                return account;
            }
        }
        return data.table("accounts").get(0).getAsJsonObject();
    }

    /** The form field reqParam as JSON, else the form's "reqParam.x" fields. */
    private static JsonObject reqParam(AppServer.Request request) {
        String text = request.param("reqParam");
        if (text != null) {
            JsonElement parsed = JsonParser.parseString(text);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        JsonObject param = new JsonObject();
        request.form.forEach((name, value) -> {
            if (name.startsWith("reqParam.") && !name.substring(9).contains(".")) {
                param.addProperty(name.substring(9), value);
            }
        });
        return param;
    }

    private static JsonObject form(AppServer.Request request) {
        JsonObject fields = new JsonObject();
        request.form.forEach(fields::addProperty);
        return fields;
    }

    private AppServer.Reply saveWord(JsonObject word, JsonObject account, String type, String category) {
        word.addProperty("userId", Data.text(account, "eid"));
        word.addProperty("subUserId", Data.text(account, "uid"));
        word.addProperty("type", type);
        word.addProperty("category", category.isEmpty() ? "0" : category);
        word.addProperty("sortNumber", data.table("commonWords").size() + 1);
        if (!word.has("parentId")) {
            word.addProperty("parentId", "0");
        }
        return AppServer.Reply.legacy(insert("commonWords", "id", word));
    }

    /** Deletes the records with the comma-separated ids; an error when one of them is none. */
    private AppServer.Reply deleteAll(String table, String idField, String ids) {
        boolean all = ids != null && !ids.isEmpty();
        synchronized (data) {
            for (String id : all ? ids.split(",") : new String[0]) {
                all &= data.delete(table, idField, id.trim());
            }
        }
        return done(all);
    }

    /** A record of those fields of another. */
    private static JsonObject fields(JsonObject record, String... names) {
        JsonObject picked = new JsonObject();
        for (String name : names) {
            picked.add(name, record.get(name));
        }
        return picked;
    }

    /** The legacy answer whose data is one named list. */
    private static AppServer.Reply named(String field, JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.add(field, rows);
        return AppServer.Reply.legacy(answer);
    }

    /**
     * Adds a record with the next id of its table (one above the largest there): the app reads
     * these ids as ints, which the data file's other, larger numbers would overflow.
     */
    private JsonObject insert(String table, String idField, JsonObject record) {
        synchronized (data) {
            long largest = 0;
            for (JsonObject row : data.select(table, row -> true)) {
                largest = Math.max(largest, Data.text(row, idField).matches("\\d{1,9}") ? Long.parseLong(Data.text(row, idField)) : 0);
            }
            if (!record.has(idField)) {
                record.addProperty(idField, String.valueOf(largest + 1));
            }
            return data.insert(table, idField, record);
        }
    }

    private static AppServer.Reply done(boolean found) {
        return found ? AppServer.Reply.legacy(null) : AppServer.Reply.legacyError(1, "记录不存在");
    }

    private static JsonObject disposed(JsonElement dispose, JsonObject account) {
        JsonObject fields = new JsonObject();
        fields.addProperty("dispose", dispose == null ? "1" : dispose.getAsString());
        fields.addProperty("disposeName", Data.text(account, "name"));
        return fields;
    }

    /** Whether the record's site is one of the request's siteIds (-1 or none: all). */
    private static boolean inSites(JsonObject param, JsonObject row) {
        JsonArray sites = param.has("siteIds") ? param.getAsJsonArray("siteIds") : new JsonArray();
        for (JsonElement site : sites) {
            if (site.getAsString().equals("-1") || site.getAsString().equals(Data.text(row, "siteId"))) {
                return true;
            }
        }
        return sites.isEmpty();
    }

    private static JsonObject counted(List<JsonObject> rows, int count) {
        JsonObject list = new JsonObject();
        list.addProperty("curPage", 1);
        list.addProperty("count", count < 0 ? rows.size() : count);
        list.add("dataList", array(rows));
        return list;
    }

    /**
     * A site's (or, for siteId -1, all sites') report of one type: the reportStats rows' counts
     * added up, the leave messages counted, the areas and keywords as shares of the visits.
     */
    private JsonObject report(JsonObject param, Predicate<JsonObject> ours) {
        String site = Data.text(param, "siteId");
        String type = Data.text(param, "reportType");
        Predicate<JsonObject> chosen = row -> ours.test(row) && (site.isEmpty() || "-1".equals(site) || site.equals(Data.text(row, "siteId")));
        long pv = 0;
        long uv = 0;
        long chats = 0;
        java.util.Map<String, Long> areas = new java.util.LinkedHashMap<>();
        java.util.Map<String, Long> keywords = new java.util.LinkedHashMap<>();
        for (JsonObject row : data.select("reportStats", r -> chosen.test(r) && type.equals(Data.text(r, "reportType")))) {
            pv += row.get("pv").getAsLong();
            uv += row.get("uv").getAsLong();
            chats += row.get("chats").getAsLong();
            areas.merge(Data.text(row, "area"), row.get("uv").getAsLong(), Long::sum);
            keywords.merge(Data.text(row, "keyword"), row.get("uv").getAsLong(), Long::sum);
        }
        JsonObject report = new JsonObject();
        report.addProperty("pvCount", String.valueOf(pv));
        report.addProperty("uvCount", String.valueOf(uv));
        report.addProperty("chatCount", String.valueOf(chats));
        report.addProperty("bookCount", String.valueOf(data.select("leaveMessages", chosen).size()));
        report.add("areaDetail", shares(areas, uv));
        report.add("keyWordDetail", shares(keywords, uv));
        return report;
    }

    private static JsonArray shares(java.util.Map<String, Long> counts, long total) {
        JsonArray shares = new JsonArray();
        counts.forEach((name, count) -> {
            JsonObject share = new JsonObject();
            share.addProperty("name", name);
            share.addProperty("percent", String.format(java.util.Locale.ROOT, "%.1f%%", total == 0 ? 0 : 100.0 * count / total));
            shares.add(share);
        });
        return shares;
    }

    /** Blocks a visitor (bid) and, when the request names one, its IP. */
    private AppServer.Reply block(AppServer.Request request, JsonObject account) {
        String bid = request.param("bid");
        String ip = request.param("ip");
        if (bid == null && ip == null) {
            return AppServer.Reply.legacyError(1, "缺少访客");
        }
        if (bid != null) {
            JsonObject block = new JsonObject();
            block.addProperty("bid", bid);
            block.addProperty("siteId", request.param("siteId") == null ? "0" : request.param("siteId"));
            block.addProperty("userId", Data.text(account, "eid"));
            block.addProperty("subUserId", Data.text(account, "uid"));
            block.addProperty("waiter", Data.text(account, "name"));
            block.addProperty("blockTime", now());
            block.addProperty("gmtCreate", now());
            block.addProperty("blockCause", "客服屏蔽");
            JsonObject site = data.find("webSites", "siteId", Data.text(block, "siteId"));
            block.addProperty("siteUrl", site == null ? "" : Data.text(site, "url"));
            insert("visitorBlocks", "id", block);
        }
        if (ip != null) {
            JsonObject block = new JsonObject();
            block.addProperty("ip", ip);
            block.addProperty("userId", Data.text(account, "eid"));
            block.addProperty("username", Data.text(account, "name"));
            block.addProperty("date", now());
            block.addProperty("cause", "客服屏蔽");
            insert("ipBlocks", "id", block);
        }
        return done(true);
    }

    /** The account's client settings, made from the data file's defaults row at the first read. */
    private JsonObject settings(String uid) {
        synchronized (data) {
            JsonObject settings = data.find("clientSettings", "subUserId", uid);
            if (settings == null) {
                settings = data.find("clientSettings", "subUserId", "default").deepCopy();
                settings.addProperty("subUserId", uid);
                insert("clientSettings", "id", settings);
            }
            return settings;
        }
    }

    /** The uploaded file's bytes: a multipart body's first part, else the whole body. */
    private static byte[] upload(AppServer.Request request) {
        String type = request.headers.getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return request.body;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        return body.substring(start, end < 0 ? body.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private AppServer.Reply file(String name) {
        JsonObject file = data.find("files", "name", name);
        if (file == null) {
            return new AppServer.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        return new AppServer.Reply(200, "application/octet-stream", Base64.getDecoder().decode(Data.text(file, "content")));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
