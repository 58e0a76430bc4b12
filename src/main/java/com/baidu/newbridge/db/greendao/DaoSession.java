/*
 * Gives one greenDAO session access to the DownloadModel DAO, built by DaoMaster.newSession from
 * the configs the master registered.
 */
package com.baidu.newbridge.db.greendao;

import com.baidu.newbridge.download.model.DownloadModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session over the app's greenDAO database: the download records.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadModelDaoConfig;
    private final DownloadModelDao downloadModelDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so this session gets its own identity scope while the master's shared config
        // stays untouched; this fails if DaoMaster never registered DownloadModelDao.
        downloadModelDaoConfig = daoConfigMap.get(DownloadModelDao.class).clone();
        downloadModelDaoConfig.initIdentityScope(type);
        downloadModelDao = new DownloadModelDao(downloadModelDaoConfig, this);
        // Registering by entity class lets the session's generic insert, load and delete calls
        // find this DAO.
        registerDao(DownloadModel.class, downloadModelDao);
    }

    public void clear() {
        // Empties only the cached entities; rows in the database stay.
        downloadModelDaoConfig.clearIdentityScope();
    }

    public DownloadModelDao getDownloadModelDao() {
        return downloadModelDao;
    }
}
