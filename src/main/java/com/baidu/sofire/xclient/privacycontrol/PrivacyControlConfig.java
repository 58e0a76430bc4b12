/*
 * Immutable privacy-control settings (debug logging, a privacy switch and a device id) built
 * through a Builder and copied from it at construction; unset values default to false and an empty
 * device id.
 */
package com.baidu.sofire.xclient.privacycontrol;

public class PrivacyControlConfig {
    public final boolean debug;
    public final boolean privacyEnabled;
    public final String deviceId;

    public PrivacyControlConfig(Builder builder) {
        this.privacyEnabled = builder.privacyEnabled;
        this.debug = builder.isDebug;
        this.deviceId = builder.deviceId;
    }

    public static class Builder {
        private boolean privacyEnabled = false;
        private boolean isDebug = false;
        private String deviceId = "";

        /**
         * Each call returns a new config holding the builder's current values, so later changes to
         * the builder do not alter configs already built.
         */
        public PrivacyControlConfig build() {
            return new PrivacyControlConfig(this);
        }

        /**
         * 是否是debug模式，默认为false。debug模式下，没有cuid且未设置deviceId时，会输出错误日志
         */
        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * 隐私开关接口，默认为false
         */
        public Builder setPrivacyEnabled(boolean enabled) {
            privacyEnabled = enabled;
            return this;
        }
    }

}
