/*
 * Looks up, for each of seven model classes, the DAO that converts it to and from database rows
 * and the content URI of its table in PMSDBProvider. Both maps are filled once by the constructor
 * with the same seven keys. As a result, a class resolves either to both a DAO and a URI or to
 * neither.
 */
package com.baidu.swan.pms.database.dao;

import android.net.Uri;

import com.baidu.swan.pms.database.provider.PMSDBProvider;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PMSExtension;
import com.baidu.swan.pms.model.PMSFramework;
import com.baidu.swan.pms.model.PMSPkgMain;
import com.baidu.swan.pms.model.PMSPkgSub;
import com.baidu.swan.pms.model.PMSPlugin;
import com.baidu.swan.pms.model.PMSSoLib;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 模型类对应数据库Dao库的映射Map
 */
public class PMSDaoMap {
    /**
     * One DAO instance is kept per model class, so every getDao call for that class returns the
     * same shared object.
     */
    private ConcurrentHashMap<Class<?>, PMSBaseDao> daoByClass;
    private ConcurrentHashMap<Class<?>, Uri> uriByClass;

    public PMSDaoMap() {
        initMaps();
    }

    private void initMaps() {
        daoByClass = new ConcurrentHashMap<>();
        uriByClass = new ConcurrentHashMap<>();
        daoByClass.put(PMSPkgMain.class, new PMSPkgMainDao());
        daoByClass.put(PMSPkgSub.class, new PMSPkgSubDao());
        daoByClass.put(PMSFramework.class, new PMSFrameworkDao());
        daoByClass.put(PMSExtension.class, new PMSExtensionDao());
        daoByClass.put(PMSAppInfo.class, new PMSAppInfoDao());
        daoByClass.put(PMSPlugin.class, new PMSPluginDao());
        daoByClass.put(PMSSoLib.class, new PMSSoLibDao());
        uriByClass.put(PMSPkgMain.class, PMSDBProvider.PKG_MAIN_URI);
        uriByClass.put(PMSPkgSub.class, PMSDBProvider.PKG_SUB_URI);
        uriByClass.put(PMSFramework.class, PMSDBProvider.FRAMEWORK_URI);
        uriByClass.put(PMSExtension.class, PMSDBProvider.EXTENSION_URI);
        uriByClass.put(PMSAppInfo.class, PMSDBProvider.APP_INFO_URI);
        uriByClass.put(PMSPlugin.class, PMSDBProvider.PLUGIN_URI);
        uriByClass.put(PMSSoLib.class, PMSDBProvider.SO_LIB_URI);
    }

    /**
     * Returns null for a class that was never registered. The stored raw PMSBaseDao is handed back
     * as PMSBaseDao<T> with no runtime type check, and a null class throws because
     * ConcurrentHashMap does not accept null keys.
     */
    public <T> PMSBaseDao<T> getDao(Class<T> cls) {
        return daoByClass.get(cls);
    }

    public <T> Uri getUri(Class<T> cls) {
        return uriByClass.get(cls);
    }
}
