/*
 * A holder of public fields, set by the host through UcOpenSdk.init or setConfig. userinfos stays
 * null unless the host assigns a list.
 */
package com.baidu.ucopen.bean.config;

import java.util.List;

/**
 * The host app's identity at the account service, and the accounts it already knows. The login
 * page reads it through the getConfig bridge call.
 */
public class UCConfig {
    public int appid;
    public int clientid;
    public List<ConfigUserInfo> userinfos;
}
