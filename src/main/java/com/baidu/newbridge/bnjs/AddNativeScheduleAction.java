/*
 * Creates a schedule in the device calendar from a hybrid page request. doAction converts the
 * scheduleParam object from the arguments into a CreateScheduleParam, copying its scalar fields
 * and its participant, customer and sub-customer arrays. It passes the result, with the
 * container's activity, to NativeCalendarUtils.createSchedule. If the argument object or its
 * scheduleParam is missing, the call stops before anything is created.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api.CreateScheduleParam;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleCustomer;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleParticipant;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleSubCustomer;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.NativeCalendarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNativeScheduleAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject args,
                         AsyncCallback callback, Component component, String className) {
        super.doAction(container, args, callback, component, className);
        CreateScheduleParam scheduleParam = parseScheduleParam(args);
        if (scheduleParam == null) {
            return;
        }
        NativeCalendarUtils.createSchedule(container.getActivityContext(), scheduleParam);

    }

    private CreateScheduleParam parseScheduleParam(JSONObject args) {
        if (args == null) {
            return null;
        }
        JSONObject scheduleParamJson = args.optJSONObject("scheduleParam");
        if (scheduleParamJson == null) {
            return null;
        }

        // The scheduleParam field is dereferenced right after construction, so CreateScheduleParam
        // must create it. Through the opt getters, absent numeric keys become 0 and absent string
        // keys become empty strings.
        CreateScheduleParam createScheduleParam = new CreateScheduleParam();
        createScheduleParam.scheduleParam.id = scheduleParamJson.optLong("id");
        createScheduleParam.scheduleParam.type = scheduleParamJson.optInt("type");
        createScheduleParam.scheduleParam.topic = scheduleParamJson.optString("topic");
        createScheduleParam.scheduleParam.beginTime = scheduleParamJson.optString("beginTime");
        createScheduleParam.scheduleParam.endTime = scheduleParamJson.optString("endTime");
        createScheduleParam.scheduleParam.timeReminderType = scheduleParamJson.optInt("timeReminderType");
        createScheduleParam.scheduleParam.address = scheduleParamJson.optString("address");
        createScheduleParam.scheduleParam.description = scheduleParamJson.optString("description");

        // Each array is parsed in its own try block, so a bad entry in one array leaves the other
        // arrays intact. Entries parsed before a failure stay in their list; for example,
        // customers [{custId:"12"},{custId:"x"}] keep only customer 12.
        ArrayList<ScheduleParticipant> participants = new ArrayList<>();
        try {
            parseParticipants(participants, scheduleParamJson.optJSONArray("scheduleParticipants"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<ScheduleCustomer> customers = new ArrayList<>();
        try {
            parseCustomers(customers, scheduleParamJson.optJSONArray("associatedCustomers"));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        ArrayList<ScheduleSubCustomer> subCustomers = new ArrayList<>();
        try {
            parseSubCustomers(subCustomers, scheduleParamJson.optJSONArray("associatedSubCustomers"));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }


        // The lists are assigned even when empty, so this method never leaves the param with null
        // lists.
        createScheduleParam.scheduleParam.scheduleParticipants = participants;
        createScheduleParam.scheduleParam.associatedCustomers = customers;
        createScheduleParam.scheduleParam.associatedSubCustomers = subCustomers;

        return createScheduleParam;
    }

    /**
     * Each element must be a JSON object; otherwise getJSONObject throws JSONException and parsing
     * stops at that index.
     */
    private void parseParticipants(List<ScheduleParticipant> participants, JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject participantJson = jsonArray.getJSONObject(i);
            ScheduleParticipant participant = new ScheduleParticipant();
            participant.setUserType(participantJson.optInt("userType"));
            participant.setUserName(participantJson.optString("userName"));
            participant.setUserId(participantJson.optString("userId"));
            participants.add(participant);
        }
    }

    private void parseCustomers(List<ScheduleCustomer> customers, JSONArray jsonArray) throws JSONException, NumberFormatException {
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject customerJson = jsonArray.getJSONObject(i);
            ScheduleCustomer customer = new ScheduleCustomer();
            // custId is read through optString, so both numeric 12 and string "12" parse. A
            // missing custId becomes "" and throws NumberFormatException.
            customer.setCustId(Long.parseLong(customerJson.optString("custId")));
            customer.setCustName(customerJson.optString("custName"));
            customers.add(customer);
        }
    }

    private void parseSubCustomers(List<ScheduleSubCustomer> subCustomers, JSONArray jsonArray) throws JSONException, NumberFormatException {
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject subCustomerJson = jsonArray.getJSONObject(i);
            ScheduleSubCustomer subCustomer = new ScheduleSubCustomer();
            subCustomer.setCompany(subCustomerJson.optString("company"));
            subCustomer.setSubCustName(subCustomerJson.optString("subCustName"));
            // A missing or non-numeric subCustId throws after company and name were set, so this
            // sub-customer is dropped and the loop ends.
            subCustomer.setSubCustId(Long.parseLong(subCustomerJson.optString("subCustId")));
            subCustomers.add(subCustomer);
        }
    }
}
