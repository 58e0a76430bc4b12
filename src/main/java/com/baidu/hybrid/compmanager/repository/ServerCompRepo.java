/*
 * Read-only component repository backed by a CompConfigService. Each lookup parses the "comps"
 * config into Component objects, preferring the service's JSON array and falling back to its
 * locally stored string. getComp scans the list that getAllComps returns, and the Safe variants
 * turn any exception into null. The write and remove methods change nothing and return false.
 */
package com.baidu.hybrid.compmanager.repository;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.CompRepo;
import com.baidu.hybrid.compmanager.utils.CompUtils;
import com.baidu.hybrid.config.CompConfigService;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;

import java.util.List;

import org.json.JSONException;

/**
 * 服务端component仓库，负责读取服务端的component信息
 */
public class ServerCompRepo implements CompRepo {

    private CompConfigService configService;

    public ServerCompRepo(CompConfigService configService) {
        this.configService = configService;
    }

    @Override
    public Component getComp(String compId) throws CompConvertException {

        if (TextUtils.isEmpty(compId)) {
            return null;
        }

        // The config is fetched and parsed again on every call, with no caching, so a lookup costs
        // a full parse plus a linear scan. A parse failure propagates as CompConvertException.
        List<Component> comps = getAllComps();
        if (comps == null) {
            return null;
        }
        for (Component comp : comps) {
            // The first component whose ID equals compId wins; later entries with the same ID are
            // never returned.
            if (compId.equals(comp.getID())) {
                return comp;
            }
        }
        return null;
    }

    @Override
    public Component getCompSafe(String compid) {
        try {
            return getComp(compid);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean removeComp(String compId) {
        // Server components cannot be removed through this repository; false reports that nothing
        // changed.
        return false;
    }

    @Override
    public List<Component> getAllComps() throws CompConvertException {

        JsonArray jsonArray = configService.getJsonArray("comps");

        if (jsonArray == null) {
            // 尝试从本地读取
            String strComps = configService.getLocalString("comps");
            if (TextUtils.isEmpty(strComps)) {
                // With neither the JSON array nor a non-empty local string available, no list can
                // be produced, so this throws instead of returning null.
                throw new CompConvertException("comp's config from server is not empty!");
            } else {
                try {
                    return CompUtils.parseToComponentList(strComps);
                } catch (JSONException e) {
                    throw new CompConvertException(e);
                }
            }
        } else {
            try {
                return CompUtils.parseToComponentList(jsonArray);
            } catch (JsonParseException e) {
                throw new CompConvertException(e);
            }
        }
    }

    @Override
    public List<Component> getAllCompsSafe() {
        try {
            return getAllComps();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean removeAllComps() {
        return false;
    }

    @Override
    public boolean saveComp(Component comp) {
        return false;
    }

    @Override
    public boolean saveCompSafe(Component comp) {
        return false;
    }

}
