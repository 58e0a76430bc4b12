/*
 * Holds user-agent state: a space separator, base and custom strings, and a parameter map;
 * construction is private.
 */
package com.baidu.common.ua;

import java.util.HashMap;

public class CommonUserAgentManager {
    private String separator = " ";
    private String userAgent = null;
    private String customUserAgent = null;
    private HashMap<String, String> params = new HashMap<>(4);

    private CommonUserAgentManager() {
    }
}
