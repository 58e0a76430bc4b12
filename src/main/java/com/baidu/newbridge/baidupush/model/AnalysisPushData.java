/*
 * Holds a push payload made of a redirect block and a free-form content value, mapped by the
 * @SerializedName keys "redirect" and "content". Redirect carries two strings, h5url and
 * reportType.
 */
package com.baidu.newbridge.baidupush.model;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnalysisPushData implements KeepAttr, Serializable {

    @SerializedName("redirect")
    public Redirect redirect;
    @SerializedName("content")
    public Object content;

    public Redirect getRedirect() {
        return redirect;
    }

    public void setRedirect(Redirect redirect) {
        this.redirect = redirect;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public class Redirect implements KeepAttr, Serializable {

        @SerializedName("h5url")
        public String h5url;
        @SerializedName("reportType")
        public String reportType;

        public String getH5url() {
            return h5url;
        }

        public void setH5url(String h5url) {
            this.h5url = h5url;
        }

        public String getReportType() {
            return reportType;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

    }
}
