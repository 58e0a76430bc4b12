// Stand-in for the gateway's customer endpoints (leads and customers, follow-ups, close deals, groups, belongers, tags).
package standin.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers its endpoints from the data file's state. Leads (table "custLeads", id potCustId) and
 * customers ("custCustomers", custId) keep the values their dynamic form submitted (presetFields,
 * extFields) with owner, tags and times; both CustomerApis' paths (the "/tob" ones too) reach one
 * handler per shape, the record kind picked from the path. Lists, details, labels and form
 * definitions are computed from those records, the form definitions ("custForms"), dictionaries
 * ("custDicts"), groups, accounts and the option tables.
 */
final class CustomerArea implements AppServer.Area {
    private static final String WEB = "/crm/web/generic";

    /** Leads or customers: their table and field names. */
    private static final class Kind {
        final String table;
        final String id;
        final String name;
        final String tagType;
        final String form;

        Kind(String table, String id, String name, String tagType, String form) {
            this.table = table;
            this.id = id;
            this.name = name;
            this.tagType = tagType;
            this.form = form;
        }
    }

    private static final Kind LEAD = new Kind("custLeads", "potCustId", "potCustName", "POT_CUST_TAG", "PotCustBo");
    private static final Kind CUSTOMER = new Kind("custCustomers", "custId", "custName", "CUST_TAG", "CustBo");

    private interface Handler {
        Object answer(Kind kind, JsonObject p, AppServer.Request r);
    }

    private final Data data;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** Option lists read as they are from a table, by path: table name, and whether rows carry the kind. */
    private final Map<String, String> options = new HashMap<>();

    CustomerArea(Data data) {
        this.data = data;
        for (String path : new String[]{"queryPotCustSortedList", "queryCustSortedList"}) {
            options.put(path, "custSorts");
        }
        for (String path : new String[]{"queryPotCustConditionList", "queryCustConditionList"}) {
            options.put(path, "custConditions");
        }
        options.put("followRecSalerGenSubTypeList", "custFollowSubTypes");
        options.put("queryAreaTreeList", "custAreas");
        options.put("queryAllIndustrySorted", "custIndustries");
        handlers.put("/cloudwarecommgt/componentservice/getComponent", (k, p, r) -> form(Data.text(p, "fileName")));
        handlers.put("/batchQueryByDictTypes", (k, p, r) -> dicts(p.getAsJsonArray("jsonDictTypes")));
        handlers.put("/bizcrm/cust/queryDicts", (k, p, r) -> enums(p));
        handlers.put("/bizcrm/cust/dynamic/addPotCustInfo", this::create);
        handlers.put("/bizcrm/cust/dynamic/addCustInfo", this::create);
        handlers.put("/bizcrm/cust/dynamic/updatePotCustInfo", this::update);
        handlers.put("/bizcrm/cust/dynamic/updateCustInfo", this::update);
        handlers.put("/bizcrm/cust/dynamic/queryPotCustInfo", this::info);
        handlers.put("/bizcrm/cust/dynamic/queryCustInfo", this::info);
        for (String path : new String[]{"queryPotCustDetail", "queryCustDetail", "queryPotCustDetail4Tob", "queryCustDetail4Tob"}) {
            handlers.put("/bizcrm/cust/" + path, this::detail);
        }
        handlers.put("/bizcrm/cust/queryPotCustList", this::list);
        handlers.put("/bizcrm/cust/queryCustList", this::list);
        handlers.put("/bizcrm/cust/queryPotCustSearchConds", (k, p, r) -> searchConditions(k));
        handlers.put("/bizcrm/cust/queryCustSearchConds", (k, p, r) -> searchConditions(k));
        handlers.put("/bizcrm/cust/checkPotCustCompanyName", (k, p, r) -> sameContacts(k, p));
        handlers.put("/bizcrm/cust/checkCustCompanyName", (k, p, r) -> !named(k, Data.text(p, "companyName")));
        handlers.put("/bizcrm/cust/querySimplePotCustByContactWay", (k, p, r) -> sameContacts(k, p));
        handlers.put("/bizcrm/cust/queryCustByContactWay", (k, p, r) -> sameContacts(k, p).get("closeFilterHit"));
        handlers.put("/bizcrm/cust/updatePotCustsOwner", (k, p, r) -> set(k, p.get("potCustIds"), "ownerUid", p.get("transferId")));
        handlers.put("/bizcrm/cust/updateCustsOwner", (k, p, r) -> set(k, p.get("custIds"), "ownerUid", p.get("transferId")));
        handlers.put("/bizcrm/cust/applyPotCusts", (k, p, r) -> set(k, p.get("potCustIds"), "ownerUid", account(r).get("uid")));
        handlers.put("/bizcrm/cust/abandonPotCustList", (k, p, r) -> set(k, p.get("potCustIds"), "ownerUid", new JsonPrimitive("")));
        handlers.put("/bizcrm/cust/moveGroup", (k, p, r) -> preset(LEAD, p.get("potCustIdList"), "groupId", p.get("groupId")));
        handlers.put("/bizcrm/cust/changePotCustStatusInvalid", (k, p, r) -> preset(k, p.get("potCustId"), "potCustStatus", new JsonPrimitive("99")));
        handlers.put("/bizcrm/cust/updateFollowUpStatus", (k, p, r) -> followUpStatus(p));
        handlers.put("/bizcrm/cust/queryGroupAll", (k, p, r) -> groups());
        handlers.put("/bizcrm/cust/queryUserManageIds", (k, p, r) -> belongers());
        handlers.put("/sales/leads/validateleadsbelongauth", (k, p, r) -> ownAuth(p, r));
        handlers.put("/bizcrm/cust/queryTags", (k, p, r) -> tagTypes(p));
        handlers.put("/bizcrm/cust/queryTagsByRelId", (k, p, r) -> tagsOf(p));
        handlers.put("/bizcrm/cust/markTags", (k, p, r) -> markTags(p));
        handlers.put("/bizcrm/cust/savePotCustUserTagRela", this::saveUserTags);
        handlers.put("/bizcrm/cust/saveCustUserTagRela", this::saveUserTags);
        handlers.put("/bizcrm/cust/selectPotCustUserTagListByTagName", this::userTagsNamed);
        handlers.put("/bizcrm/cust/selectCustUserTagListByTagName", this::userTagsNamed);
        handlers.put("/bizcrm/cust/queryPotCustDynamicTag", this::labels);
        handlers.put("/bizcrm/cust/queryCustDynamicTag", this::labels);
        for (String path : new String[]{"potCustFollowRecInsert", "custFollowRecInsert", "followRecInsert"}) {
            handlers.put("/bizcrm/cust/" + path, this::addFollowUp);
        }
        for (String path : new String[]{"potCustFollowRecUdpate", "custFollowRecUdpate"}) {
            handlers.put("/bizcrm/cust/" + path, (k, p, r) -> data.update("custFollowUps", "id", Data.text(p, "id"), p) != null ? null : missing());
        }
        for (String path : new String[]{"potCustFollowRecDelete", "custFollowRecDelete"}) {
            handlers.put("/bizcrm/cust/" + path, (k, p, r) -> data.delete("custFollowUps", "id", Data.text(p, "id")) ? null : missing());
        }
        handlers.put("/bizcrm/cust/potCustFollowRecQuery", this::followUps);
        handlers.put("/bizcrm/cust/custFollowRecQuery", this::followUps);
        handlers.put("/bizcrm/cust/followRecCategoryList", (k, p, r) -> data.select("custFollowCategories",
                row -> Data.text(row, "relType").equals(Data.text(p, "relType"))));
        handlers.put("/bizcrm/cust/queryFollowUpRemind", (k, p, r) -> remind(p));
        handlers.put("/bizcrm/cust/dynamic/addPurchaseInfo", this::addDeals);
        handlers.put("/bizcrm/cust/dynamic/updatePurchaseInfo", this::updateDeal);
        handlers.put("/bizcrm/cust/dynamic/queryPurchaseInfo", this::deals);
        handlers.put("/bizcrm/cust/dynamic/deletePurchaseInfo", (k, p, r) -> data.delete("custDeals", "id", Data.text(p, "id")) ? null : missing());
        handlers.put("/bizcrm/cust/addPurchasePros", this::addDeals);
        handlers.put("/bizcrm/cust/updatePurchasePros", this::updateDeal);
        handlers.put("/bizcrm/cust/deletePurchasePros", (k, p, r) -> deleteDeals(p));
        handlers.put("/bizcrm/cust/queryPurchasePros", (k, p, r) -> dealLabels(p));
        handlers.put("/bizcrm/cust/queryPotCustMarketingPageClue", (k, p, r) -> related("custMarketingClues", k, p));
        handlers.put("/bizcrm/cust/queryCustMarketingPageClue", (k, p, r) -> related("custMarketingClues", k, p));
        handlers.put("/bizcrm/cust/queryPotCustPromotionInfo", this::promotion);
        handlers.put("/bizcrm/cust/queryCustPromotionInfo", this::promotion);
        handlers.put("/bizcrm/contact/queryContactAbstractList", this::contacts);
        handlers.put("/bizcrm/push/queryCallOutPrivateNum", this::privateNumber);
        handlers.put("/bizcrm/push/updateAndqueryCallOutNum", this::privateNumber);
        handlers.put("/call/bothend/submit", this::bothEndCall);
        handlers.put("/call/callout/showHighFrequencyCall", (k, p, r) -> followUpsOf(Data.text(p, "custId")).size() >= 3
                && !account(r).has("highFrequencyNoRemind"));
        handlers.put("/call/callout/saveHighFreCallNoRemind", (k, p, r) -> {
            account(r).addProperty("highFrequencyNoRemind", true);
            return new JsonObject();
        });
        handlers.put("/call/recording/queryrecordingurlbytoken", (k, p, r) -> recording(Data.text(p, "token")));
        handlers.put("/call/recording/querytextbytoken", (k, p, r) -> recordingTexts(p.getAsJsonArray("tokens")));
        handlers.put("/call/privacynum/getpccallmsg", (k, p, r) -> pcCall(r));
        handlers.put("/bizcrm/phoneData/getContactInfoForAndroid", (k, p, r) -> contactInfo(p));
        handlers.put("/bizcrm/nbcps/querySMSTypeList", (k, p, r) -> careTypes());
        handlers.put("/bizcrm/nbcps/showRemindTimeListByCourseTime", (k, p, r) -> remindTimes(p));
        handlers.put("/bizcrm/nbcps/saveSMSScheduler", (k, p, r) -> data.insert("custCareSms", "id", p));
    }

    @Override
    public AppServer.Reply answer(AppServer.Request request) throws IOException {
        if (request.path.startsWith("/crm/file/generic/bizcrm/cust/pic/upload")) {
            return upload(request);
        }
        if (request.path.startsWith("/crm/download/generic/bizcrm/cust/pic/download")) {
            JsonObject picture = data.find("custPictures", "bosKey", request.param("bosKey"));
            return picture == null ? null : new AppServer.Reply(200, "image/png",
                    java.util.Base64.getDecoder().decode(Data.text(picture, "content")));
        }
        if (request.path.equals("/webim/cce/client/applyUploadFileToken.action")) {
            return AppServer.Reply.gateway(uploadToken(request));
        }
        if (!request.path.startsWith(WEB) || request.isLegacy()) {
            return null;
        }
        String path = request.path.substring(WEB.length()).trim().replace("/tob/dynamic/", "/dynamic/");
        String name = path.substring(path.lastIndexOf('/') + 1);
        Kind kind = name.toLowerCase(Locale.ROOT).contains("potcust") ? LEAD : CUSTOMER;
        JsonObject body = request.json();
        JsonObject p = body.has("param") && body.get("param").isJsonObject() ? body.getAsJsonObject("param")
                : body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : body;
        if (body.size() == 0 && request.text().trim().startsWith("[")) {
            p.add("list", JsonParser.parseString(request.text()));
        }
        if (options.containsKey(name)) {
            return AppServer.Reply.gateway(data.select(options.get(name),
                    row -> !row.has("kind") || Data.text(row, "kind").equals(kind.table)));
        }
        Handler handler = handlers.get(path);
        if (handler == null) {
            return null;
        }
        Object answer;
        synchronized (data) {
            answer = handler.answer(kind, p, request);
        }
        return answer instanceof AppServer.Reply ? (AppServer.Reply) answer : AppServer.Reply.gateway(answer);
    }

    // ---- records ----

    private Object create(Kind kind, JsonObject p, AppServer.Request r) {
        JsonObject preset = object(p, "presetFields");
        String name = Data.text(preset, kind.name);
        if (name.trim().isEmpty()) {
            return AppServer.Reply.gatewayError(9001, "名称不能为空");
        }
        JsonObject record = new JsonObject();
        record.addProperty("ownerUid", Data.text(account(r), "uid"));
        record.addProperty("createTime", System.currentTimeMillis());
        record.add("presetFields", preset);
        record.add("extFields", object(p, "extFields"));
        record.add("tagIds", new JsonArray());
        record.add("userTags", new JsonArray());
        numberPhones(preset);
        data.insert(kind.table, kind.id, record);
        JsonObject created = new JsonObject();
        created.add("id", record.get(kind.id));
        return created;
    }

    private Object update(Kind kind, JsonObject p, AppServer.Request r) {
        JsonObject preset = object(p, "presetFields");
        JsonObject record = data.find(kind.table, kind.id, Data.text(preset, "id"));
        if (record == null) {
            return missing();
        }
        preset.remove("id");
        numberPhones(preset);
        for (Map.Entry<String, JsonElement> field : preset.entrySet()) {
            record.getAsJsonObject("presetFields").add(field.getKey(), field.getValue());
        }
        for (Map.Entry<String, JsonElement> field : object(p, "extFields").entrySet()) {
            record.getAsJsonObject("extFields").add(field.getKey(), field.getValue());
        }
        record.addProperty("updateTime", System.currentTimeMillis());
        return null;
    }

    /** Gives each phone number without an id one, so that edits can name it. */
    private void numberPhones(JsonObject preset) {
        if (preset.has("mobilePhone") && preset.get("mobilePhone").isJsonArray()) {
            for (JsonElement phone : preset.getAsJsonArray("mobilePhone")) {
                if (!phone.getAsJsonObject().has("id") || phone.getAsJsonObject().get("id").isJsonNull()) {
                    phone.getAsJsonObject().addProperty("id", Long.parseLong(data.newId()));
                }
            }
        }
    }

    /** The detail the dynamic detail screens read: values, the form definition and the chosen options of dictionary fields. */
    private Object info(Kind kind, JsonObject p, AppServer.Request r) {
        JsonObject record = data.find(kind.table, kind.id, Data.text(p, "id"));
        if (record == null) {
            return missing();
        }
        JsonObject template = template(kind.form);
        JsonObject preset = record.getAsJsonObject("presetFields").deepCopy();
        preset.add("id", record.get(kind.id));
        preset.addProperty("isOwner", Data.text(record, "ownerUid").equals(Data.text(account(r), "uid")) ? 1 : 0);
        preset.addProperty("followUpDegreeText", shown("followUpDegree", Data.text(preset, "followUpDegree")));
        JsonObject base = new JsonObject();
        base.add("presetFields", preset);
        base.add("extFields", record.get("extFields"));
        base.add("renderFields", renderFields(template, record));
        JsonObject labels = new JsonObject();
        labels.add("tags", tagsOf(kind, record));
        labels.add("fyPlanLables", rebate(record, new JsonObject()));
        JsonObject detail = new JsonObject();
        detail.add("baseInfo", base);
        detail.addProperty("formDef", template.toString());
        detail.add("labels", labels);
        detail.addProperty("redirectTab", "detail");
        detail.add("followUpDegreeDict", enumValues("followUpDegree"));
        return detail;
    }

    /** The chosen options of a record's dictionary fields, under "<field>Detail" (none for an unset field). */
    private JsonObject renderFields(JsonObject template, JsonObject record) {
        JsonObject render = new JsonObject();
        JsonObject fields = template.getAsJsonObject("fields");
        for (String field : fields.keySet()) {
            JsonObject definition = fields.getAsJsonObject(field);
            String dict = Data.text(definition, "dictType");
            if (dict.isEmpty()) {
                continue;
            }
            JsonArray shown = new JsonArray();
            for (JsonElement entry : dict(dict).getAsJsonArray("content")) {
                if (!selected(record, field, Data.text(entry.getAsJsonObject(), "dictId"))) {
                    continue;
                }
                JsonObject option = new JsonObject();
                option.add("key", entry.getAsJsonObject().get("dictId"));
                option.add("value", entry.getAsJsonObject().get("dictName"));
                option.addProperty("enable", true);
                shown.add(option);
            }
            render.add(field + "Detail", shown);
        }
        return render;
    }

    /** Whether the record takes part in the rebate plan and meets it (0 when the record doesn't say). */
    private static JsonObject rebate(JsonObject record, JsonObject into) {
        for (String field : new String[]{"participateInRebate", "fulfillRebate"}) {
            into.addProperty(field, record.has(field) ? record.get(field).getAsInt() : 0);
        }
        return into;
    }

    private static boolean selected(JsonObject record, String field, String id) {
        String value = Data.text(record.getAsJsonObject("presetFields"), field);
        if (value.isEmpty()) {
            value = Data.text(record.getAsJsonObject("extFields"), field);
        }
        return java.util.Arrays.asList(value.split(",")).contains(id);
    }

    /** The older detail shape (base info, contacts) from the same record. */
    private Object detail(Kind kind, JsonObject p, AppServer.Request r) {
        JsonObject record = data.find(kind.table, kind.id, Data.text(p, "id"));
        if (record == null) {
            return missing();
        }
        JsonObject preset = record.getAsJsonObject("presetFields");
        JsonObject base = new JsonObject();
        base.add("id", record.get(kind.id));
        base.add(kind.id, record.get(kind.id));
        base.addProperty("name", Data.text(preset, kind.name));
        base.addProperty(kind.name, Data.text(preset, kind.name));
        base.addProperty("company", Data.text(preset, kind.name));
        base.addProperty("mobilePhone", phones(preset));
        base.addProperty("email", Data.text(preset, "email"));
        base.addProperty("address", Data.text(preset, "address"));
        base.addProperty("remark", Data.text(preset, "remark"));
        base.addProperty("createUserId", Data.text(record, "ownerUid"));
        base.add("createTime", record.get("createTime"));
        for (String number : new String[]{"gender", "groupId", "followUpDegree", "areaCode"}) {
            String value = Data.text(preset, number).replaceAll("[^-\\d]", "");
            base.addProperty(number, value.matches("-?\\d+") ? Long.parseLong(value) : 0);
        }
        JsonObject detail = new JsonObject();
        detail.add("baseInfo", base);
        detail.add("contactModelList", new JsonArray());
        return detail;
    }

    private Object list(Kind kind, JsonObject p, AppServer.Request r) {
        String me = Data.text(account(r), "uid");
        List<JsonObject> rows = data.select(kind.table, row -> matches(row, conditions(p)));
        JsonArray sorts = conditions(p, "sorts");
        if (sorts.size() > 0) {
            JsonObject sort = sorts.get(0).getAsJsonObject();
            Comparator<JsonObject> order = Comparator.comparing(row -> sortValue(row, Data.text(sort, "sortField")));
            rows.sort("desc".equalsIgnoreCase(Data.text(sort, "order")) ? order.reversed() : order);
        } else {
            rows.sort(Comparator.comparing((JsonObject row) -> sortValue(row, "createTime")).reversed());
        }
        JsonObject page = object(p, "page");
        int current = page.has("currPage") ? page.get("currPage").getAsInt() : 1;
        int size = page.has("pageSize") ? page.get("pageSize").getAsInt() : 20;
        JsonArray items = new JsonArray();
        for (JsonObject row : Data.page(rows, current, size)) {
            JsonObject preset = row.getAsJsonObject("presetFields");
            JsonObject item = new JsonObject();
            item.add(kind.id, row.get(kind.id));
            item.addProperty(kind.name, Data.text(preset, kind.name));
            item.addProperty("gender", Data.text(preset, "gender"));
            item.addProperty("mobilePhone", phones(preset));
            item.addProperty("telephone", preset.has("telephone") && preset.get("telephone").isJsonObject()
                    ? Data.text(preset.getAsJsonObject("telephone"), "number") : Data.text(preset, "telephone"));
            item.addProperty("isOwner", Data.text(row, "ownerUid").equals(me) ? 1 : 0);
            JsonArray labels = new JsonArray();
            labels.add(label(groupName(Data.text(preset, "groupId"))));
            labels.add(label(shown("followUpDegree", Data.text(preset, "followUpDegree"))));
            labels.add(label(ownerName(row)));
            item.add("dynamicLabels", labels);
            item.add("userCustNewTag", tagsOf(kind, row));
            rebate(row, item);
            for (String indicator : texts(conditions(p, "indicators"))) {
                if (!indicator.contains(".") && !item.has(indicator)) {
                    item.addProperty(indicator, fieldValue(row, indicator));
                }
            }
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalCount", rows.size());
        pageInfo.addProperty("currPage", current);
        pageInfo.addProperty("pageSize", size);
        JsonObject answer = new JsonObject();
        answer.add("dataList", items);
        answer.add("page", pageInfo);
        return answer;
    }

    /** The conditions a list request sends (as a JSON array or as its text). */
    private static JsonArray conditions(JsonObject p, String name) {
        JsonElement value = p.get(name);
        if (value != null && value.isJsonPrimitive()) {
            value = JsonParser.parseString(value.getAsString());
        }
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static JsonArray conditions(JsonObject p) {
        return conditions(p, "conditions");
    }

    /** Whether a record meets every condition: eq/in (one of the values), like (contains), ne. */
    private boolean matches(JsonObject row, JsonArray conditions) {
        for (JsonElement element : conditions) {
            JsonObject condition = element.getAsJsonObject();
            String value = fieldValue(row, Data.text(condition, "fieldName"));
            List<String> values = new ArrayList<>();
            for (JsonElement one : conditions(condition, "values")) {
                values.add(one.getAsString());
            }
            String operator = Data.text(condition, "operator").toLowerCase(Locale.ROOT);
            boolean hit = values.isEmpty() || values.stream().anyMatch(v -> operator.contains("like")
                    ? value.contains(v) : java.util.Arrays.asList(value.split(",")).contains(v));
            if (operator.startsWith("n") ? hit && !values.isEmpty() : !hit) {
                return false;
            }
        }
        return true;
    }

    private String fieldValue(JsonObject row, String field) {
        JsonObject preset = row.getAsJsonObject("presetFields");
        switch (field) {
            case "ownerUid":
            case "custOwner":
            case "owner":
                return Data.text(row, "ownerUid");
            case "mobilePhone":
                return phones(preset);
            case "userTag":
                return String.join(",", texts(row.getAsJsonArray("userTags")));
            case "tagIds":
                return String.join(",", texts(row.getAsJsonArray("tagIds")));
            default:
                return preset.has(field) ? Data.text(preset, field) : row.has(field) ? Data.text(row, field)
                        : Data.text(row.getAsJsonObject("extFields"), field);
        }
    }

    private String sortValue(JsonObject row, String field) {
        String value = fieldValue(row, field);
        return value.matches("\\d{1,19}") ? String.format("%019d", Long.parseLong(value)) : value;
    }

    private Object searchConditions(Kind kind) {
        JsonObject answer = new JsonObject();
        answer.add("filterConds", new JsonArray());
        JsonArray search = new JsonArray();
        JsonArray universal = new JsonArray();
        for (JsonObject row : data.select("custSearchConds", row -> Data.text(row, "kind").equals(kind.table))) {
            (row.has("isCommon") && row.get("isCommon").getAsInt() == 1 ? universal : search).add(row);
        }
        answer.add("searchConds", search);
        answer.add("universalSearchConds", universal);
        return answer;
    }

    /** The contact check before a create: records of that kind sharing a contact way. */
    private JsonObject sameContacts(Kind kind, JsonObject p) {
        JsonArray hits = new JsonArray();
        List<String> ways = new ArrayList<>();
        for (JsonElement way : conditions(p, "contactWays")) {
            ways.add(Data.text(way.getAsJsonObject(), "contactWayValue"));
        }
        for (JsonObject row : data.select(kind.table, row -> true)) {
            JsonObject preset = row.getAsJsonObject("presetFields");
            for (String way : ways) {
                if (!way.isEmpty() && (java.util.Arrays.asList(phones(preset).split(",")).contains(way)
                        || way.equals(Data.text(preset, "email")))) {
                    JsonObject hit = new JsonObject();
                    hit.add("id", row.get(kind.id));
                    hit.addProperty("name", Data.text(preset, kind.name));
                    hit.addProperty("contactWayValue", way);
                    hit.addProperty("ownerName", ownerName(row));
                    hits.add(hit);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("filterOpenFlag", 0);
        answer.add("closeFilterHit", hits);
        return answer;
    }

    private boolean named(Kind kind, String name) {
        return !data.select(kind.table, row -> Data.text(row.getAsJsonObject("presetFields"), kind.name).equals(name)).isEmpty();
    }

    /** Sets a record field on each record named (one id or a list). */
    private Object set(Kind kind, JsonElement ids, String field, JsonElement value) {
        for (JsonObject record : records(kind, ids)) {
            record.add(field, value);
        }
        return null;
    }

    private Object preset(Kind kind, JsonElement ids, String field, JsonElement value) {
        for (JsonObject record : records(kind, ids)) {
            record.getAsJsonObject("presetFields").addProperty(field, value.getAsString());
        }
        return null;
    }

    private List<JsonObject> records(Kind kind, JsonElement ids) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray list = ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray();
        if (ids != null && ids.isJsonPrimitive()) {
            list.add(ids);
        }
        for (JsonElement id : list) {
            JsonObject record = data.find(kind.table, kind.id, id.getAsString());
            if (record != null) {
                found.add(record);
            }
        }
        return found;
    }

    private Object followUpStatus(JsonObject p) {
        JsonObject record = data.find(LEAD.table, LEAD.id, Data.text(p, "potCustId"));
        if (record == null) {
            return missing();
        }
        record.getAsJsonObject("presetFields").addProperty("followUpDegree", Data.text(p, "followUpStatus"));
        JsonObject answer = new JsonObject();
        answer.add("custId", record.get(LEAD.id));
        return answer;
    }

    private Object ownAuth(JsonObject p, AppServer.Request r) {
        JsonObject record = data.find(LEAD.table, LEAD.id, Data.text(p, "leadsId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("leadsBelongAuthValidateFlag", record != null
                && Data.text(record, "ownerUid").equals(Data.text(account(r), "uid")));
        return answer;
    }

    private Object labels(Kind kind, JsonObject p, AppServer.Request r) {
        JsonObject record = data.find(kind.table, kind.id, Data.text(p, kind.id));
        if (record == null) {
            return missing();
        }
        List<JsonObject> followUps = followUpsOf(Data.text(record, kind.id));
        JsonArray labels = new JsonArray();
        labels.add(dynamicLabel("跟进次数", String.valueOf(followUps.size())));
        labels.add(dynamicLabel("归属人", ownerName(record)));
        labels.add(dynamicLabel("分组", groupName(Data.text(record.getAsJsonObject("presetFields"), "groupId"))));
        JsonObject answer = new JsonObject();
        answer.add("dynamicLables", labels);
        return answer;
    }

    // ---- tags ----

    private Object tagTypes(JsonObject p) {
        List<String> types = texts(conditions(p, "tagTypes"));
        JsonArray answer = new JsonArray();
        for (JsonObject type : data.select("custTagTypes", row -> types.isEmpty() || types.contains(Data.text(row, "tagType")))) {
            answer.add(type);
        }
        return answer;
    }

    private Object tagsOf(JsonObject p) {
        Kind kind = CUSTOMER.tagType.equals(Data.text(p, "tagType")) ? CUSTOMER : LEAD;
        JsonObject record = data.find(kind.table, kind.id, Data.text(p, "markId"));
        return record == null ? missing() : tagsOf(kind, record);
    }

    /** A record's tags, looked up in the tag types' lists. */
    private JsonArray tagsOf(Kind kind, JsonObject record) {
        List<String> ids = texts(record.getAsJsonArray("tagIds"));
        JsonArray tags = new JsonArray();
        for (JsonObject type : data.select("custTagTypes", row -> Data.text(row, "tagType").equals(kind.tagType))) {
            for (JsonElement tag : type.getAsJsonArray("tags")) {
                if (ids.contains(Data.text(tag.getAsJsonObject(), "tagId"))) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    private Object markTags(JsonObject p) {
        Kind kind = CUSTOMER.tagType.equals(Data.text(object(p, "addTags"), "tagType")) ? CUSTOMER : LEAD;
        JsonObject record = data.find(kind.table, kind.id, Data.text(p, "markId"));
        if (record == null) {
            return missing();
        }
        List<String> ids = texts(record.getAsJsonArray("tagIds"));
        ids.removeAll(texts(object(p, "cancelTags").getAsJsonArray("tagIds")));
        for (String id : texts(object(p, "addTags").getAsJsonArray("tagIds"))) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        JsonArray tagIds = new JsonArray();
        ids.forEach(id -> tagIds.add(Long.parseLong(id)));
        record.add("tagIds", tagIds);
        return null;
    }

    private Object saveUserTags(Kind kind, JsonObject p, AppServer.Request r) {
        JsonObject record = data.find(kind.table, kind.id, Data.text(p, kind.id));
        if (record == null) {
            return missing();
        }
        record.add("userTags", conditions(p, "tagDtoList"));
        return null;
    }

    /** Every user tag of that kind's records whose name holds the text asked for. */
    private Object userTagsNamed(Kind kind, JsonObject p, AppServer.Request r) {
        String name = Data.text(p, "tagName");
        List<String> tags = new ArrayList<>();
        for (JsonObject record : data.select(kind.table, row -> true)) {
            for (String tag : texts(record.getAsJsonArray("userTags"))) {
                if (tag.contains(name) && !tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("tagDtoList", new com.google.gson.Gson().toJsonTree(tags));
        return answer;
    }

    // ---- follow-ups ----

    private Object addFollowUp(Kind kind, JsonObject p, AppServer.Request r) {
        JsonObject owner = data.find(kind.table, kind.id, Data.text(p, "relId"));
        if (owner == null && !"contactPerson".equals(Data.text(p, "relType"))) {
            return missing();
        }
        JsonObject record = p.deepCopy();
        record.addProperty("relType", p.has("relType") ? Data.text(p, "relType") : kind == LEAD ? "potCust" : "cust");
        if (!record.has("type")) {
            record.addProperty("type", 2);
        }
        if (!record.has("followUpTime")) {
            record.addProperty("followUpTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new java.util.Date()));
        }
        record.addProperty("createUserId", Data.text(account(r), "uid"));
        record.addProperty("createUserName", Data.text(account(r), "name"));
        record.addProperty("canUpdateAll", true);
        record.addProperty("createTime", System.currentTimeMillis());
        return data.insert("custFollowUps", "id", record).get("id").getAsLong();
    }

    private Object followUps(Kind kind, JsonObject p, AppServer.Request r) {
        String category = Data.text(p, "category");
        JsonArray answer = new JsonArray();
        List<JsonObject> rows = followUpsOf(Data.text(p, "relId"));
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("createTime").getAsLong()).reversed());
        for (JsonObject row : rows) {
            if (category.isEmpty() || category.equals("0") || category.equals(Data.text(row, "type"))) {
                JsonObject shown = row.deepCopy();
                shown.addProperty("subTitle", subTypeText(Data.text(row, "subType")));
                answer.add(shown);
            }
        }
        return answer;
    }

    private List<JsonObject> followUpsOf(String relId) {
        return data.select("custFollowUps", row -> Data.text(row, "relId").equals(relId));
    }

    private String subTypeText(String subType) {
        JsonObject type = data.find("custFollowSubTypes", "subType", subType);
        return type == null ? "" : Data.text(type, "text");
    }

    /** The rebate progress of a lead in the rebate plan: its stage follows its follow-ups (the data file's stages). */
    private Object remind(JsonObject p) {
        JsonObject record = data.find(LEAD.table, LEAD.id, Data.text(p, "id"));
        if (record == null) {
            record = data.find(CUSTOMER.table, CUSTOMER.id, Data.text(p, "id"));
        }
        if (record == null) {
            return missing();
        }
        List<JsonObject> stages = data.select("custRebateStages", row -> true);
        int count = followUpsOf(Data.text(p, "id")).size();
        JsonObject answer = new JsonObject();
        answer.addProperty("showFlag", rebate(record, new JsonObject()).get("participateInRebate").getAsInt());
        answer.addProperty("count", count);
        answer.addProperty("judgeStage", Math.max(1, Math.min(stages.size(), count + 1)));
        answer.addProperty("judgeStatus", count > 0 ? 1 : 0);
        answer.addProperty("rebateShowTitle", "返款进度");
        answer.add("rebateShowTexts", new com.google.gson.Gson().toJsonTree(stages));
        return answer;
    }

    // ---- close deals ----

    private Object addDeals(Kind kind, JsonObject p, AppServer.Request r) {
        JsonArray added = new JsonArray();
        JsonArray list = p.has("list") ? p.getAsJsonArray("list") : new JsonArray();
        if (!p.has("list")) {
            list.add(p);
        }
        for (JsonElement element : list) {
            JsonObject deal = new JsonObject();
            JsonObject preset = object(element.getAsJsonObject(), "presetFields");
            deal.addProperty("custId", Data.text(preset, "custId").isEmpty() ? Data.text(element.getAsJsonObject(), "custId")
                    : Data.text(preset, "custId"));
            if (data.find(CUSTOMER.table, CUSTOMER.id, Data.text(deal, "custId")) == null) {
                return missing();
            }
            deal.add("presetFields", preset);
            deal.add("extFields", object(element.getAsJsonObject(), "extFields"));
            deal.addProperty("createTime", System.currentTimeMillis());
            added.add(data.insert("custDeals", "id", deal).get("id"));
        }
        return null;
    }

    private Object updateDeal(Kind kind, JsonObject p, AppServer.Request r) {
        JsonObject preset = object(p, "presetFields");
        JsonObject deal = data.find("custDeals", "id", Data.text(preset, "id").isEmpty() ? Data.text(p, "id") : Data.text(preset, "id"));
        if (deal == null) {
            return missing();
        }
        preset.remove("id");
        for (Map.Entry<String, JsonElement> field : preset.entrySet()) {
            deal.getAsJsonObject("presetFields").add(field.getKey(), field.getValue());
        }
        for (Map.Entry<String, JsonElement> field : object(p, "extFields").entrySet()) {
            deal.getAsJsonObject("extFields").add(field.getKey(), field.getValue());
        }
        return null;
    }

    private Object deleteDeals(JsonObject p) {
        for (JsonElement deal : conditions(p, "purchasePros")) {
            data.delete("custDeals", "id", Data.text(deal.getAsJsonObject(), "id"));
        }
        return null;
    }

    /** A customer's close deals (one when an id is given; the latest for -9999999), with the close-deal form. */
    private Object deals(Kind kind, JsonObject p, AppServer.Request r) {
        String custId = Data.text(p, "custId");
        String id = Data.text(p, "id");
        List<JsonObject> rows = data.select("custDeals", row -> Data.text(row, "custId").equals(custId)
                && (id.isEmpty() || id.startsWith("-") || Data.text(row, "id").equals(id)));
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("createTime").getAsLong()).reversed());
        JsonArray infos = new JsonArray();
        for (JsonObject row : id.startsWith("-") ? Data.page(rows, 1, 1) : rows) {
            JsonObject info = new JsonObject();
            JsonObject preset = row.getAsJsonObject("presetFields").deepCopy();
            preset.addProperty("id", row.get("id").getAsDouble());
            preset.addProperty("purchaseIndex", String.valueOf(rows.size() - rows.indexOf(row)));
            info.add("presetFields", preset);
            info.add("extFields", row.get("extFields"));
            info.add("renderFields", renderFields(template("CustPurchaseProCommonBo"), row));
            infos.add(info);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("formDef", template("CustPurchaseProCommonBo").toString());
        answer.add("baseInfo", infos);
        return answer;
    }

    /** The older close-deal list: each deal's fields as labelled texts. */
    private Object dealLabels(JsonObject p) {
        String custId = Data.text(object(p, "baseInfo"), "id");
        JsonObject fields = template("CustPurchaseProCommonBo").getAsJsonObject("fields");
        JsonArray answer = new JsonArray();
        for (JsonObject deal : data.select("custDeals", row -> Data.text(row, "custId").equals(custId))) {
            JsonArray items = new JsonArray();
            for (String field : fields.keySet()) {
                JsonObject value = deal.getAsJsonObject("presetFields").has(field) ? deal.getAsJsonObject("presetFields")
                        : deal.getAsJsonObject("extFields");
                if (value.has(field)) {
                    items.add(dynamicLabel(Data.text(fields.getAsJsonObject(field), "displayName"), Data.text(value, field)));
                }
            }
            JsonObject one = new JsonObject();
            one.add("id", deal.get("id"));
            one.add("closeDealItemModels", items);
            answer.add(one);
        }
        return answer;
    }

    // ---- forms, dictionaries, groups, belongers ----

    private JsonObject template(String fileName) {
        JsonObject form = data.find("custForms", "fileName", fileName);
        return form == null ? new JsonObject() : form.getAsJsonObject("template").deepCopy();
    }

    private Object form(String fileName) {
        if (data.find("custForms", "fileName", fileName) == null) {
            return missing();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("data", template(fileName).toString());
        return answer;
    }

    private Object dicts(JsonArray asked) {
        JsonObject answer = new JsonObject();
        for (JsonElement one : asked == null ? new JsonArray() : asked) {
            String type = Data.text(one.getAsJsonObject(), "dictType");
            answer.add(type, dict(type));
        }
        return answer;
    }

    /** A dictionary: the groups for groupId and potCustGroup, else the data file's. */
    private JsonObject dict(String type) {
        JsonObject dict = new JsonObject();
        dict.addProperty("dictType", type);
        dict.addProperty("isCasCade", false);
        JsonArray content = new JsonArray();
        if ("groupId".equals(type) || "potCustGroup".equals(type)) {
            for (JsonObject group : data.select("custGroups", row -> true)) {
                content.add(option(Data.text(group, "groupId"), Data.text(group, "groupName")));
            }
        } else {
            JsonObject found = data.find("custDicts", "dictType", type);
            if (found != null) {
                for (JsonElement value : found.getAsJsonArray("values")) {
                    content.add(option(Data.text(value.getAsJsonObject(), "dictId"), Data.text(value.getAsJsonObject(), "dictName")));
                }
            }
        }
        dict.add("content", content);
        return dict;
    }

    private static JsonObject option(String id, String name) {
        JsonObject option = new JsonObject();
        option.addProperty("dictId", id);
        option.addProperty("dictName", name);
        option.addProperty("isEnable", true);
        return option;
    }

    private JsonArray enumValues(String type) {
        JsonObject found = data.find("custDicts", "dictType", type);
        return found == null ? new JsonArray() : found.getAsJsonArray("values");
    }

    private Object enums(JsonObject p) {
        List<String> types = texts(conditions(p, "parentKey"));
        if (types.isEmpty()) {
            types = texts(conditions(p, "list"));
        }
        JsonArray answer = new JsonArray();
        for (String type : types) {
            JsonObject found = data.find("custDicts", "dictType", type);
            if (found != null) {
                answer.add(found);
            }
        }
        return answer;
    }

    private String shown(String type, String id) {
        for (JsonElement value : enumValues(type)) {
            if (Data.text(value.getAsJsonObject(), "dictId").equals(id)) {
                return Data.text(value.getAsJsonObject(), "dictName");
            }
        }
        return "";
    }

    private Object groups() {
        JsonObject answer = new JsonObject();
        for (JsonObject group : data.select("custGroups", row -> true)) {
            answer.addProperty(Data.text(group, "groupId"), Data.text(group, "groupName"));
        }
        return answer;
    }

    private String groupName(String id) {
        JsonObject group = data.find("custGroups", "groupId", id);
        return group == null ? "未分组" : Data.text(group, "groupName");
    }

    private Object belongers() {
        JsonArray answer = new JsonArray();
        for (JsonObject account : data.select("accounts", row -> true)) {
            JsonObject belonger = new JsonObject();
            belonger.addProperty("userId", Data.text(account, "uid"));
            belonger.addProperty("realName", Data.text(account, "name"));
            answer.add(belonger);
        }
        return answer;
    }

    private String ownerName(JsonObject record) {
        JsonObject owner = data.find("accounts", "uid", Data.text(record, "ownerUid"));
        return owner == null ? "公海" : Data.text(owner, "name");
    }

    // ---- calls, recordings, care SMS, uploads ----

    private Object related(String table, Kind kind, JsonObject p) {
        String id = Data.text(p, "id");
        return data.select(table, row -> Data.text(row, "relId").equals(id) && Data.text(row, "kind").equals(kind.table));
    }

    /** Where the record came from: its promotion (the data file's), or its own creation. */
    private Object promotion(Kind kind, JsonObject p, AppServer.Request r) {
        JsonObject record = data.find(kind.table, kind.id, Data.text(p, "id"));
        if (record == null) {
            return missing();
        }
        List<?> promotions = (List<?>) related("custPromotions", kind, p);
        JsonObject answer = promotions.isEmpty() ? new JsonObject() : ((JsonObject) promotions.get(0)).deepCopy();
        answer.add("id", record.get(kind.id));
        answer.add("createTime", record.get("createTime"));
        if (!answer.has("flowSourceCnName")) {
            answer.addProperty("flowSourceCnName", "手动录入");
        }
        return answer;
    }

    private Object contacts(Kind kind, JsonObject p, AppServer.Request r) {
        List<JsonObject> rows = data.select("custContacts", row -> Data.text(row, "custId").equals(Data.text(p, "custId")));
        JsonObject page = object(p, "page");
        JsonObject answer = new JsonObject();
        answer.add("dataList", new com.google.gson.Gson().toJsonTree(Data.page(rows,
                page.has("currPage") ? page.get("currPage").getAsInt() : 1, page.has("pageSize") ? page.get("pageSize").getAsInt() : 20)));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalCount", rows.size());
        answer.add("page", pageInfo);
        return AppServer.Reply.gateway(answer);
    }

    /** A privacy number bound for the callee: the enterprise's first free number. */
    private Object privateNumber(Kind kind, JsonObject p, AppServer.Request r) {
        JsonObject number = data.find("custPrivacyNumbers", "enabled", "true");
        if (number == null) {
            return AppServer.Reply.gatewayError(9002, "暂无可用隐私号");
        }
        JsonObject answer = new JsonObject();
        answer.add("numX", number.get("number"));
        answer.addProperty("numA", Data.text(account(r), "phone"));
        answer.addProperty("token", data.newId());
        answer.addProperty("numType", 1);
        answer.addProperty("callWayType", 1);
        answer.addProperty("bindRelaId", Long.parseLong(data.newId()));
        return answer;
    }

    private Object bothEndCall(Kind kind, JsonObject p, AppServer.Request r) {
        JsonObject call = p.deepCopy();
        call.addProperty("createTime", System.currentTimeMillis());
        data.insert("custCalls", "id", call);
        JsonObject answer = new JsonObject();
        answer.add("callerNum", p.get("callerNum"));
        answer.addProperty("callerShowNum", Data.text(p, "callerNum"));
        return answer;
    }

    private Object recording(String token) {
        JsonObject recording = data.find("custRecordings", "token", token);
        if (recording == null) {
            return missing();
        }
        JsonObject answer = new JsonObject();
        answer.add("url", recording.get("url"));
        answer.add("callDuration", recording.get("duration"));
        answer.add("billDuration", recording.get("duration"));
        return answer;
    }

    private Object recordingTexts(JsonArray tokens) {
        JsonArray answer = new JsonArray();
        for (String token : texts(tokens == null ? new JsonArray() : tokens)) {
            JsonObject recording = data.find("custRecordings", "token", token);
            if (recording != null) {
                JsonObject text = new JsonObject();
                text.addProperty("token", token);
                text.add("messageDetailVos", recording.get("texts"));
                answer.add(text);
            }
        }
        return answer;
    }

    /** The call the PC asked this phone to make: the account's latest pending one. */
    private Object pcCall(AppServer.Request r) {
        String uid = Data.text(account(r), "uid");
        List<JsonObject> calls = data.select("custPcCalls", row -> Data.text(row, "uid").equals(uid));
        if (calls.isEmpty()) {
            return AppServer.Reply.gatewayError(9003, "暂无待拨打的电话");
        }
        JsonObject call = calls.get(calls.size() - 1);
        data.delete("custPcCalls", "id", Data.text(call, "id"));
        return call;
    }

    /** Who a phone number belongs to, among leads and customers. */
    private Object contactInfo(JsonObject p) {
        String phone = p.has("phoneNumber") ? Data.text(p, "phoneNumber") : Data.text(p, "phone");
        JsonArray infos = new JsonArray();
        for (Kind kind : new Kind[]{LEAD, CUSTOMER}) {
            for (JsonObject row : data.select(kind.table, row -> java.util.Arrays.asList(
                    phones(row.getAsJsonObject("presetFields")).split(",")).contains(phone))) {
                JsonObject info = new JsonObject();
                info.addProperty("displayName", Data.text(row.getAsJsonObject("presetFields"), kind.name));
                info.addProperty("companyName", Data.text(row.getAsJsonObject("extFields"), "company"));
                infos.add(info);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("contactInfos", infos);
        return answer;
    }

    private Object careTypes() {
        JsonObject answer = new JsonObject();
        JsonArray courses = new JsonArray();
        JsonArray addresses = new JsonArray();
        for (JsonObject type : data.select("custCareCourses", row -> true)) {
            courses.add(type.get("course"));
            addresses.add(type.get("address"));
        }
        answer.add("courseList", courses);
        answer.add("addressList", addresses);
        return answer;
    }

    /** Reminder times before the course time, those already past disabled. */
    private Object remindTimes(JsonObject p) {
        long course;
        try {
            course = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(Data.text(p, "courseTime")).getTime();
        } catch (java.text.ParseException e) {
            return AppServer.Reply.gatewayError(9005, "课程时间格式不对");
        }
        JsonArray items = new JsonArray();
        for (JsonObject time : data.select("custCareRemindTimes", row -> true)) {
            JsonObject item = new JsonObject();
            item.add("id", time.get("id"));
            item.add("value", time.get("value"));
            item.addProperty("enable", course - time.get("minutes").getAsLong() * 60000 > System.currentTimeMillis() ? 1 : 0);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("dataList", items);
        return answer;
    }

    private AppServer.Reply upload(AppServer.Request request) {
        String text = new String(request.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.lastIndexOf("\r\n--");
        byte[] content = start < 0 || end < start ? request.body
                : java.util.Arrays.copyOfRange(request.body, start + 4, end);
        JsonObject picture = new JsonObject();
        picture.addProperty("bosKey", "cust/" + data.newId() + ".png");
        picture.addProperty("content", java.util.Base64.getEncoder().encodeToString(content));
        data.insert("custPictures", "bosKey", picture);
        return AppServer.Reply.gateway(Data.text(picture, "bosKey"));
    }

    private Object uploadToken(AppServer.Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("accessKeyId", "ak-" + data.newId());
        answer.addProperty("secretAccessKey", "sk-" + data.newId());
        answer.addProperty("sessionToken", data.newId());
        answer.addProperty("endpoint", "https://bucket.example");
        answer.addProperty("bucketName", "aff-cards");
        answer.addProperty("fileKey", "card/" + data.newId());
        return answer;
    }

    // ---- helpers ----

    /** The account a request is for (its User-Info uc_id or acc_id), else the data file's first. */
    private JsonObject account(AppServer.Request request) {
        String info = request.headers.getFirst("User-Info");
        for (String pair : info == null ? new String[0] : info.split(";")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && (parts[0].equals("uc_id") || parts[0].equals("acc_id"))) {
                JsonObject account = data.find("accounts", "uid", parts[1]);
                if (account != null) {
                    return account;
                }
            }
        }
        return data.table("accounts").get(0).getAsJsonObject();
    }

    private static JsonObject object(JsonObject p, String name) {
        return p.has(name) && p.get(name).isJsonObject() ? p.getAsJsonObject(name) : new JsonObject();
    }

    private static String phones(JsonObject preset) {
        JsonElement phones = preset.get("mobilePhone");
        if (phones == null || !phones.isJsonArray()) {
            return Data.text(preset, "mobilePhone");
        }
        List<String> numbers = new ArrayList<>();
        for (JsonElement phone : phones.getAsJsonArray()) {
            numbers.add(Data.text(phone.getAsJsonObject(), "number"));
        }
        return String.join(",", numbers);
    }

    private static List<String> texts(JsonArray array) {
        List<String> texts = new ArrayList<>();
        for (JsonElement element : array == null ? new JsonArray() : array) {
            texts.add(element.getAsString());
        }
        return texts;
    }

    private static JsonObject label(String text) {
        JsonObject label = new JsonObject();
        label.addProperty("textValue", text);
        return label;
    }

    private static JsonObject dynamicLabel(String title, String value) {
        JsonObject label = new JsonObject();
        label.addProperty("titleText", title);
        label.addProperty("textValue", title);
        label.addProperty("valueType", "text");
        label.addProperty("valueText", value);
        return label;
    }

    private static AppServer.Reply missing() {
        return AppServer.Reply.gatewayError(9004, "记录不存在");
    }
}
