package com.baidu.hybrid.provider.monitor.models;

import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

/**
 * One bridge call a page made, with its answer, as the landing statistics report it.
 */
public class JSInterfaceData {

    public String domain;
    public String action;
    public String args;
    public String response;
    public long time;

    public JSInterfaceData(String domain, String action, JSONObject args) {
        this.domain = domain;
        this.action = action;
        this.args = args == null ? null : args.toString();
        this.time = System.currentTimeMillis();
    }

    public void setResponse(NativeResponse response) {
        this.response = response == null ? null : response.toString();
    }
}
