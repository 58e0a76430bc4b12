/*
 * Holds a PluginDao for one session. It copies the master's shared config so this session gets its
 * own identity scope of the requested type, and it registers the DAO for PluginModel.
 */
package com.baidu.cid.plugin.sdk.platform.db;

import com.baidu.cid.plugin.sdk.platform.model.PluginModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 生成与数据库对话的session，提供了多种和数据操作的方法
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pluginDaoConfig;

    private final PluginDao pluginDao;
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Cloning keeps this session's entity cache apart from other sessions built from the same
        // map.
        pluginDaoConfig = daoConfigMap.get(PluginDao.class).clone();
        pluginDaoConfig.initIdentityScope(type);
        pluginDao = new PluginDao(pluginDaoConfig, this);

        registerDao(PluginModel.class, pluginDao);
    }

    public void clear() {
        // Empties only the cached entities; rows in the database are untouched.
        pluginDaoConfig.getIdentityScope().clear();
    }

    public PluginDao getPluginDao() {
        return pluginDao;
    }

}
