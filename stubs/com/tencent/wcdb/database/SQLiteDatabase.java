// Stand-in for WCDB's SQLiteDatabase (its native engine can't load on the JVM): forwards to the platform SQLite database. LT is the name the code calls execSQL by.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** Runs one SQL statement that returns no rows. */
    public void LT(String sql) {
        database.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public com.tencent.wcdb.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                          String groupBy, String having, String orderBy) {
        return new Rows(database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public com.tencent.wcdb.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new Rows(database.rawQuery(sql, selectionArgs));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    /** Holds the database open until a matching close(). */
    public void acquireReference() {
        database.acquireReference();
    }

    public void close() {
        database.close();
    }

    private static final class Rows extends CursorWrapper implements com.tencent.wcdb.Cursor {
        Rows(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
