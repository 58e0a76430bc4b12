/*
 * Builds the component cache's ActionService once per getter, under a lock. In the main process,
 * it opens or creates comp_cache.db in the app cache directory and backs a MajorCompCacheService
 * with table "comp_cache". Other processes get a MinorCompCacheService instead.
 */
package com.baidu.hybrid.servicebridge.service.cache;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.ActionServiceGetter;

import java.io.File;

/**
 * 缓存service的ServiceGetter（主子进程通用）
 */
public class CompCacheServiceGetter implements ActionServiceGetter{
    private ActionService actionService;
    @Override public synchronized ActionService get(String tableName) {
        // The tableName argument is ignored; the table name is fixed below.
        if (actionService != null) return actionService;
        // 生成MajorCompCacheService和Actionservice
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            // 主进程初始化缓存功能
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(DcpsEnv.getContext().getCacheDir(), "comp_cache.db"), null);
            MajorCompCacheService majorCompCacheService = new MajorCompCacheService(db, "comp_cache");
            actionService = majorCompCacheService.getActionService();    // 获取ActionService
        } else {
            // 子进程初始化空壳
            MinorCompCacheService minorCompCacheService = new MinorCompCacheService();
            actionService = minorCompCacheService.getActionService();   // 获取ActionService
        }
        return actionService;
    }
}
