/*
 * Request parameter naming one configuration switch, readable as a public field or through its
 * getter and setter; it implements KeepAttr.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

public class UserGrowthAuthConfigParam implements KeepAttr {
    /**
     * configName	Sting	开关名称，如：first_topic_status_map
     */
    public String configName;

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }
}
