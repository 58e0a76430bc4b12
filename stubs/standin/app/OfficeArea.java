// Stand-in for the gateway's office endpoints (schedules, home and workbench, market, push, config, surveys, invite codes, speech, tracking).
package standin.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Answers its endpoints from the data file's state, for the account a request is for (its
 * User-Info header matched against accounts, else the first account): the schedules it takes part
 * in (listed by day, marked by month, created, edited, forwarded, deleted), its colleagues, the
 * leads and customers a schedule relates to, the home tab's modules, figures and leads pool (both
 * counted from the leads), its functions, the market popups (a popup muted for seven days stays
 * away), push devices, surveys, invite codes, call records, speech results, the app config rows,
 * and the tracking events it is sent. Hairuo's form posts (api.example) and the tracking host are
 * answered here too; the images the data names (popups, icons) are plain solid PNGs.
 */
final class OfficeArea implements AppServer.Area {
    static final int STATUS_REFUSED = 9001;
    private static final String DAY = "yyyy-MM-dd HH:mm:ss";
    private final Data data;

    OfficeArea(Data data) {
        this.data = data;
    }

    @Override
    public AppServer.Reply answer(AppServer.Request request) throws IOException {
        JsonObject account = MineArea.account(data, request);
        String uid = Data.text(account, "uid");
        if ("tracking.example".equals(request.host) || "bucket.example".equals(request.host)) {
            JsonObject event = new JsonObject();
            event.addProperty("uid", uid);
            event.addProperty("host", request.host);
            event.addProperty("query", String.valueOf(request.query));
            event.addProperty("size", request.body.length);
            data.insert("trackEvents", "eventId", event);
            return new AppServer.Reply(200, "image/gif", new byte[0]);
        }
        if ("api.example".equals(request.host) && request.path.endsWith("/hairuo/request.ajax")) {
            return hairuo(request.param("path"), request, account);
        }
        if (!"app.example".equals(request.host)) {
            return null;
        }
        if (request.path.startsWith("/static/image/")) {
            return new AppServer.Reply(200, "image/png", solidPng());
        }
        int generic = request.path.indexOf("/generic/");
        String path = generic < 0 ? request.path : request.path.substring(generic + "/generic".length());
        JsonObject body = request.json();
        JsonObject param = body.has("param") && body.get("param").isJsonObject() ? body.getAsJsonObject("param") : body;
        switch (path) {
            case "/bizcrm/oacloud/querySchedule":
            case "/bizcrm/oacloud/queryOtherSchedule":
                return AppServer.Reply.gateway(days(body, viewer(body, uid), false));
            case "/bizcrm/oacloud/checkHasSchedule":
            case "/bizcrm/oacloud/checkOtherHasSchedule":
                return AppServer.Reply.gateway(days(body, viewer(body, uid), true));
            case "/bizcrm/oacloud/queryScheduleDetail":
                JsonObject schedule = data.find("schedules", "scheduleId", Data.text(body, "scheduleId"));
                return schedule == null ? AppServer.Reply.gatewayError(STATUS_REFUSED, "日程已删除") : AppServer.Reply.gateway(seenBy(schedule, uid));
            case "/bizcrm/oacloud/addOrUpdateSchedule":
                return saveSchedule(body.getAsJsonObject("scheduleParam"), account);
            case "/bizcrm/oacloud/deleteSchedule":
                return deleteSchedule(Data.text(body, "scheduleId"), uid);
            case "/bizcrm/oacloud/forwardSchedule":
                return forwardSchedule(Data.text(body, "scheduleId"), body.getAsJsonArray("forwardParticipants"));
            case "/bizcrm/oacloud/userList":
                String realName = Data.text(body.getAsJsonObject("data"), "realName");
                return AppServer.Reply.gateway(data.select("colleagues", row -> Data.text(row, "realName").contains(realName)));
            case "/sales/leads/querymyleadslist":
                return AppServer.Reply.gateway(page(data.select("officeLeads", mineOrPool(uid)), param, "potCustName", "company"));
            case "/bizcrm/cust/queryCustList":
                return AppServer.Reply.gateway(page(data.select("officeCustomers", row -> uid.equals(Data.text(row, "ownerUid"))), param, "custName"));
            case "/bizcrm/data/queryDashboardData":
                return AppServer.Reply.gateway(figures(uid, Data.text(param, "searchType")));
            case "/bizcrm/data/getLeadsCountStatistics":
                JsonObject counts = new JsonObject();
                counts.addProperty("allLeadsCnt", data.select("officeLeads", mineOrPool(uid)).size());
                counts.addProperty("followLeadsCnt", data.select("officeLeads", owned(uid, "已跟进")).size());
                return AppServer.Reply.gateway(counts);
            case "/bff/leads/getLeadsPoolAuth":
                JsonObject auth = new JsonObject();
                auth.addProperty("leadsPoolAuth", functions(uid).contains("fun_leads_pool"));
                auth.addProperty("callAuth", functions(uid).contains("fun_call"));
                return AppServer.Reply.gateway(named("getLeadsPoolAuth", auth));
            case "/bff/leads/getLatestLeadsList":
                boolean pool = request.text().contains("isPool:true");
                List<JsonObject> leads = data.select("officeLeads", pool ? row -> Data.text(row, "ownerUid").isEmpty() : owned(uid, ""));
                leads.sort(Comparator.comparing((JsonObject row) -> Data.text(row, "createTime")).reversed());
                JsonObject latest = new JsonObject();
                latest.add("leadsData", latestLeads(Data.page(leads, 1, 2)));
                return AppServer.Reply.gateway(named("getLatestLeadsList", latest));
            case "/bizcrm/acs/queryFunc":
                JsonArray funcs = new JsonArray();
                for (String func : functions(uid)) {
                    JsonObject named = new JsonObject();
                    named.addProperty("funcEnName", func);
                    funcs.add(named);
                }
                return AppServer.Reply.gateway(funcs);
            case "/public/appHomeConfig":
                List<String> ids = new ArrayList<>();
                body.getAsJsonArray("ruleGroupids").forEach(id -> ids.add(id.getAsString()));
                JsonObject home = new JsonObject();
                home.add("affConfigSetting", array(data.select("homeModules", row -> ids.contains(Data.text(row, "moduleId")))));
                return AppServer.Reply.gateway(home);
            case "/public/getAppPopSetting":
                return AppServer.Reply.gateway(popups(uid));
            case "/public/content/save7DaysDialogStatus":
                JsonObject mute = new JsonObject();
                mute.addProperty("uid", uid);
                mute.addProperty("contentId", Data.text(body.getAsJsonObject("reqParam"), "contentId"));
                mute.addProperty("until", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
                data.insert("popupMutes", "muteId", mute);
                return AppServer.Reply.gateway(new JsonObject());
            case "/bizcrm/push/device/saveAppDevice":
            case "/bizcrm/push/device/removeAppDevice":
            case "/webim/cce/client/saveAppDevice.action":
            case "/webim/cce/client/removeAppDevice.action":
                String channel = Data.text(param, "channelId");
                data.delete("pushDevices", "channelId", channel);
                if (path.contains("saveAppDevice")) {
                    param.addProperty("uid", uid);
                    data.insert("pushDevices", "channelId", param);
                }
                JsonObject pushed = new JsonObject();
                pushed.addProperty("success", !channel.isEmpty());
                return AppServer.Reply.gateway(pushed);
            case "/public/surveyPop/query":
                return AppServer.Reply.gateway(survey(Data.text(body, "businessEventId"), uid));
            case "/public/surveyPop/submit":
                body.addProperty("uid", uid);
                data.insert("surveyAnswers", "answerId", body);
                return AppServer.Reply.gateway(new JsonObject());
            case "/public/activityPromotion/isActivated":
                JsonObject activated = new JsonObject();
                activated.addProperty("activated", !data.select("inviteCodes", row -> uid.equals(Data.text(row, "usedBy"))
                        && Data.text(row, "activityCode").equals(Data.text(body, "activityCode"))).isEmpty());
                return AppServer.Reply.gateway(activated);
            case "/public/activityPromotion/activateActivity":
                JsonObject code = data.find("inviteCodes", "activationCode", Data.text(body, "activationCode"));
                if (code == null || !Data.text(code, "usedBy").isEmpty()
                        || !Data.text(code, "activityCode").equals(Data.text(body, "activityCode"))) {
                    return AppServer.Reply.gatewayError(STATUS_REFUSED, "邀请码无效");
                }
                code.addProperty("usedBy", uid);
                return AppServer.Reply.gateway(null);
            case "/callreport/calldata/getRecDetail":
                JsonObject record = data.find("callRecords", "recId", Data.text(body, "recId"));
                return record == null ? AppServer.Reply.gatewayError(STATUS_REFUSED, "通话记录不存在") : AppServer.Reply.gateway(record);
            case "/call/recording/queryrecordingurlbytoken":
                JsonObject recording = data.find("callRecords", "token", Data.text(body, "token"));
                JsonObject url = new JsonObject();
                url.addProperty("url", recording == null ? "" : Data.text(recording, "recordingUrl"));
                return AppServer.Reply.gateway(url);
            case "/asr/sdk/syncAsr":
            case "/asr/sdk/reportLog":
                param.addProperty("uid", uid);
                param.addProperty("path", path);
                JsonObject kept = data.insert("speechLogs", "batchId", param);
                return AppServer.Reply.gateway(path.endsWith("syncAsr") ? kept : null);
            case "/bizcrm/saasb/queryWhiteListDetail":
                List<String> owned = functions(uid);
                JsonArray white = new JsonArray();
                for (JsonObject func : data.select("whiteListFuncs", row -> true)) {
                    JsonObject copy = func.deepCopy();
                    copy.addProperty("hasAuthority", owned.contains(Data.text(func, "func")));
                    white.add(copy);
                }
                return AppServer.Reply.gateway(white);
            case "/acctmgt/acctIdentifyapi/check/loginStatusByHb":
                return AppServer.Reply.gateway(named("loginId", new com.google.gson.JsonPrimitive(Data.text(account, "eid") + ":" + uid)));
            case "/call/queryRtcUserInfo":
                JsonObject platform = data.find("callPlatform", "name", "enterprise");
                JsonObject rtc = new JsonObject();
                rtc.add("enterpriseId", platform.get("enterpriseId"));
                rtc.add("accessToken", platform.get("accessToken"));
                return AppServer.Reply.gateway(rtc);
            case "/login/aff/getCommonLoginTemporarySessionKey":
                JsonObject key = new JsonObject();
                key.addProperty("uid", uid);
                return AppServer.Reply.gateway(named("sessionKey", data.insert("sessionKeys", "sessionKey", key).get("sessionKey")));
            case "/bizcrm/operate/validateAuthLog":
                JsonObject granted = data.find("agentAuth", "authLogId", Data.text(body, "authLogId"));
                return AppServer.Reply.gateway(granted == null ? 0 : granted.get("status").getAsInt());
            case "/addNewPotCustFromVistor":
                JsonObject visitor = body.has("vistorCustInfo") ? body.getAsJsonObject("vistorCustInfo") : new JsonObject();
                JsonObject lead = new JsonObject();
                lead.addProperty("potCustName", "访客" + Data.text(visitor, "bid"));
                lead.addProperty("company", Data.text(visitor, "remark"));
                lead.addProperty("potCustSource", "在线咨询");
                lead.addProperty("createTime", format(new Date()));
                lead.addProperty("ownerUid", uid);
                lead.addProperty("status", "待跟进");
                JsonObject transferred = new JsonObject();
                transferred.addProperty("success", true);
                transferred.addProperty("tip", "已转为潜在客户");
                transferred.addProperty("status", 0);
                transferred.addProperty("potCustId", Long.parseLong(Data.text(data.insert("officeLeads", "potCustId", lead), "potCustId")));
                return AppServer.Reply.gateway(transferred);
            case "/bizcrm/operate/authAnswer":
            case "/qrcode/login/updateQrCodeLoginStatus":
            case "/bizcrmsaasb/wechat/bindWeChatToAffAccount":
            case "/bizcrmsaasb/wechat/unbindWeChatToAffAccount":
            case "/bizcrmsaasb/account/updateLoginPhoneStatus":
            case "/sales/leads/applyannouncementstatus":
            case "/acctmgt/acctIdentifyapi/app/crmlogout":
                JsonObject write = new JsonObject();
                write.addProperty("uid", uid);
                write.addProperty("path", path);
                write.add("body", body);
                data.insert("officeWrites", "writeId", write);
                if (path.endsWith("authAnswer")) {
                    JsonObject answered = body.getAsJsonObject("authInfo");
                    data.delete("agentAuth", "authLogId", Data.text(answered, "authLogId"));
                    answered.add("status", answered.get("answer"));
                    data.insert("agentAuth", "authLogId", answered);
                }
                return AppServer.Reply.gateway(path.endsWith("updateQrCodeLoginStatus") ? body.get("qrCodeStatus") : null);
            default:
                JsonObject config = data.find("appConfig", "path", path);
                return config == null ? null : AppServer.Reply.gateway(config.get("data"));
        }
    }

    /** The schedules one account takes part in, per day of the range: the day's list, or 1/0 for "has any". */
    private JsonArray days(JsonObject body, String uid, boolean marks) {
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.setTime(date(Data.text(body, "beginTime")));
        Date end = date(Data.text(body, "endTime"));
        for (; day.getTime().before(end); day.add(Calendar.DAY_OF_MONTH, 1)) {
            String from = format(day.getTime());
            Calendar next = (Calendar) day.clone();
            next.add(Calendar.DAY_OF_MONTH, 1);
            String to = format(next.getTime());
            List<JsonObject> found = data.select("schedules", row -> involves(row, uid)
                    && Data.text(row, "beginTime").compareTo(to) < 0
                    && (Data.text(row, "endTime").compareTo(from) > 0 || Data.text(row, "beginTime").compareTo(from) >= 0));
            found.sort(Comparator.comparing((JsonObject row) -> Data.text(row, "beginTime")));
            if (marks) {
                days.add(found.isEmpty() ? 0 : 1);
            } else {
                JsonArray items = new JsonArray();
                found.forEach(row -> items.add(seenBy(row, uid)));
                days.add(items);
            }
        }
        return days;
    }

    private static String viewer(JsonObject body, String uid) {
        return body.has("targetUserId") ? Data.text(body, "targetUserId") : uid;
    }

    /** The schedule as one account sees it: whether it made it, its participant id, the type's and the reminder's names. */
    private JsonObject seenBy(JsonObject schedule, String uid) {
        JsonObject seen = schedule.deepCopy();
        seen.addProperty("isCreateUser", uid.equals(Data.text(schedule, "createUserId")) ? 1 : 0);
        seen.addProperty("participantId", 0);
        for (JsonElement participant : schedule.getAsJsonArray("scheduleParticipants")) {
            if (isParticipant(participant, uid)) {
                seen.add("participantId", participant.getAsJsonObject().get("participantId"));
            }
        }
        List<String> types = Arrays.asList("会议", "拜访", "电话", "活动", "其他");
        int type = schedule.get("type").getAsInt();
        seen.addProperty("typeContent", type >= 0 && type < types.size() ? types.get(type) : "其他");
        List<String> reminders = Arrays.asList("不提醒", "日程开始时", "提前10分钟", "提前20分钟", "提前30分钟", "提前40分钟", "提前50分钟", "提前1小时", "提前1天");
        int reminder = schedule.get("timeReminderType").getAsInt();
        seen.addProperty("timeReminderContent", reminder >= 0 && reminder < reminders.size() ? reminders.get(reminder) : "不提醒");
        return seen;
    }

    private boolean involves(JsonObject schedule, String uid) {
        if (uid.equals(Data.text(schedule, "createUserId"))) {
            return true;
        }
        for (JsonElement participant : schedule.getAsJsonArray("scheduleParticipants")) {
            if (isParticipant(participant, uid)) {
                return true;
            }
        }
        return false;
    }

    /** A participant is named by its id or, where the app sends no id, its account name. */
    private boolean isParticipant(JsonElement participant, String uid) {
        return sameUser(Data.text(participant.getAsJsonObject(), "userId"), uid)
                || sameUser(Data.text(participant.getAsJsonObject(), "userName"), uid);
    }

    /** A user is named by uid, "eid:uid" login id or account name. */
    private boolean sameUser(String userId, String uid) {
        JsonObject account = data.find("accounts", "uid", uid);
        return userId.equals(uid) || account != null && (userId.equals(Data.text(account, "eid") + ":" + uid)
                || userId.equals(Data.text(account, "account")));
    }

    private AppServer.Reply saveSchedule(JsonObject param, JsonObject account) {
        String uid = Data.text(account, "uid");
        if (param == null || Data.text(param, "topic").isEmpty() || date(Data.text(param, "beginTime")) == null
                || date(Data.text(param, "endTime")) == null) {
            return AppServer.Reply.gatewayError(STATUS_REFUSED, "日程信息不完整");
        }
        String id = Data.text(param, "id");
        param.remove("id");
        for (String list : Arrays.asList("scheduleParticipants", "associatedCustomers", "associatedSubCustomers")) {
            if (!param.has(list) || !param.get(list).isJsonArray()) {
                param.add(list, new JsonArray());
            }
        }
        for (JsonElement participant : param.getAsJsonArray("scheduleParticipants")) {
            participant.getAsJsonObject().addProperty("participantId", Long.parseLong(data.newId()));
        }
        synchronized (data) {
            JsonObject saved = data.find("schedules", "scheduleId", id);
            if (saved != null) {
                if (!involves(saved, uid)) {
                    return AppServer.Reply.gatewayError(STATUS_REFUSED, "无权编辑该日程");
                }
                data.update("schedules", "scheduleId", id, param);
            } else {
                param.addProperty("createUserId", uid);
                param.addProperty("createUser", Data.text(account, "name"));
                param.addProperty("createTime", format(new Date()));
                param.addProperty("deleteOrNot", 0);
                saved = data.insert("schedules", "scheduleId", param);
                saved.addProperty("scheduleId", Long.parseLong(Data.text(saved, "scheduleId")));
            }
            return AppServer.Reply.gateway(saved.get("scheduleId"));
        }
    }

    /** The maker deletes the schedule; a participant leaves it. */
    private AppServer.Reply deleteSchedule(String id, String uid) {
        synchronized (data) {
            JsonObject schedule = data.find("schedules", "scheduleId", id);
            if (schedule == null || !involves(schedule, uid)) {
                return AppServer.Reply.gatewayError(STATUS_REFUSED, "日程已删除");
            }
            if (uid.equals(Data.text(schedule, "createUserId"))) {
                data.delete("schedules", "scheduleId", id);
            } else {
                schedule.getAsJsonArray("scheduleParticipants").asList()
                        .removeIf(participant -> isParticipant(participant, uid));
            }
            return AppServer.Reply.gateway(null);
        }
    }

    private AppServer.Reply forwardSchedule(String id, JsonArray forwarded) {
        synchronized (data) {
            JsonObject schedule = data.find("schedules", "scheduleId", id);
            if (schedule == null || forwarded == null) {
                return AppServer.Reply.gatewayError(STATUS_REFUSED, "日程已删除");
            }
            JsonArray participants = schedule.getAsJsonArray("scheduleParticipants");
            for (JsonElement added : forwarded) {
                String userId = Data.text(added.getAsJsonObject(), "userId");
                if (participants.asList().stream().noneMatch(p -> userId.equals(Data.text(p.getAsJsonObject(), "userId")))) {
                    added.getAsJsonObject().addProperty("participantId", Long.parseLong(data.newId()));
                    participants.add(added);
                }
            }
            return AppServer.Reply.gateway(null);
        }
    }

    /** One page of rows filtered by the LIKE conditions sent, as {dataList, page}. */
    private static JsonObject page(List<JsonObject> rows, JsonObject param, String... nameFields) {
        JsonArray conditions = param.has("conditions") && param.get("conditions").isJsonArray() ? param.getAsJsonArray("conditions") : new JsonArray();
        for (JsonElement condition : conditions) {
            String field = Data.text(condition.getAsJsonObject(), "fieldName");
            String value = condition.getAsJsonObject().getAsJsonArray("values").get(0).getAsString();
            rows.removeIf(row -> !Data.text(row, field).contains(value) && Arrays.asList(nameFields).contains(field));
        }
        JsonObject page = param.has("page") ? param.getAsJsonObject("page") : new JsonObject();
        int current = page.has("currPage") ? page.get("currPage").getAsInt() : 1;
        int size = page.has("pageSize") ? page.get("pageSize").getAsInt() : 20;
        JsonObject answer = new JsonObject();
        answer.add("dataList", array(Data.page(rows, current, size)));
        JsonObject info = new JsonObject();
        info.addProperty("currPage", current);
        info.addProperty("pageSize", size);
        info.addProperty("totalCount", rows.size());
        answer.add("page", info);
        return answer;
    }

    private static Predicate<JsonObject> mineOrPool(String uid) {
        return row -> Data.text(row, "ownerUid").isEmpty() || uid.equals(Data.text(row, "ownerUid"));
    }

    private static Predicate<JsonObject> owned(String uid, String status) {
        return row -> uid.equals(Data.text(row, "ownerUid")) && (status.isEmpty() || status.equals(Data.text(row, "status")));
    }

    /** The home tab's six figures (two pages of three) over the last searchType days (1 when not a number), counted from the leads, customers and schedules. */
    private JsonArray figures(String uid, String searchType) {
        int days = searchType.matches("\\d+") ? Integer.parseInt(searchType) : 1;
        Calendar since = Calendar.getInstance();
        since.add(Calendar.DAY_OF_MONTH, 1 - days);
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(since.getTime());
        JsonArray figures = new JsonArray();
        figures.add(figure("新增线索", data.select("officeLeads", row -> mineOrPool(uid).test(row)
                && Data.text(row, "createTime").compareTo(from) >= 0).size(), "条"));
        figures.add(figure("待跟进线索", data.select("officeLeads", owned(uid, "待跟进")).size(), "条"));
        figures.add(figure("已跟进线索", data.select("officeLeads", owned(uid, "已跟进")).size(), "条"));
        figures.add(figure("待分配线索", data.select("officeLeads", row -> Data.text(row, "ownerUid").isEmpty()).size(), "条"));
        figures.add(figure("我的客户", data.select("officeCustomers", row -> uid.equals(Data.text(row, "ownerUid"))).size(), "个"));
        JsonObject today = new JsonObject();
        Calendar midnight = Calendar.getInstance();
        midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        today.addProperty("beginTime", format(midnight.getTime()));
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        today.addProperty("endTime", format(midnight.getTime()));
        figures.add(figure("今日日程", days(today, uid, false).get(0).getAsJsonArray().size(), "个"));
        return figures;
    }

    private static JsonObject figure(String text, int value, String unit) {
        JsonObject figure = new JsonObject();
        figure.addProperty("text", text);
        figure.addProperty("value", String.valueOf(value));
        figure.addProperty("unit", unit);
        return figure;
    }

    private JsonArray latestLeads(List<JsonObject> leads) {
        JsonArray shown = new JsonArray();
        for (JsonObject lead : leads) {
            JsonObject item = lead.deepCopy();
            item.addProperty("showCustName", Data.text(lead, "potCustName"));
            item.addProperty("showCustSource", Data.text(lead, "potCustSource"));
            item.addProperty("showTime", Data.text(lead, "createTime"));
            JsonObject owner = data.find("accounts", "uid", Data.text(lead, "ownerUid"));
            item.addProperty("hasOwnerStr", owner == null ? "未分配" : "已分配");
            item.addProperty("hasOwnerCode", owner == null ? "0" : "1");
            item.addProperty("custOwnerName", owner == null ? "" : Data.text(owner, "name"));
            shown.add(item);
        }
        return shown;
    }

    private List<String> functions(String uid) {
        JsonObject row = data.find("acsAuth", "uid", uid);
        List<String> funcs = new ArrayList<>();
        if (row != null) {
            row.getAsJsonArray("funcs").forEach(func -> funcs.add(func.getAsString()));
        }
        return funcs;
    }

    /** The popups in force that the account hasn't muted. */
    private JsonObject popups(String uid) {
        long now = System.currentTimeMillis();
        List<String> muted = new ArrayList<>();
        data.select("popupMutes", row -> uid.equals(Data.text(row, "uid")) && row.get("until").getAsLong() > now)
                .forEach(row -> muted.add(Data.text(row, "contentId")));
        String today = format(new Date());
        JsonObject answer = new JsonObject();
        answer.addProperty("showType", 1);
        answer.add("contents", array(data.select("marketPopups", row -> !muted.contains(Data.text(row, "id"))
                && Data.text(row, "beginTime").compareTo(today) <= 0 && Data.text(row, "endTime").compareTo(today) >= 0)));
        return answer;
    }

    /** The survey of that event, popped until the account has answered it. */
    private JsonObject survey(String eventId, String uid) {
        JsonObject survey = data.find("surveys", "businessEventId", eventId);
        boolean answered = !data.select("surveyAnswers", row -> uid.equals(Data.text(row, "uid"))
                && eventId.equals(Data.text(row, "businessEventId"))).isEmpty();
        JsonObject answer = new JsonObject();
        answer.addProperty("isPop", survey != null && !answered);
        answer.add("popInfo", survey == null ? new JsonArray() : survey.get("popInfo"));
        return answer;
    }

    /** Hairuo's paths of the home tab: base info, clue figures and lists, unread messages. */
    private AppServer.Reply hairuo(String path, AppServer.Request request, JsonObject account) {
        String uid = Data.text(account, "uid");
        switch (path == null ? "" : path) {
            case "ldc-report/GET/FMUserService/getBaseInfo":
                JsonObject info = new JsonObject();
                info.addProperty("userId", account.get("eid").getAsInt());
                info.addProperty("optId", account.get("uid").getAsInt());
                info.addProperty("operationName", Data.text(account, "nickname"));
                info.addProperty("isSubAccount", true);
                info.add("subAccountStatus", account.get("subAccountStatus"));
                info.addProperty("imLoginId", Data.text(account, "eid") + ":" + uid);
                JsonObject base = new JsonObject();
                base.add("accountInfo", info);
                return AppServer.Reply.hairuo(base);
            case "ldc-report/GET/FMUserService/getFollowEncInfo":
                return AppServer.Reply.hairuo(new JsonObject());
            case "ldc-report/GET/FMClueMetrics/getClueMetrics":
                JsonObject metrics = new JsonObject();
                JsonArray figures = figures(uid, "1");
                metrics.addProperty("waitingAllocateClueCount", data.select("officeLeads", row -> Data.text(row, "ownerUid").isEmpty()).size());
                metrics.addProperty("addClueCount", figures.get(0).getAsJsonObject().get("value").getAsInt());
                metrics.addProperty("waitingFollowUpClueCount", figures.get(1).getAsJsonObject().get("value").getAsInt());
                metrics.addProperty("followUpClueCount", figures.get(2).getAsJsonObject().get("value").getAsInt());
                return AppServer.Reply.hairuo(metrics);
            case "ldc-report/GET/FMClueManage/getMyClueList":
            case "ldc-report/GET/FMClueManage/getClueList":
                List<JsonObject> clues = data.select("officeLeads", path.endsWith("getMyClueList") ? owned(uid, "") : mineOrPool(uid));
                JsonObject list = new JsonObject();
                list.add("list", latestLeads(clues));
                list.addProperty("total", clues.size());
                return AppServer.Reply.hairuo(list);
            case "wt-jeep/GET/MsgCenterService/msgList":
                JsonObject unread = new JsonObject();
                unread.addProperty("total", 0);
                unread.add("list", new JsonArray());
                return AppServer.Reply.hairuo(unread);
            default:
                return AppServer.Reply.hairuoError(404, "未知接口 " + path);
        }
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static JsonObject named(String name, JsonElement value) {
        JsonObject named = new JsonObject();
        named.add(name, value);
        return named;
    }

    /** A time as the app sends it ("2024-3-5 00:00:00", "2024-03-31 24:00:00"), or null. */
    private static Date date(String text) {
        try {
            return new SimpleDateFormat(DAY, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(date);
    }

    private static byte[] solidPng() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new java.awt.Color(0x46, 0x7F, 0xFF));
        graphics.fillRect(0, 0, 60, 80);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
