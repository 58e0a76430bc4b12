/*
 * Serializable model whose nested Item holds a bosKey and url pair, which Gson maps under the JSON
 * names bosKey and url. The outer class holds only its serialVersionUID. Item exposes both fields
 * publicly and also through plain getters and setters.
 */
package com.baidu.newbridge.scrumdomain.sale.namecard.model;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageRawModel implements KeepAttr, Serializable {
    private static final long serialVersionUID = 3178209871536583205L;

    public static class Item implements KeepAttr, Serializable {
        @SerializedName("bosKey")
        public String bosKey;
        @SerializedName("url")
        public String url;

        public String getBosKey() {
            return bosKey;
        }

        public String getUrl() {
            return url;
        }

        public void setBosKey(String bosKey) {
            this.bosKey = bosKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
