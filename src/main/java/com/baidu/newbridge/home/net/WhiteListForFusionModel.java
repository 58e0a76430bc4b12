/*
 * One whitelist entry from the server: a function key, a description and whether the user has
 * authority.
 */
package com.baidu.newbridge.home.net;

import com.baidu.newbridge.utils.KeepAttr;

public class WhiteListForFusionModel implements KeepAttr{
    public static final String FUNC_NAME = "fun_new_aff_app_not_support_list";
    /**
     * 功能点,fun_new_aff_app_not_support_list
     */
    public String func;


    public String desc;

    /**
     * 是否在白名单，true在，false不在
     */
    public boolean hasAuthority;
}
