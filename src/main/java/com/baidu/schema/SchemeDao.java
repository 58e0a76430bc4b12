/*
 * Narrows the lookups in BaseSchemeDao to the schemahost table and turns the returned rule array
 * into a SchemeObject result.
 */
package com.baidu.schema;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.schema.internal.BaseSchemeDao;

/**
 * Looks up the rewrite rules of an opened scheme in the scheme database.
 */
public class SchemeDao extends BaseSchemeDao {

    private static final String TABLE_NAME = "schemahost";

    public SchemeDao(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns the object with its rules set when the database holds rules for its scheme and
     * host, otherwise null.
     */
    public SchemeObject queryScheme(SchemeObject schemeObject) {
        // An invalid object is rejected before any query runs.
        if (schemeObject == null || !schemeObject.isValid()) {
            return null;
        }
        // The object itself is also passed to the query. On a hit it is changed in place and
        // returned, not copied.
        String[] rules = queryScheme(schemeObject.getHost(), schemeObject.getScheme(), schemeObject);
        // A null result and an empty array both count as no rule.
        if (rules == null || rules.length == 0) {
            return null;
        }
        schemeObject.setRuleKeys(rules);
        return schemeObject;
    }

    /**
     * An update replaces the database file, so the cached lookups are dropped.
     */
    public void beginUpdate() {
        clearCache();
    }
}
