/*
 * Stores components in an SQLite table and layers them over CacheCompRepo's in-memory cache. Reads
 * check the cache first, fall back to the table and cache what they load. Deletes and saves change
 * the cache only after the database step succeeds. Row mapping and the separate usage records are
 * handled by CompDBHelp. The constructor loads all components at once to refresh soft links, so
 * construction already reads the database.
 */
package com.baidu.hybrid.compmanager.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.hybrid.commonres.SoftLink;
import com.baidu.hybrid.config.LocalConfigService;

import java.util.ArrayList;
import java.util.List;

public class LocalCompRepo extends CacheCompRepo {
	private static String TAG = "comp_repo";

	private CompDBHelp dbOpenHelper;
	private String compsDBName;
	private Context context;

	private LocalConfigService configService;

	public LocalCompRepo(Context context,
			LocalConfigService localConfigService) {
		super();
		this.context = context;
		// The one configured value serves as both the database name and the table name in every
		// query.
		compsDBName = localConfigService.getLocalString("comp_db_name");
		dbOpenHelper = new CompDBHelp(compsDBName, context, 2);
		configService = localConfigService;
		updateCompSoftLink();
	}

	@Override
	public Component getComp(String compID) throws CompConvertException {
		// A cache hit skips the database entirely.
		Component component = getCache(compID);
		if (component != null) {
			return component;
		}
		Cursor query = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			query = db.rawQuery("SELECT * FROM " + compsDBName + " WHERE id=?",
					new String[] { compID });
			// The moveToFirst result is not checked. Any failure here, including one from
			// readComponent, is rethrown as CompConvertException.
			query.moveToFirst();
			component = dbOpenHelper.readComponent(query);
			cache(component);
		} catch (Exception e) {
			throw new CompConvertException(e);
		} finally {
			if (query != null) {
				query.close();
			}
		}
		return component;
	}

	@Override
	public Component getCompSafe(String compID) {
		try {
			return getComp(compID);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public List<Component> getAllComps() throws CompConvertException {
		List<Component> components = getAllCache();
		// An empty cached list counts as a miss, so the table is queried again.
		if (components != null && !components.isEmpty()) {
			return components;
		}
		components = new ArrayList<Component>();
		Cursor query = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			query = db.rawQuery("SELECT * FROM " + compsDBName, null);
			query.moveToFirst();
			// The do-while reads the current row before advancing. Null results from readComponent
			// are left out of the list.
			do {
				Component component3 = dbOpenHelper.readComponent(query);
				boolean hasData = component3 != null;
				if (hasData) {
					components.add(component3);
				}
			} while (query.moveToNext());

			cache(components);
		} catch (Exception e) {
			throw new CompConvertException(e);
		} finally {
			if (query != null) {
				query.close();
			}
		}
		return components;
	}

	@Override
	public boolean removeAllComps() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Returns true only when at least one row was deleted, and only then clears the cache. An
		// empty table gives false and leaves the cache untouched.
		boolean exectSuccessfully = db.delete(compsDBName, null, null) > 0;
		if (exectSuccessfully) {
			removeAllCache();
		}
		return exectSuccessfully;
	}

	@Override
	public boolean removeComp(String compID) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		boolean exectSuccessfully = db.delete(compsDBName, "id=?",
				new String[] { compID }) > 0;
		if (exectSuccessfully) {
			removeCache(compID);
		}
		return exectSuccessfully;
	}

	@Override
	public List<Component> getAllCompsSafe() {
		try {
			return getAllComps();
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public synchronized boolean saveComp(Component component)
			throws CompPersistenceException {
		if (component == null) {
			return false;
		}
		ContentValues values = dbOpenHelper.toContentValues(component);
		if (values == null || values.size() == 0) {
			return false;
		}
		SQLiteDatabase db = null;
		try {
			// The inner catch wraps ordinary exceptions, and the outer catch also turns Errors
			// into CompPersistenceException.
			try {
				db = dbOpenHelper.getWritableDatabase();
				db.beginTransaction();

				// The replace and the usage record share one transaction. If replace returns -1,
				// the exception skips setTransactionSuccessful, so endTransaction rolls back the
				// record as well.
				long returnReplaceID = db.replaceOrThrow(compsDBName, null, values);
				boolean hasRecord = dbOpenHelper.hasRecord(db, component);
				if (!hasRecord) {
					dbOpenHelper.saveRecord(db, component);
				}
				if (returnReplaceID == -1) {
					throw new CompPersistenceException();
				}
				cache(component);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw new CompPersistenceException(e);
			} finally {
				if (db != null) {
					db.endTransaction();
				}
			}
		} catch (Throwable e) {
			throw new CompPersistenceException(e);
		}
		return true;
	}

	@Override
	public boolean saveCompSafe(Component component) {
		try {
			return saveComp(component);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Shares the instance lock with saveComp so usage-record writes do not interleave with a save.
	 * Failures are only printed.
	 */
	public synchronized void updateUsedTime(Component component) {
		try {
			if (component != null) {
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				dbOpenHelper.saveRecord(db, component);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * removeExpired runs inside one transaction with the given dueTime. The IDs it returns are
	 * then evicted from the cache. compIds stays null if getting the database or removeExpired
	 * throws.
	 */
	public ArrayList<String> clearUp(long dueTime) {
		ArrayList<String> compIds = null;
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			db.beginTransaction();
			compIds = dbOpenHelper.removeExpired(db, dueTime);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		if(compIds != null && compIds.size() >0 && getAllCache() != null){//移除缓存中的过期数据
			for (String id : compIds) {
				removeCache(id);
			}
		}
		
	      return compIds;
	}
	
	/**
	 * Same flow as clearUp, but every record is passed to removeAll instead of only the expired
	 * ones.
	 */
	public ArrayList<String> clearUpAll() {
		ArrayList<String> compIds = null;
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			db.beginTransaction();
			compIds = dbOpenHelper.removeAll(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		if(compIds != null && compIds.size() >0 && getAllCache() != null){//移除缓存中已清除的数据
			for (String id : compIds) {
				removeCache(id);
			}
		}
		
	      return compIds;
	}
	
	/**
	 * Uses the safe variant, so a database failure yields null and no soft link is checked.
	 */
	public void updateCompSoftLink(){
		List<Component> comps = getAllCompsSafe();
		if(comps != null){
			for (int i = 0; i < comps.size(); i++) {
				SoftLink.checkBasedVersionSoftLink(context, comps.get(i));
			}
			
		}
	}
	
}
