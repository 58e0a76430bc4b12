/*
 * Turns a JSON command into a phone-call or SMS action on RootBNJSCustHelper. Each field is read
 * defensively into a nullable value, and action then picks the branch. Within the dial branch, the
 * first matching case wins: contact id, then customer id, then the private-call fields.
 */
package com.baidu.newbridge.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.newbridge.bnjs.RootBNJSCustHelper;
import com.baidu.newbridge.scrumdomain.sale.leads.CallNativeModel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CallNativeCommHelper {
    /**
     * Dispatches on "action": 0 dials the numbers and 1 passes them to checkSmsPermissionAndSelect.
     * A missing or other action does nothing, and any exception is printed and swallowed.
     */
    public static void callNative(Context context, JSONObject data, View fatherView) {
        if (data == null) return;
        try {
            // isNull is true both for a missing key and for JSON null, so each such field becomes
            // null. A present value that cannot be converted falls back to the opt default, for
            // example {"custId":"abc"} gives -1.
            String phones = data.isNull("phones") ? "" : data.optString("phones");
            Integer action = data.isNull("action") ? null : data.optInt("action", -1);
            Long custId = data.isNull("custId") ? null : data.optLong("custId", -1);
            Long contactId = data.isNull("contactId") ? null : data.optLong("contactId", -1);
            // Unlike its neighbours, customerType has no explicit default, so a value that cannot
            // be converted becomes 0, not -1.
            Integer customerType = data.isNull("customerType") ? null : data.optInt("customerType");
            String calleeUserId = data.isNull("calleeUserId") ? null : data.optString("calleeUserId", "");
            Integer bizSource = data.isNull("bizSource") ? null : data.optInt("bizSource", -1);
            Integer calleeUserIdType = data.isNull("calleeUserIdType") ? null : data.optInt("calleeUserIdType", -1);
            Integer calleeUserType = data.isNull("calleeUserType") ? null : data.optInt("calleeUserType", -1);
            // A value such as "138,139" gives the list ["138","139"]. A missing or empty phones
            // value gives null.
            List<String> phoneList = TextUtils.isEmpty(phones) ? null : Arrays.asList(phones.split(","));
            RootBNJSCustHelper custHelper = new RootBNJSCustHelper(context, fatherView);
            if (action != null && action == 0) {
                // Dialling needs at least one phone string. Without one the method returns before
                // any branch runs.
                if (phoneList == null) return;
                // contactId wins when both ids are set. Its popup is always given 2 as the type,
                // not customerType.
                if (customerType != null && contactId != null && contactId != -1) {
                    custHelper.showPhoneNumSelectPopWindow(phoneList, contactId, 2);
                } else if (customerType != null && custId != null && custId != -1) {
                    // Only the customer-id branch sets a call model on the helper before the popup
                    // opens.
                    custHelper.setCallModel(new CallNativeModel(custId, customerType));
                    custHelper.showPhoneNumSelectPopWindow(phoneList, custId, customerType);
                } else if (calleeUserId != null && bizSource != null && calleeUserIdType != null && calleeUserType != null) {
                    custHelper.selectPhoneNumForPrivateCall(phoneList, calleeUserId, calleeUserIdType, calleeUserType, bizSource);
                }
            } else if (action != null && action == 1) {
                // SMS needs custId and customerType, but phoneList may still be null when it is
                // passed on.
                if (custId == null || customerType == null) return;
                custHelper.checkSmsPermissionAndSelect(phoneList, custId, customerType);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
