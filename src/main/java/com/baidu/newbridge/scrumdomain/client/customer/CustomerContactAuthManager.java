/*
 * Answers whether the current user may read, create, edit or dial contacts. Each check passes one
 * fixed permission key to AcsAuthHelper.hasAuth and returns its result unchanged.
 */
package com.baidu.newbridge.scrumdomain.client.customer;

import com.baidu.newbridge.utils.AcsAuthHelper;

public class CustomerContactAuthManager {

    public static boolean canReadContact() {
        return AcsAuthHelper.hasAuth("fun_contact_read");
    }

    public static boolean canCreateContact() {
        return AcsAuthHelper.hasAuth("fun_contact_create");
    }

    public static boolean canEditContact() {
        return AcsAuthHelper.hasAuth("fun_contact_edit");
    }

    public static boolean canDialContact() {
        return AcsAuthHelper.hasAuth("fun_contact_dial");
    }

}
