/*
 * Holds one network preload entry that Gson builds from JSON, filling the private fields by the
 * keys in the @SerializedName annotations; callers only read it, since the class has getters and
 * no setters.
 */
package com.baidu.hybrid.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NetworkPreloadModel implements Serializable {

    @SerializedName("desc")
    private String desc;
    @SerializedName("method")
    private String method;
    @SerializedName("depth")
    private Integer depth;
    @SerializedName("url")
    private String url;
    @SerializedName("params")
    private Object params;
    @SerializedName("headers")
    private Object headers;
    @SerializedName("respType")
    private String respType;
    @SerializedName("sidFlag")
    private boolean sidFlag;
    @SerializedName("body")
    private String body;
    @SerializedName("enabled")
    private List<Object> enabled;

    public String getDesc() {
        return desc;
    }

    public String getMethod() {
        return method;
    }

    public Integer getDepth() {
        return depth;
    }

    public String getUrl() {
        return url;
    }

    public Object getParams() {
        return params;
    }

    public Object getHeaders() {
        return headers;
    }

    public String getRespType() {
        return respType;
    }

    public boolean getSidFlag() {
        return sidFlag;
    }

    public String getBody() {
        return body;
    }

    public List<Object> getEnabled() {
        return enabled;
    }
}
