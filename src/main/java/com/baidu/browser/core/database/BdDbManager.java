/*
 * An eagerly created singleton that names a model's table after its class.
 */
package com.baidu.browser.core.database;

/**
 * Maps data model classes to their tables. A model's table carries the model's simple class
 * name.
 */
public final class BdDbManager {

    private static final BdDbManager sInstance = new BdDbManager();

    private BdDbManager() {
    }

    public static BdDbManager getInstance() {
        return sInstance;
    }

    /**
     * The table of a model class, or null for no class.
     */
    public String getTableName(Class<? extends BdDbDataModel> modelClass) {
        if (modelClass == null) {
            return null;
        }
        // Two models with the same simple name in different packages map to the same table; a
        // nested class gives its own name without the outer one.
        return modelClass.getSimpleName();
    }
}
