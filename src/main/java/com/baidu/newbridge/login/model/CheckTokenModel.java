/*
 * Empty response model for the login heartbeat check request.
 */
package com.baidu.newbridge.login.model;

import com.baidu.newbridge.utils.KeepAttr;

public class CheckTokenModel implements KeepAttr {

}
