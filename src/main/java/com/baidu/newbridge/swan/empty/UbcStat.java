/*
 * Switches statistics off: isStatEnabled returns false and getStatSession returns null. Every
 * initialization, tagging, recording, upload and session call returns without using its arguments.
 */
package com.baidu.newbridge.swan.empty;

import android.app.Application;

import com.baidu.swan.apps.adaptation.interfaces.IUbcStat;

import java.util.Map;

import org.json.JSONObject;

public class UbcStat implements IUbcStat {
    @Override
    public boolean isStatEnabled() {
        return false;
    }

    @Override
    public void initUbcStat(Application application) {

    }

    /**
     * This method returns null for every appId. The session-taking methods below read nothing, so
     * passing them a null session causes no error.
     */
    @Override
    public Object getStatSession(String appId) {
        return null;
    }

    @Override
    public void setStatTag(Object statSession, String tag) {

    }

    @Override
    public void uploadStat(JSONObject object) {

    }

    @Override
    public void startStat(Object session) {

    }

    @Override
    public void endStat(Object session) {

    }

    @Override
    public void recordStat(Object session, String key, String value) {

    }

    @Override
    public void recordStatWithDuration(Object session, String key, String value, long duration) {

    }

    @Override
    public void recordStatJson(String key, JSONObject json) {

    }

    @Override
    public void recordStatMap(String key, Map<String, String> map) {

    }

    @Override
    public void setStatParam(String key, String param) {

    }
}
