/*
 * Routes save, load and remove requests to a storage strategy chosen by the data object's class. A
 * table filled in the private constructor maps each class to a storage type and an optional
 * key-provider type. The storage object is built by reflection on first use and cached in that
 * entry. Unregistered classes get a fresh SPCacheSave on every call, with no key provider.
 */
package com.baidu.newbridge.utils.data.manger;

import com.baidu.newbridge.account.model.AccountNotifyHasOpenModel;
import com.baidu.newbridge.account.model.AccountNotifySoundSetModel;
import com.baidu.newbridge.home.leadspool.model.LeadsPoolAuthModel;
import com.baidu.newbridge.home.leadspool.model.LeadsPoolModel;
import com.baidu.newbridge.mineload.MineLoadModel;
import com.baidu.newbridge.mineload.MyBusinessCardModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleCacheKeyMap;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailCustomerCacheModel;
import com.baidu.newbridge.utils.data.model.SaveDataModel;
import com.baidu.newbridge.utils.data.save.AccountKey;
import com.baidu.newbridge.utils.data.save.BaseSaveType;
import com.baidu.newbridge.utils.data.save.MemorySave;
import com.baidu.newbridge.utils.data.save.SPAndMemorySave;
import com.baidu.newbridge.utils.data.save.SPCacheSave;
import com.baidu.newbridge.utils.data.save.SaveKey;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用数据管理者,针对数据保存和读取
 */
public class DataManger {

    /**
     * Keyed by exact Class, so subclasses of a registered class do not match; registering the same
     * class twice keeps only the later entry.
     */
    private Map<Class, SaveDataModel> dataMap = new HashMap<>();
    private static DataManger instance;

    public static DataManger getInstance() {
        if (instance == null) {
            instance = new DataManger();
        }
        return instance;
    }

    private DataManger() {
        register(LeadsPoolAuthModel.class, SPAndMemorySave.class, AccountKey.class);
        registerWithoutKey(ScheduleDetailCustomerCacheModel.class, MemorySave.class);
        register(LeadsPoolModel.class, SPCacheSave.class, AccountKey.class);
        register(MineLoadModel.class, SPCacheSave.class, AccountKey.class);
        register(MyBusinessCardModel.class, SPCacheSave.class, AccountKey.class);
        registerWithoutKey(ScheduleCacheKeyMap.class, SPAndMemorySave.class);
        register(AccountNotifySoundSetModel.class, SPCacheSave.class, AccountKey.class);//通知模声音设置
        register(AccountNotifyHasOpenModel.class, SPCacheSave.class, AccountKey.class);//通知模未开通状态

    }

    private void registerWithoutKey(Class dataClass, Class<? extends BaseSaveType> saveType) {
        register(dataClass, saveType, null);
    }

    private void register(Class dataClass, Class<? extends BaseSaveType> saveType,
                          Class<? extends SaveKey> keyClass) {
        SaveDataModel model = new SaveDataModel();
        model.keyType = keyClass;
        model.saveType = saveType;
        dataMap.put(dataClass, model);
    }

    private BaseSaveType getSaveType(Class dataClass) {
        SaveDataModel model = dataMap.get(dataClass);
        if (model == null) {
            // Nothing is cached for unregistered classes, so each call builds a new SPCacheSave.
            return createDefaultSaveType();
        }
        if (model.saveInstance == null) {
            // If creation fails, saveInstance stays null, this returns null and the next call
            // tries again.
            initSaveType(model);
        }
        return model.saveInstance;
    }

    /**
     * 默认存储方式
     */
    public BaseSaveType createDefaultSaveType() {
        return new SPCacheSave();
    }

    private void initSaveType(SaveDataModel model) {
        try {
            // Needs an accessible no-argument constructor; exceptions are printed and swallowed,
            // and if only the key provider fails, saveInstance is kept without one.
            model.saveInstance = model.saveType.newInstance();
            if (model.keyType != null) {
                model.saveInstance.setKeyProvider(model.keyType.newInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save(Object data) {
        // Uses the runtime class of data, so data must be non-null.
        BaseSaveType saveType = getSaveType(data.getClass());
        // Null only after failed reflective creation; the save is then silently dropped.
        if (saveType == null) {
            return;
        }
        saveType.save(data.getClass(), data);
    }

    public Object get(Class dataClass) {
        BaseSaveType saveType = getSaveType(dataClass);
        if (saveType == null) {
            return null;
        }
        return saveType.load(dataClass);
    }

    public void remove(Class dataClass) {
        BaseSaveType saveType = getSaveType(dataClass);
        if (saveType == null) {
            return;
        }
        saveType.remove(dataClass);
    }

}
