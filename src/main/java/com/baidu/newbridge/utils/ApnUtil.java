/*
 * Holds the content URIs for the device's APN carrier table and its preferred entry, together with
 * a column projection and an empty APN type.
 */
package com.baidu.newbridge.utils;

import android.net.Uri;

/**
 * Apn设置
 */
public class ApnUtil {

    // 获取手机内置的APN设置表内容
    static final Uri CARRIERS_URI = Uri
            .parse("content://telephony/carriers");
    static final Uri PREFERRED_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");
    private static String[] mProjection = { "name,_id,apn,type,mcc,mnc,current,proxy,port" };

    public static class APN {

    }
}
