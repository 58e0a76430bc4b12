/*
 * The contract each table model fulfils, so generic database code can write it with
 * toContentValues and rebuild it from a query row with loadFromCursor.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A row of a table: a model turns itself into the values to write and fills itself from a
 * cursor row. Subclasses need a public no-arg constructor, since queries create them by
 * reflection.
 */
public abstract class BdDbDataModel {

    public abstract ContentValues toContentValues();

    public abstract void loadFromCursor(Cursor cursor);
}
