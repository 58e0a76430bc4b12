/*
 * Parameters for the latest-leads request, filled in by LeadsPoolRequest.requestLeadsPool.
 */
package com.baidu.newbridge.home.leadspool.request;

import com.baidu.newbridge.utils.KeepAttr;

public class LeadsPoolDataParam implements KeepAttr {
    public boolean isPool;
    public String versionType;
}
