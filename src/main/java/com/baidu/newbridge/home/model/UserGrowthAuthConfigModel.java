/*
 * Wraps a user growth config response: data holds a config name and a values object whose isWhite
 * field marks whether the user is on the whitelist. All fields are private with no defaults, so
 * any level may be null when the JSON omits it.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;

public class UserGrowthAuthConfigModel implements KeepAttr {

    private AuthConfigDataModel data;

    /**
     * 获取用户增长的配置数据
     */
    public AuthConfigDataModel getData() {
        return data;
    }

    public class AuthConfigDataModel implements KeepAttr {

        /**
         * 配置名称
         */
        private String configName;

        private AuthConfigValues configValues;

        public String getConfigName() {
            return configName;
        }

        public void setConfigName(String configName) {
            this.configName = configName;
        }

        public AuthConfigValues getConfigValues() {
            return configValues;
        }

        public void setConfigValues(AuthConfigValues configValues) {
            this.configValues = configValues;
        }
    }

    /**
     * isWhite is a String, not a boolean, so callers compare its text rather than test it
     * directly.
     */
    public class AuthConfigValues implements KeepAttr {

        /**
         * 是否是白名单
         */
        private String isWhite;

        public String getIsWhite() {
            return isWhite;
        }

        public void setIsWhite(String isWhite) {
            this.isWhite = isWhite;
        }

    }
}
