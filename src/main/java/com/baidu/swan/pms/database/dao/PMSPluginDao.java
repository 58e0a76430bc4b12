/*
 * Converts plugin records to and from rows, adding max_age, token, domains, app_key and app_name
 * to the base columns. Both read paths go through readPluginFromCursor. readPlugin takes only the
 * first row and returns null for a null or empty cursor or a failed base fill. readList walks
 * every row from the first one.
 */
package com.baidu.swan.pms.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.baidu.swan.pms.model.PMSPlugin;

import java.util.ArrayList;
import java.util.List;

public class PMSPluginDao extends PMSBaseDao {

    @Override
    public ContentValues getContentValues(Object obj) {
        return pluginToValues((PMSPlugin) obj);
    }

    @Override
    public Object readObject(Cursor cursor) throws SQLException {
        return readPlugin(cursor);
    }


    /**
     * read the first item from cursor
     *
     * @param cursor cursor from query item in db
     * @return the item, or null if there is no valid one
     */
    public PMSPlugin readPlugin(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return null;
        }
        return readPluginFromCursor(cursor);
    }

    /**
     * read all items from the cursor
     */
    @Override
    public List<PMSPlugin> readList(Cursor cursor) {
        List<PMSPlugin> pmsPkgSubList = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return pmsPkgSubList;
        }
        do {
            // A row that fails the base fill yields null, which is still added, so the list holds
            // exactly one element per cursor row.
            PMSPlugin pmsPlugin = readPluginFromCursor(cursor);
            pmsPkgSubList.add(pmsPlugin);
        } while (cursor.moveToNext());
        return pmsPkgSubList;
    }

    /**
     * Each extra column name written here must match the name readPluginFromCursor looks up, or
     * that value will not survive a write followed by a read.
     */
    public ContentValues pluginToValues(PMSPlugin plugin) {
        ContentValues contentValues = super.buildBaseContentValues(plugin);
        contentValues.put("max_age", plugin.maxAge);
        contentValues.put("token", plugin.token);
        contentValues.put("domains", plugin.domains);
        contentValues.put("app_key", plugin.appKey);
        contentValues.put("app_name", plugin.appName);
        return contentValues;
    }

    private PMSPlugin readPluginFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        // Indexes are resolved by column name, so the read does not depend on the column order of
        // the query's projection.
        int indexMaxAge = cursor.getColumnIndex("max_age");
        int indexToken = cursor.getColumnIndex("token");
        int indexDomains = cursor.getColumnIndex("domains");
        int indexAppKey = cursor.getColumnIndex("app_key");
        int indexAppName = cursor.getColumnIndex("app_name");
        PMSPlugin plugin = new PMSPlugin();
        // The extra columns are read only after the base fill succeeds. Otherwise the partly
        // filled object is dropped and null is returned.
        if (fillBaseFields(cursor, plugin)) {
            plugin.maxAge = cursor.getLong(indexMaxAge);
            plugin.token = cursor.getString(indexToken);
            plugin.domains = cursor.getString(indexDomains);
            plugin.appKey = cursor.getString(indexAppKey);
            plugin.appName = cursor.getString(indexAppName);
            return  plugin;
        }
        return null;
    }
}
