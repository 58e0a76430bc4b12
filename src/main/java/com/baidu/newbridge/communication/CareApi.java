/*
 * Builds and sends three POST requests to edu gateway endpoints. They save an SMS reminder
 * schedule, fetch course and address choices, and fetch reminder-time options for a course time.
 * Each call follows the same steps: build the URL, serialize an optional body map to JSON, give
 * Gson the response type through a TypeToken, add the shared gateway headers, attach the caller's
 * callback and send. Results arrive only through that callback.
 */
package com.baidu.newbridge.communication;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.utils.JsonParamsHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description //明网通——API
 */
public class CareApi {

    /**
     * Wraps all fields in one object under the key smsSchedulerVO. The customer record becomes a
     * nested map under custExtendRecordVO, and a null record is sent as an empty map rather than
     * omitted.
     */
    public static void saveSmsScheduler(final String potCustId, final CustExtendRecordVO custExtendRecordVO, ArrayList<String> remindTimeTypeList, String courseAddress, String mobilePhone,
                                        String courseName, String courseTime,
                                        final BaseRequester.RequestCallback callback) {


        Map<Object, Object> map = new HashMap<Object, Object>();
        Map<String, Object> smsSchedulerVO = new HashMap<String, Object>();

        smsSchedulerVO.put("remindTimeTypeList", remindTimeTypeList);
        smsSchedulerVO.put("courseAddress", courseAddress);


        Map<String, Object> ceve = new HashMap<String, Object>();
        if (custExtendRecordVO != null) {
            // The keys do not mirror the getters: waiterId takes getCustId and senderId takes
            // getCustName.
            ceve.put("waiterId", custExtendRecordVO.getCustId());
            ceve.put("sessionId", custExtendRecordVO.getSessionId());
            ceve.put("userId", custExtendRecordVO.getUserId());
            ceve.put("bid", custExtendRecordVO.getBid());
            ceve.put("senderId", custExtendRecordVO.getCustName());
        }

        smsSchedulerVO.put("custExtendRecordVO", ceve);
        smsSchedulerVO.put("mobilePhone", mobilePhone);
        smsSchedulerVO.put("potCustId", potCustId);
        smsSchedulerVO.put("courseName", courseName);
        smsSchedulerVO.put("courseTime", courseTime);

        map.put("smsSchedulerVO", smsSchedulerVO);

        String url = BridgeGatewayApi.buildUrl("/bizcrm/nbcps/saveSMSScheduler", "edu");
        final BridgeRequest request = new BridgeRequest(url);
        request.setMethod(HttpRequester.Method.POST);
        try {
            // If serialization throws, the stack trace is printed and the request is still sent
            // without setBody having been called.
            String json = JsonParamsHelper.toJsonString(map);
            request.setBody(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The anonymous subclass keeps the generic argument at runtime, so Gson can parse into
        // UniApiResultGateway<Object> despite erasure.
        Type type1 = new TypeToken<UniApiResultGateway<Object>>() {
        }.getType();
        request.setSerializeType(type1);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();

    }

    //查询短信中类型
    public static void getSmsTypeList(final BaseRequester.RequestCallback callback) {
        // Sends no body; the reply is parsed into a CAModel holding the course and address lists.
        String url = BridgeGatewayApi.buildUrl("/bizcrm/nbcps/querySMSTypeList", "edu");
        final BridgeRequest request = new BridgeRequest(url);
        request.setMethod(HttpRequester.Method.POST);
        Type type = new TypeToken<UniApiResultGateway<CAModel>>() {
        }.getType();
        request.setSerializeType(type);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }


    //课前几分钟的下拉选项列表 courseTime课程时间
    public static void getRemindTimeList(String time, final BaseRequester.RequestCallback callback) {
        // The body is a single courseTime field holding the given string; the reply parses into
        // RemindTimeListModel.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("courseTime", time);
        String url = BridgeGatewayApi.buildUrl("/bizcrm/nbcps/showRemindTimeListByCourseTime", "edu");
        final BridgeRequest request = new BridgeRequest(url);
        request.setMethod(HttpRequester.Method.POST);
        try {
            String json = JsonParamsHelper.toJsonString(map);
            request.setBody(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Type type = new TypeToken<UniApiResultGateway<RemindTimeListModel>>() {
        }.getType();
        request.setSerializeType(type);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }

}
