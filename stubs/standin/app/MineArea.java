// Stand-in for the gateway's mine and account endpoints (business card, notices, message centre, system messages, rebate bills, centre numbers, WeChat binding, notification settings, account details and edits).
package standin.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.nio.charset.StandardCharsets;

/**
 * Answers its endpoints from the data file's state: the account a request is for (its User-Info
 * header matched against accounts, else the first account) and its profile (card, role, sites,
 * WeChat binding), notices and their attachments, the account's messages, the company's rebate
 * bills and their invalid leads, the account's push switches. Writes change those records.
 * The password and phone changes need the app's encrypted session key, which only the real
 * service's private key reads: the key request is refused.
 */
final class MineArea implements AppServer.Area {
    static final int STATUS_REFUSED = 9001;
    private final Data data;

    MineArea(Data data) {
        this.data = data;
    }

    @Override
    public AppServer.Reply answer(AppServer.Request request) throws IOException {
        int generic = request.path.indexOf("/generic/");
        if (!"app.example".equals(request.host) || generic < 0) {
            return null;
        }
        String path = request.path.substring(generic + "/generic".length());
        JsonObject body = request.json();
        JsonObject account = account(data, request);
        String uid = Data.text(account, "uid");
        JsonObject profile = profile(uid);
        switch (path) {
            case "/smartCardManagement/user/card/getCardInfo":
                JsonObject card = new JsonObject();
                card.addProperty("name", Data.text(account, "name"));
                card.addProperty("phone", Data.text(account, "phone"));
                for (String field : Arrays.asList("position", "company", "avatarUrl", "realPersonAuth", "displayAuthLabel")) {
                    card.add(field, profile.get(field));
                }
                return AppServer.Reply.gateway(card);
            case "/SaaSaccountProvider4QueryAccount":
                return AppServer.Reply.gateway(detail(account, profile));
            case "/bizcrmsaasb/account/accountProvider4UpdateAccountInfoNew":
                JsonObject edit = body.getAsJsonObject("userAcsBo");
                String nickName = edit == null ? "" : Data.text(edit, "nickName").trim();
                if (nickName.isEmpty()) {
                    return AppServer.Reply.gatewayError(STATUS_REFUSED, "昵称不能为空");
                }
                account.addProperty("nickname", nickName);
                return AppServer.Reply.gateway(true);
            case "/acctmgt/accountapi/get/account/securityPublicKey":
                return AppServer.Reply.gatewayError(STATUS_REFUSED, "安全密钥获取失败");
            case "/acctmgt/accountapi/modify/account/password":
                // The passwords come encrypted with the session key; with none issued they can't match.
                if (!Data.text(account, "password").equals(Data.text(body, "originalPwd"))) {
                    return AppServer.Reply.gatewayError(STATUS_REFUSED, "原密码错误");
                }
                account.addProperty("password", Data.text(body, "modifyPwd"));
                return AppServer.Reply.gateway(true);
            case "/acctmgt/phonevalidateapi/verify/getPhoneCode":
                JsonObject code = new JsonObject();
                code.addProperty("uid", uid);
                code.addProperty("phone", new String(Base64.getMimeDecoder().decode(Data.text(body, "phoneNumber")), StandardCharsets.UTF_8));
                code.addProperty("code", String.format("%06d", Math.abs(data.newId().hashCode()) % 1000000));
                return AppServer.Reply.gateway(Data.text(data.insert("phoneCodes", "sessionId", code), "sessionId"));
            case "/acctmgt/accountapi/modify/account/secretPhone":
                JsonObject sent = data.find("phoneCodes", "sessionId", Data.text(body, "phoneSessionId"));
                if (sent == null || !uid.equals(Data.text(sent, "uid")) || !Data.text(sent, "code").equals(Data.text(body, "phoneCode"))) {
                    return AppServer.Reply.gatewayError(STATUS_REFUSED, "验证码错误");
                }
                account.addProperty("phone", Data.text(sent, "phone"));
                data.delete("phoneCodes", "sessionId", Data.text(sent, "sessionId"));
                return AppServer.Reply.gateway(true);
            case "/public/wechat/bindDetails":
                JsonObject state = new JsonObject();
                state.addProperty("bound", !Data.text(profile, "wechatNickName").isEmpty());
                state.add("subscribed", profile.get("wechatSubscribed"));
                return AppServer.Reply.gateway(state);
            case "/public/wechat/notifyBind":
                JsonObject bind = body.getAsJsonObject("param");
                profile.addProperty("wechatNickName", bind == null ? "" : Data.text(bind, "toUser"));
                profile.addProperty("wechatSubscribed", true);
                synchronized (data) {
                    if (data.find("accountProfiles", "uid", uid) == null) {
                        data.table("accountProfiles").add(profile);
                    }
                }
                return AppServer.Reply.gateway(null);
            case "/bizcrm/push/apppushsetting/query":
                String switchType = Data.text(body.getAsJsonObject("msgSettingQueryVo"), "switchType");
                return AppServer.Reply.gateway(data.select("pushSettings",
                        row -> uid.equals(Data.text(row, "uid")) && switchType.equals(Data.text(row, "switchType"))));
            case "/bizcrm/push/apppushsetting/save":
                return saveSwitch(uid, body.getAsJsonObject("appPushSettingVo"));
            case "/bizcrm/data/getInvalidCluesBackList":
                return rebates(account, body.getAsJsonObject("param"), false);
            case "/bizcrm/data/getInvalidCluesBackDetail":
                return rebates(account, body.getAsJsonObject("param"), true);
            case "/bizcrm/oacloud/queryAnnouncementDetail":
                JsonObject notice = data.find("notices", "id", Data.text(body, "id"));
                return notice == null ? AppServer.Reply.gatewayError(STATUS_REFUSED, "该公告已删除")
                        : AppServer.Reply.gateway(withUrls(notice.deepCopy()));
            case "/bizcrm/oacloud/queryUrlByBosKey":
                return AppServer.Reply.gateway(attachments(body.getAsJsonArray("accessorys")));
            default:
                return messages(path, body, uid);
        }
    }

    /** The message centre: the account's messages, listed, counted, read and deleted. */
    private AppServer.Reply messages(String path, JsonObject body, String uid) {
        List<String> types = Arrays.asList(Data.text(body, "msgTypeList").split(","));
        List<JsonObject> mine = data.select("messages", row -> uid.equals(Data.text(row, "uid"))
                && (types.contains(Data.text(row, "msgTypeId")) || !body.has("msgTypeList")));
        mine.sort(Comparator.comparing((JsonObject row) -> Data.text(row, "createTime")).reversed());
        JsonObject message = data.find("messages", "msgId", Data.text(body, "msgId"));
        switch (path) {
            case "/bizcrm/push/appmsg/querylist":
            case "/bizcrm/push/appmsg/queryunreadpage":
                if (path.endsWith("unreadpage")) {
                    mine.removeIf(row -> isRead(row));
                }
                int pageNo = Math.max(1, body.get("pageNo").getAsInt());
                int pageSize = body.get("pageSize").getAsInt();
                JsonArray rows = new JsonArray();
                for (JsonObject row : Data.page(mine, pageNo, pageSize)) {
                    JsonObject item = row.deepCopy();
                    item.addProperty("unReadCount", isRead(row) ? 0 : 1);
                    item.addProperty("extData", Data.text(row, "extData"));
                    rows.add(item);
                }
                JsonObject page = new JsonObject();
                page.addProperty("curPage", pageNo);
                page.addProperty("hasNextPage", pageNo * pageSize < mine.size());
                page.addProperty("lastDataTime", rows.size() == 0 ? "" : Data.text(rows.get(rows.size() - 1).getAsJsonObject(), "createTime"));
                page.add("dataList", rows);
                return AppServer.Reply.gateway(page);
            case "/bizcrm/push/appmsg/queryUnreadCountByClass":
                JsonObject total = new JsonObject();
                total.addProperty("totalUnRead", mine.stream().filter(row -> !isRead(row)).count());
                return AppServer.Reply.gateway(total);
            case "/bizcrm/push/appmsg/queryUnreadCountByGroup":
                JsonArray groups = new JsonArray();
                for (String type : types) {
                    JsonObject group = new JsonObject();
                    group.addProperty("msgType", Integer.parseInt(type.trim()));
                    group.addProperty("unreadCount", mine.stream().filter(row -> type.trim().equals(Data.text(row, "msgTypeId"))
                            && !isRead(row)).count());
                    groups.add(group);
                }
                return AppServer.Reply.gateway(groups);
            case "/bizcrm/push/appmsg/update":
            case "/bizcrm/push/appmsg/delete":
                if (message == null || !uid.equals(Data.text(message, "uid"))) {
                    return AppServer.Reply.gatewayError(STATUS_REFUSED, "消息不存在");
                }
                if (path.endsWith("delete")) {
                    data.delete("messages", "msgId", Data.text(message, "msgId"));
                } else {
                    message.addProperty("read", true);
                }
                return AppServer.Reply.gateway(Data.text(message, "msgId"));
            default:
                return null;
        }
    }

    private static boolean isRead(JsonObject message) {
        return "true".equals(Data.text(message, "read"));
    }

    private AppServer.Reply saveSwitch(String uid, JsonObject setting) {
        String type = setting.has("msgType") ? Data.text(setting, "msgType") : Data.text(setting, "name");
        String switchType = Data.text(setting, "switchType");
        synchronized (data) {
            List<JsonObject> found = data.select("pushSettings", row -> uid.equals(Data.text(row, "uid"))
                    && type.equals(Data.text(row, "msgType")) && switchType.equals(Data.text(row, "switchType")));
            if (found.isEmpty()) {
                return AppServer.Reply.gatewayError(STATUS_REFUSED, "没有这个通知开关");
            }
            found.get(0).add("start", setting.get("start"));
        }
        return AppServer.Reply.gateway("");
    }

    /** One page of the company's bills of a month, or of one bill's invalid leads, with each bill's lead count. */
    private AppServer.Reply rebates(JsonObject account, JsonObject param, boolean detail) {
        String backDate = Data.text(param, "backDate");
        String eid = Data.text(account, "eid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : data.select("rebateBills", row -> eid.equals(Data.text(row, "eid")) && backDate.equals(Data.text(row, "backDate"))
                && (!detail || Data.text(param, "ucid").equals(Data.text(row, "ucid"))))) {
            JsonArray clues = bill.getAsJsonArray("clues");
            if (!detail) {
                JsonObject row = bill.deepCopy();
                row.remove("clues");
                row.addProperty("invalidCluesNums", clues.size());
                rows.add(row);
            }
            for (JsonElement clue : detail ? clues : new JsonArray()) {
                rows.add(clue.getAsJsonObject());
            }
        }
        int pageNum = Math.max(1, param.get("pageNum").getAsInt());
        int pageSize = param.get("pageSize").getAsInt();
        JsonObject page = new JsonObject();
        JsonArray list = new JsonArray();
        Data.page(rows, pageNum, pageSize).forEach(list::add);
        page.add("dataList", list);
        page.addProperty("pageNum", pageNum);
        page.addProperty("totalPageNum", (rows.size() + pageSize - 1) / pageSize);
        return AppServer.Reply.gateway(page);
    }

    private JsonObject withUrls(JsonObject notice) {
        notice.add("accessorys", attachments(notice.getAsJsonArray("accessorys")));
        return notice;
    }

    /** The attachments asked for, each with a fresh download address for its storage key. */
    private JsonArray attachments(JsonArray asked) {
        JsonArray answered = new JsonArray();
        for (JsonElement element : asked == null ? new JsonArray() : asked) {
            JsonObject attachment = element.getAsJsonObject().deepCopy();
            attachment.addProperty("url", "https://files.example/bos/" + Data.text(attachment, "bosKey"));
            attachment.addProperty("expireInterval", 30);
            answered.add(attachment);
        }
        return answered;
    }

    private JsonObject detail(JsonObject account, JsonObject profile) {
        JsonObject detail = new JsonObject();
        detail.addProperty("accountId", Data.text(account, "uid"));
        detail.addProperty("userName", Data.text(account, "account"));
        detail.addProperty("nickName", Data.text(account, "nickname"));
        String phone = Data.text(account, "phone");
        detail.addProperty("secretMobile", phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7));
        detail.add("bindLoginPhone", profile.get("bindLoginPhone"));
        detail.add("roleName", profile.get("roleName"));
        detail.add("urlNameList", profile.get("sites"));
        detail.add("orgCompanyName", profile.get("company"));
        if (!Data.text(profile, "wechatNickName").isEmpty()) {
            JsonObject wechat = new JsonObject();
            wechat.add("nickName", profile.get("wechatNickName"));
            detail.add("wechatAccountInfo", wechat);
        }
        return detail;
    }

    /** The account's profile record; an empty one, kept only once written, when the file has none. */
    private JsonObject profile(String uid) {
        JsonObject profile = data.find("accountProfiles", "uid", uid);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("uid", uid);
        }
        return profile;
    }

    /**
     * The account the User-Info header names (acc_id, uc_id or login_id), or Hairuo's ucbearer-ucid
     * header, else the data file's first.
     */
    static JsonObject account(Data data, AppServer.Request request) {
        String info = request.headers.getFirst("User-Info");
        String ucid = request.headers.getFirst("ucbearer-ucid");
        for (String pair : ((info == null ? "" : info) + (ucid == null ? "" : ";uc_id=" + ucid)).split(";")) {
            String[] named = pair.split("=", 2);
            if (named.length == 2 && Arrays.asList("acc_id", "uc_id", "login_id").contains(named[0].trim()) && !named[1].isEmpty()) {
                for (JsonObject account : data.select("accounts", row -> true)) {
                    String uid = Data.text(account, "uid");
                    if (Arrays.asList(uid, Data.text(account, "account"), Data.text(account, "eid") + ":" + uid).contains(named[1].trim())) {
                        return account;
                    }
                }
            }
        }
        return data.table("accounts").get(0).getAsJsonObject();
    }
}
