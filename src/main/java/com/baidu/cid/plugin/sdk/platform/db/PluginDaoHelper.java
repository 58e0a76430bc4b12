/*
 * Opens the plugin-db SQLite database when it is constructed and offers insert, update, query and
 * delete on PluginModel rows. Every method goes through the PluginDao of the single DaoSession
 * created at setup, so entities returned by that session are cached in its identity scope.
 */
package com.baidu.cid.plugin.sdk.platform.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.cid.plugin.sdk.platform.model.PluginModel;

import java.util.List;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 获取PluginMaster对象，库和DaoSession对象
 */
public class PluginDaoHelper {

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;


    public PluginDaoHelper(Context context) {
        setupDatabase(context);
    }



    /**
     * Runs on the calling thread: getWritableDatabase opens the file and, through DevOpenHelper,
     * creates or upgrades the table before the session is built.
     */
    private void setupDatabase(Context context) {
        //创建数据库plugin-db
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "plugin-db", null);
        //获取可写数据库
        db = helper.getWritableDatabase();
        //获取数据库对象
        daoMaster = new DaoMaster(new StandardDatabase(db));
        //获取Dao对象管理者
        daoSession = daoMaster.newSession();
    }

    /**
     * 获取PluginDao的对象
     * @return PluginDao 实体类PluginModel和表插件的映射 以PulginId为主键
     */
    public PluginDao getPluginDao(){
        // Returns the same DAO instance on every call, the one owned by the session built in
        // setupDatabase.
        return daoSession.getPluginDao();
    }

    /**
     * 向数据库插入一组数据
     */
    public void insert(List<PluginModel> models) {
        PluginDao dao = getPluginDao();
        // Inserts the models one by one, with no transaction. If one insert throws, the loop stops
        // and the models before it stay stored.
        for (int i = 0; i < models.size(); i++) {
            dao.insert(models.get(i));
        }
    }

    /**
     * 向数据库插入一条数据
     */
    public void insert(PluginModel model) {
        PluginDao dao = getPluginDao();
        // pulginId is the primary key, so a model whose pulginId is already in the table cannot be
        // inserted again and needs update instead.
        dao.insert(model);
    }

    /**
     * 修改库里面的数据
     */
    public void update(PluginModel model) {
        PluginDao dao = getPluginDao();
        // The row is matched by pulginId, and every column is rewritten from the model.
        dao.update(model);
    }

    /**
     * 查询库里面的全部数据
     */
    public List<PluginModel> query() {
        PluginDao dao = getPluginDao();
        // Returns every row, with no filter or ordering. Each row is built through
        // PluginDao.readEntity.
        return dao.queryBuilder().build().list();
    }

    /**
     * 删除库里面一条数据
     */
    public void delete(PluginModel model) {
        PluginDao dao = getPluginDao();
        // The row is found by the model's pulginId.
        dao.delete(model);
    }

    /**
     * 删除库里面的所有数据
     */
    public void deleteAll() {
        PluginDao dao = getPluginDao();
        // Empties the table but keeps the table itself.
        dao.deleteAll();
    }
}
