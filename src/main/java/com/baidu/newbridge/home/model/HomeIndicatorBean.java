/*
 * Read-only model of home indicators: a list of Indicator items, each with a name, a link, a type,
 * a value and a permission flag. There are no setters, so the private fields can only be filled by
 * reflection, as in Gson deserialization through the @SerializedName keys.
 */
package com.baidu.newbridge.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeIndicatorBean implements Serializable {

    private static final long serialVersionUID = 3932285142303520789L;

    @SerializedName("indicators")
    private List<Indicator> indicators;

    public List<Indicator> getIndicators() {
        return indicators;
    }


    public static class Indicator implements Serializable {

        @SerializedName("name")
        private String name;
        @SerializedName("redirectUrl")
        private String redirectUrl;
        /**
         * The Integer type and Boolean hasFunc fields return null when their key was absent, so
         * unboxing them directly can throw a NullPointerException.
         */
        @SerializedName("type")
        private Integer type;
        @SerializedName("value")
        private String value;
        //是否有权限
        @SerializedName("hasFunc")
        private Boolean hasFunc;

        public String getName() {
            return name;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public Integer getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public Boolean getHasFunc() {
            return hasFunc;
        }

    }

}
