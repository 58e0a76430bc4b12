package com.baidu.newbridge.swan.empty;

import android.app.Application;

import com.baidu.swan.apps.adaptation.interfaces.IUbcStat;

import java.util.Map;

import org.json.JSONObject;

/**
 * Statistics adapter that discards every event, session and value passed to it.
 */
public class UbcStat implements IUbcStat {
    /**
     * Always false.
     */
    @Override
    public boolean LN() {
        return false;
    }

    @Override
    public void c(Application application) {

    }

    /**
     * Returns null for any appId. The session methods below accept that null because they never
     * read their arguments.
     */
    @Override
    public Object hT(String appId) {
        return null;
    }

    @Override
    public void k(Object statSession, String tag) {

    }

    @Override
    public void s(JSONObject object) {

    }

    @Override
    public void aQ(Object session) {

    }

    @Override
    public void aR(Object session) {

    }

    @Override
    public void a(Object session, String key, String value) {

    }

    @Override
    public void a(Object session, String key, String value, long duration) {

    }

    @Override
    public void c(String key, JSONObject json) {

    }

    @Override
    public void d(String key, Map<String, String> map) {

    }

    @Override
    public void bh(String key, String param) {

    }
}
