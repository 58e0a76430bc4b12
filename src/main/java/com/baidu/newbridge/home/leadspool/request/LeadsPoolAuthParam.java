/*
 * Empty parameter object for the lead-pool permission request; it carries no fields.
 */
package com.baidu.newbridge.home.leadspool.request;

import com.baidu.newbridge.utils.KeepAttr;

public class LeadsPoolAuthParam implements KeepAttr {
}
