/*
 * Holds a single public field that the host fills in within UCConfig.userinfos.
 */
package com.baidu.ucopen.bean.config;

/**
 * An account name the login page offers for choice.
 */
public class ConfigUserInfo {
    public String username;
}
