/*
 * Dispatches a native phone-call request from a hybrid page to RootBNJSCustHelper according to the
 * "action" field. Action 0 opens a number picker for a customer contact, a customer, or an
 * address-book person, in that order of precedence. Action 1 goes through the SMS-permission path
 * for a pool customer. Absent or JSON-null fields stay null, which is how each branch decides
 * whether it applies; nothing is sent back through the callback here.
 */
package com.baidu.newbridge.bnjs;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.scrumdomain.sale.leads.CallNativeModel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 原生拨打电话
 */
public class CallNativeCommAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject data, AsyncCallback callback, Component component, String action) {
        super.doAction(container, data, callback, component, action);
        if (data == null) {
            return;
        }
        try {
            // Each isNull check comes before the optX read, so a missing key and an explicit JSON
            // null both leave the value null instead of an optX default.
            String phones = "";
            if (!data.isNull("phones")) {
                phones = data.optString("phones");
            }
            Integer actionType = null;
            if (!data.isNull("action")) {
                // A present but non-numeric value becomes -1; for custId and contactId the
                // branches below treat -1 as absent.
                actionType = data.optInt("action", -1);
            }
            Long custId = null;
            if (!data.isNull("custId")) {
                custId = data.optLong("custId", -1);
            }
            Long contactId = null;
            if (!data.isNull("contactId")) {
                contactId = data.optLong("contactId", -1);
            }

            Integer customerType = null;
            if (!data.isNull("customerType")) {
                customerType = data.optInt("customerType");
            }

            String calleeUserId = null;
            if (!data.isNull("calleeUserId")) {
                calleeUserId = data.optString("calleeUserId", "");
            }

            Integer bizSource = null;
            if (!data.isNull("bizSource")) {
                bizSource = data.optInt("bizSource", -1);
            }

            Integer calleeUserIdType = null;
            if (!data.isNull("calleeUserIdType")) {
                calleeUserIdType = data.optInt("calleeUserIdType", -1);
            }

            Integer calleeUserType = null;
            if (!data.isNull("calleeUserType")) {
                calleeUserType = data.optInt("calleeUserType", -1);
            }

            List<String> phoneList = null;

            if (!TextUtils.isEmpty(phones)) {
                // Split on commas without trimming: "a,b" gives ["a","b"], while "a, b" gives "a"
                // and " b".
                phoneList = Arrays.asList(phones.split(","));
            }
            RootBNJSCustHelper rootBNJSCustHelper = new RootBNJSCustHelper(container);
            // Action 0 needs a non-empty phones string; otherwise it returns without doing
            // anything.
            if (actionType != null && actionType == 0) {
                if (phoneList == null) {
                    return;
                }
                //源于客户联系人
                if (customerType != null && contactId != null && contactId != -1) {
                    // contactId takes precedence over custId when both are present, and the third
                    // argument here is the constant 2 rather than customerType.
                    rootBNJSCustHelper.showPhoneNumSelectPopWindow(phoneList, contactId, 2);
                    return;
                }
                //源于客户
                if (customerType != null && custId != null && custId != -1) {
                    CallNativeModel callNativeModel = new CallNativeModel(custId, customerType);
                    // The call model is kept for the hang-up page and call tracking.
                    rootBNJSCustHelper.setCallModel(callNativeModel);
                    rootBNJSCustHelper.showPhoneNumSelectPopWindow(phoneList, custId, customerType);//拨打

                    return;
                }

                //非客户，纯通讯录
                if (calleeUserId != null && bizSource != null && calleeUserIdType != null && calleeUserType != null) {
                    rootBNJSCustHelper.selectPhoneNumForPrivateCall(phoneList, calleeUserId, calleeUserIdType, calleeUserType, bizSource);
                    return;
                }
            }
            // Action 1 does not require phones, so phoneList may be null when handed to the
            // helper.
            if (actionType != null && actionType == 1 && custId != null && customerType != null) {
                //源于公海
                rootBNJSCustHelper.checkSmsPermissionAndSelect(phoneList, custId, customerType);
                return;

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), getClass().getSimpleName() + " error...");
        }
    }

}
