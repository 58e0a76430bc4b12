/*
 * Client for the schedule screens. A static block registers each request parameter class with a
 * group label, a URL path and the type the JSON response is read into. Each public method then
 * fills one of those parameter objects and hands it to executeRequest, inherited from AppRequest.
 * Schedule list, state, detail, delete, forward and save calls go to the oacloud paths, while the
 * customer and lead pickers send paged queries that can be filtered. The two state queries wrap
 * the caller's callback, so the raw list of integers reaches the caller as a ScheduleStateModel
 * carrying the queried range.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api;

import android.text.TextUtils;

import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.PartakePeopleListModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.RelationCustomerModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.RelationPotentialModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleItemModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleParticipant;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleStateModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.DateUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程相关操作
 */
public class ScheduleRequest extends AppRequest {
    static {
        // The list queries for the user's own schedules and for another user's schedules both
        // answer with a list of lists of ScheduleItemModel, so the same TypeToken shape is
        // registered twice.
        addProtocol("日程管理", ScheduleListParam.class,
                createUrlModel("/bizcrm/oacloud/querySchedule"),
                new TypeToken<ArrayList<ArrayList<ScheduleItemModel>>>() {
                }.getType());

        // The state endpoints return a bare integer list, and queryScheduleState and
        // queryOtherScheduleState cast their result to ArrayList<Integer>, so this registered type
        // and that cast must stay in step.
        addProtocol("日程管理", ScheduleStateParam.class,
                createUrlModel("/bizcrm/oacloud/checkHasSchedule"),
                new TypeToken<ArrayList<Integer>>() {
                }.getType());

        addProtocol("日程管理", ScheduleDetailParam.class,
                createUrlModel("/bizcrm/oacloud/queryScheduleDetail"),
                ScheduleDetailModel.class);

        // Void is registered as the response type for delete, and the forward registration below
        // does the same.
        addProtocol("日程管理", ScheduleDeleteParam.class,
                createUrlModel("/bizcrm/oacloud/deleteSchedule"),
                Void.class);

        addProtocol("日程管理", PartakePeopleListParam.class,
                createUrlModel("/bizcrm/oacloud/userList"),
                new TypeToken<ArrayList<PartakePeopleListModel>>() {
                }.getType());

        // The lead and customer lookups are read into one paged object rather than a list, because
        // RelationPotentialModel and RelationCustomerModel carry both the rows and the page info
        // the picker uses for paging.
        addProtocol("客户/线索", RelationPotentialListParam.class,
                createUrlModel("/sales/leads/querymyleadslist"),
                RelationPotentialModel.class);

        addProtocol("客户/线索", RelationCustomerListParam.class,
                createUrlModel("/bizcrm/cust/queryCustList"),
                RelationCustomerModel.class);

        // Saving is registered with a Long response, so that number is what saveSchedule's caller
        // receives in onSuccess.
        addProtocol("日程管理", CreateScheduleParam.class,
                createUrlModel("/bizcrm/oacloud/addOrUpdateSchedule"),
                Long.class);

        addProtocol("日程管理", ScheduleTranslateParam.class,
                createUrlModel("/bizcrm/oacloud/forwardSchedule"),
                Void.class);

        addProtocol("日程管理", OtherScheduleStateParam.class,
                createUrlModel("/bizcrm/oacloud/checkOtherHasSchedule"),
                new TypeToken<ArrayList<Integer>>() {
                }.getType());

        addProtocol("日程管理", OtherScheduleListParam.class,
                createUrlModel("/bizcrm/oacloud/queryOtherSchedule"),
                new TypeToken<ArrayList<ArrayList<ScheduleItemModel>>>() {
                }.getType());
    }

    /**
     * 查询日程列表
     */
    public void querySchedules(String startTime, String endTime, Object desc, NetworkRequestCallBack callback) {
        ScheduleListParam param = new ScheduleListParam();
        param.beginTime = startTime;
        param.endTime = endTime;
        // The two true flags and desc are passed to AppRequest unchanged; this is the only method
        // here that uses this four-argument overload.
        executeRequest(param, true, true, desc, callback);
    }

    /**
     * 查询日程状态
     *
     * @param back callback
     */
    public void queryScheduleState(final String beginTime, final String endTime,
                                   final NetworkRequestCallBack back) {
        ScheduleStateParam param = new ScheduleStateParam();
        param.beginTime = beginTime;
        param.endTime = endTime;
        // The caller's callback is wrapped so that the raw integer list is turned into a
        // ScheduleStateModel before the caller sees it.
        executeRequest(param, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                onStateResult((ArrayList<Integer>) o);
            }

            // beginTime and endTime are parsed again with the pattern yyyy-MM-dd HH:mm:ss, so
            // callers must pass strings in that format for the model's dates to match the
            // requested range; the list is stored as it came back.
            public void onStateResult(ArrayList<Integer> list) {
                ScheduleStateModel model = new ScheduleStateModel();
                model.beginTime = DateUtil.stringtoDate(beginTime, "yyyy-MM-dd HH:mm:ss");
                model.endTime = DateUtil.stringtoDate(endTime, "yyyy-MM-dd HH:mm:ss");
                model.stateList = list;
                // A null callback is tolerated: the model is then built and dropped, and failures
                // below are dropped too.
                if (back != null)
                    back.onSuccess(model);
            }

            @Override
            public void onFailed(String message) {
                if (back != null)
                    back.onFailed(message);
            }
        });
    }

    /**
     * 查询别人日程列表
     */
    public void queryOtherSchedules(String userId, String startTime, String endTime,
                                    NetworkRequestCallBack callback) {
        OtherScheduleListParam param = new OtherScheduleListParam();
        param.beginTime = startTime;
        param.endTime = endTime;
        param.targetUserId = userId;
        // Unlike querySchedules, this call passes a single true flag and no tag object.
        executeRequest(param, true, callback);
    }

    /**
     * 查询别人日程状态
     *
     * @param back callback
     */
    public void queryOtherScheduleState(String userId, final String beginTime, final String endTime,
                                        final NetworkRequestCallBack back) {
        OtherScheduleStateParam param = new OtherScheduleStateParam();
        param.beginTime = beginTime;
        param.endTime = endTime;
        param.targetUserId = userId;
        // Same wrapping as queryScheduleState; the target user id only shapes the request and does
        // not appear in the model built from the result.
        executeRequest(param, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                onStateResult((ArrayList<Integer>) o);
            }

            public void onStateResult(ArrayList<Integer> list) {
                ScheduleStateModel model = new ScheduleStateModel();
                model.beginTime = DateUtil.stringtoDate(beginTime, "yyyy-MM-dd HH:mm:ss");
                model.endTime = DateUtil.stringtoDate(endTime, "yyyy-MM-dd HH:mm:ss");
                model.stateList = list;
                if (back != null)
                    back.onSuccess(model);
            }

            @Override
            public void onFailed(String message) {
                if (back != null)
                    back.onFailed(message);
            }
        });
    }

    /**
     * 查询日程详情
     */
    public void queryScheduleDetail(long scheduleId, NetworkRequestCallBack callback) {
        ScheduleDetailParam param = new ScheduleDetailParam();
        param.scheduleId = scheduleId;
        executeRequest(param, callback);
    }

    /**
     * 删除日程
     */
    public void deleteSchedule(long scheduleId, long participantId, int isCreateUser, NetworkRequestCallBack callback) {
        ScheduleDeleteParam param = new ScheduleDeleteParam();
        param.scheduleId = scheduleId;
        param.participantId = participantId;
        param.isCreateUser = isCreateUser;
        executeRequest(param, callback);
    }

    /**
     * 查询日程参与人
     */
    public void queryPartakePeople(long customerId, String[] localIds, String realName, NetworkRequestCallBack callback) {
        PartakePeopleListParam param = new PartakePeopleListParam();
        // param.data is dereferenced directly, so PartakePeopleListParam must create that nested
        // object itself.
        param.data.realName = realName;
        executeRequest(param, callback);
    }

    public void removeSchedule(String id, NetworkRequestCallBack callback) {

    }

    /**
     * 转发日程
     */
    public void forwardSchedule(long scheduleId, List<ScheduleParticipant> forwardParticipants, NetworkRequestCallBack callback) {
        ScheduleTranslateParam param = new ScheduleTranslateParam();
        param.scheduleId = scheduleId;
        // The participant list is assigned exactly as given, null included.
        param.forwardParticipants = forwardParticipants;
        executeRequest(param, callback);
    }

    /**
     * 查询潜在客户
     */
    public void queryRelationPotentials(int pageNum, String search, NetworkRequestCallBack callback) {
        RelationPotentialListParam param = new RelationPotentialListParam();
        // A null or empty search adds no condition, so conditions keep whatever default the
        // parameter has and an unfiltered page is requested.
        if (!TextUtils.isEmpty(search)) {
            ArrayList<CustomerFilterGroupModel.FilterItemModel> conditions = new ArrayList<>();
            CustomerFilterGroupModel.FilterItemModel itemModel = new CustomerFilterGroupModel.FilterItemModel();
            // The name field depends on the app type, so the LIKE condition and the requested
            // columns below always name the same field.
            itemModel.fieldName = getNameFieldKey();
            itemModel.operator = "LIKE";
            // type and isDefault are set to 0 here, while queryRelationCustomers leaves them at
            // their defaults.
            itemModel.type = 0;
            itemModel.isDefault = 0;
            List<String> list = new ArrayList<>();
            list.add(search);
            itemModel.values = list;
            conditions.add(itemModel);
            param.param.conditions = conditions;
        }
        RelationPotentialListParam.ListPage page = new RelationPotentialListParam.ListPage();
        page.currPage = pageNum;
        // pageNum is sent unchanged as currPage, with a fixed page size of 20.
        page.pageSize = 20;
        param.param.page = page;
        // indicators lists the columns wanted back: the id plus the name field that
        // RelationPotentialModel.CustomerItemModel reads for its label.
        ArrayList<String> fileds = new ArrayList<>();
        fileds.add("potCustId");
        fileds.add(getNameFieldKey());
        param.param.indicators = fileds;
        executeRequest(param, callback);
    }

    private String getNameFieldKey() {
        // Example: under app type zero, a search for abc filters company LIKE abc and requests
        // potCustId and company; otherwise both use potCustName.
        return AccountUtils.isAppTypeZero() ? "company" : "potCustName";
    }

    /**
     * 查询客户
     */
    public void queryRelationCustomers(int pageNum, String search, NetworkRequestCallBack callback) {
        RelationCustomerListParam param = new RelationCustomerListParam();
        // Same pattern as the lead query, but the condition always targets custName.
        if (!TextUtils.isEmpty(search)) {
            ArrayList<CustomerFilterGroupModel.FilterItemModel> conditions = new ArrayList<>();
            CustomerFilterGroupModel.FilterItemModel model = new CustomerFilterGroupModel.FilterItemModel();
            model.fieldName = "custName";
            model.operator = "LIKE";
            List<String> list = new ArrayList<>();
            list.add(search);
            model.values = list;
            conditions.add(model);
            param.param.conditions = conditions;
        }
        RelationCustomerListParam.ListPage page = new RelationCustomerListParam.ListPage();
        page.currPage = pageNum;
        page.pageSize = 20;
        param.param.page = page;
        ArrayList<String> fileds = new ArrayList<>();
        // custName and custId match the field names of RelationCustomerModel.CustomerItemModel,
        // which has no SerializedName annotations, so Gson maps them by name and renaming either
        // side breaks the mapping.
        fileds.add("custName");
        fileds.add("custId");
        param.param.indicators = fileds;
        executeRequest(param, callback);
    }

    /**
     * 提交日程
     */
    public void saveSchedule(CreateScheduleParam param, NetworkRequestCallBack callback) {
        // The caller builds the whole CreateScheduleParam; nothing is added here.
        executeRequest(param, callback);
    }
}
