/*
 * Decides whether a visitor, or a bare transfer id, belongs to the logged-in account by comparing
 * the pre-transfer id with the login id. Both methods use the same rules: an empty id matches,
 * "-1" never matches, and a login id containing ":0" is cut at its first colon before comparing.
 * The visitor check also requires status 13.
 */
package com.baidu.newbridge.utils;

import android.text.TextUtils;

import com.baidu.newbridge.entity.Visitor;

public class VisitorUtils {

    public static boolean isVisitorOfCurrentAccount(Visitor visitor) {
        if (visitor == null)
            return false;

        if (visitor.getStatus() != 13)
            return false;

        if (TextUtils.isEmpty(visitor.preTransferTid)) {
            return true;
        }

        if ("-1".equals(visitor.preTransferTid)) {
            return false;
        }

        String currentTid = AccountUtils.getLoginId();
        if (TextUtils.isEmpty(currentTid))
            return false;

        // Example: login id "123:0" becomes "123", so a pre-transfer id of "123" matches.
        if (currentTid.contains(":0")) {
            currentTid = currentTid.substring(0, currentTid.indexOf(":"));
        }

        return visitor.preTransferTid.equals(currentTid);
    }

    public static boolean isTidOfCurrentAccount(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return true;
        }

        if ("-1".equals(tid)) {
            return false;
        }

        String currentTid = AccountUtils.getLoginId();
        if (TextUtils.isEmpty(currentTid))
            return false;

        if (currentTid.contains(":0")) {
            currentTid = currentTid.substring(0, currentTid.indexOf(":"));
        }

        return tid.equals(currentTid);
    }

}
