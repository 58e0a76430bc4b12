/*
 * Resolves an opened uri's scheme and host to rule strings through two database tables, and
 * memoizes each level. queryScheme reads the first-level rows for the scheme and host in priority
 * order and skips rows whose sid list the scheme object lacks. For a kept row it either returns
 * the row's common rule directly or passes the row's key list and table name to querySecondLevel.
 * That method builds a WHERE clause from the scheme object's query props and reads the best
 * second-level rule. A match also writes the scheme object's service flag and the shared
 * RequestData.serviceRequestId as side effects.
 */
package com.baidu.schema.internal;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.baidu.schema.SchemeObject;
import com.baidu.schema.bridge.RequestData;
import com.baidu.schema.internal.identitycache.IdentityCache;
import com.baidu.schema.internal.identitycache.IdentitycacheObject;
import com.baidu.schema.statistics.SchemaOpenModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseSchemeDao {
    public static String TAG = "srcomp_schema";
    protected final SQLiteDatabase db;
    /**
     * Keyed by "scheme:host". Holds a copy of the four first-level columns for every row of that
     * key, or an empty cursor when the key had no rows.
     */
    protected IdentityCache<String, Cursor> firstLevelCache;
    /**
     * Keyed by the second-level table plus each rule key and its matched value. Holds the rule
     * array that was returned, or an empty array to remember a miss.
     */
    protected IdentityCache<String, String[]> secondLevelCache;

    /**
     * Name of the first-level table, which is queried on its schema, host and priority columns.
     */
    protected abstract String getTableName();

    public BaseSchemeDao(SQLiteDatabase db) {
        this.db = db;
        this.secondLevelCache = new IdentitycacheObject();
        this.firstLevelCache = new IdentitycacheObject();
    }

    /**
     * This class does not expire entries any other way, so the next lookups after this call read
     * the database again.
     */
    public void clearCache() {
        this.secondLevelCache.clear();
        this.firstLevelCache.clear();
    }

    /**
     * Returns the first matching rule array. This is {commonrule} from a first-level row with no
     * second-level keys, or what querySecondLevel found. Returns null when host or scheme is
     * empty, nothing matches, or a query fails.
     */
    public String[] queryScheme(String host, String scheme, SchemeObject schemeObject) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(scheme)) {
            return null;
        }
        String[] result = null;
        Cursor cursor = null;
        MatrixCursor firstLevelResultCursor = null;
        String[] columns = {"ruleprimarykeys", "ruletablename", "commonrule", "matchsid"};
        // On a hit, the cached cursor is walked instead of the database, and no new cache copy is
        // built.
        boolean hitHostCache = false;
        // For example, scheme "app" and host "detail" give the key "app:detail".
        String key = scheme + ":" + host;
        try {
            cursor = this.firstLevelCache.get(key);
            if (cursor != null) {
                hitHostCache = true;
                Log.d(TAG, "hit host cache key: " + key + " size: " + cursor.getCount());
            } else {
                StringBuilder sql = new StringBuilder();
                sql.append("select * from ").append(getTableName()).append(" where ").append("schema").append(" = ?").append(" and ").append("host").append(" = ? ").append("order by priority");
                com.baidu.tuan.core.util.Log.d(TAG, "one level table: " + sql.toString());
                // scheme and host come from the opened uri, so they are bound as arguments
                cursor = this.db.rawQuery(sql.toString(), new String[]{scheme, host});
            }
            if (cursor.moveToFirst()) {
                if (!hitHostCache) {
                    // The copy is sized to the row count so that all rows can be cached, not just
                    // those read before a match.
                    firstLevelResultCursor = new MatrixCursor(columns, cursor.getCount());
                }
                do {
                    int ruleprimarykeysColindex = cursor.getColumnIndex(columns[0]);
                    int ruletablenameColindex = cursor.getColumnIndex(columns[1]);
                    int commonruleColindex = cursor.getColumnIndex(columns[2]);
                    String nodesColindex = columns[3];
                    String nodes = cursor.getString(cursor.getColumnIndex(nodesColindex));
                    String ruleprimarykeys = cursor.getString(ruleprimarykeysColindex);
                    String ruletablename = cursor.getString(ruletablenameColindex);
                    String commonrule = cursor.getString(commonruleColindex);
                    if (!hitHostCache && firstLevelResultCursor != null) {
                        firstLevelResultCursor.addRow(new Object[]{ruleprimarykeys, ruletablename, commonrule, nodes});
                    }
                    // A row applies only if the scheme object carries one of its sids. A continue
                    // inside this do-while still advances through moveToNext.
                    if (!schemeObject.containsSids(nodes)) {
                        continue;
                    } else if (TextUtils.isEmpty(ruleprimarykeys) || TextUtils.isEmpty(ruletablename)) {
                        // A row without second-level keys matches on its common rule alone. If
                        // that rule is empty too, the loop moves on to the next row.
                        if (!TextUtils.isEmpty(commonrule)) {
                            applyOneRuleFlags(schemeObject, commonrule);
                            Log.d(TAG, "no need query second table, because of ruleprimarykeys or ruletablename is empty.");
                            String[] result2 = {commonrule};
                            if (!hitHostCache && firstLevelResultCursor != null) {
                                // Rows after the match are copied before caching, so later hits on
                                // this key can reach them.
                                copyRemainingRows(cursor, firstLevelResultCursor, columns);
                                this.firstLevelCache.put(key, firstLevelResultCursor);
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            return result2;
                        }
                    } else {
                        // An empty array here is a remembered miss, so the loop then tries the
                        // next lower-priority row.
                        String[] results = querySecondLevel(ruleprimarykeys, ruletablename, commonrule, schemeObject);
                        if (results != null && results.length > 0) {
                            if (!hitHostCache && firstLevelResultCursor != null) {
                                copyRemainingRows(cursor, firstLevelResultCursor, columns);
                                this.firstLevelCache.put(key, firstLevelResultCursor);
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            return results;
                        }
                    }
                } while (cursor.moveToNext());
            } else {
                // remember that this scheme and host have no rows
                MatrixCursor emptyResultCursor = new MatrixCursor(columns, 1);
                if (cursor != null) {
                    cursor.close();
                }
                // On a hit, this key is already cached as empty, so nothing is stored again.
                if (!hitHostCache) {
                    this.firstLevelCache.put(key, emptyResultCursor);
                }
                return null;
            }
            // Every row was tried without a match, so the full copy is cached and null is returned
            // below.
            if (cursor != null) {
                cursor.close();
            }
            if (!hitHostCache && firstLevelResultCursor != null) {
                this.firstLevelCache.put(key, firstLevelResultCursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "first sql select error : " + e);
            // The exception path sets fixed counter values on SchemaOpenModel and still caches the
            // rows copied so far, then returns null.
            SchemaOpenModel.getInstance().openCount = 1;
            SchemaOpenModel.getInstance().directOpenCount = 2;
            if (cursor != null) {
                cursor.close();
            }
            if (!hitHostCache && firstLevelResultCursor != null) {
                this.firstLevelCache.put(key, firstLevelResultCursor);
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            if (!hitHostCache && firstLevelResultCursor != null) {
                this.firstLevelCache.put(key, firstLevelResultCursor);
            }
            throw th;
        }
        return result;
    }

    /**
     * Builds a second-level query from the comma-separated rule keys and the scheme object's
     * props, then returns the highest-priority row's rule array, either {rule} or {commonRule,
     * rule}. It returns an empty array on a cached miss, and null on a fresh miss, an error, or no
     * usable keys.
     */
    private String[] querySecondLevel(String rulePrimaryKeys, String rulePrimaryTable, String commonRule, SchemeObject schemeObject) {
        String[] results;
        String[] results2 = null;
        Cursor cursor = null;
        StringBuilder cacheSB = new StringBuilder();
        // For example, keys "city,!vip" with props city=bj and no vip give the pairs (city, bj)
        // and (!vip, null).
        List<Pair<String, String>> childList = matchProps(rulePrimaryKeys.split(","), schemeObject);
        if (childList == null) {
            Log.d(TAG, "no need query second table, because of childList is empty.");
            return null;
        }
        boolean isFirst = true;
        StringBuilder sql = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();
        // The table name comes from the first-level row and is concatenated into the SQL; only
        // prop values are bound as arguments.
        sql.append("select * from ").append(rulePrimaryTable).append(" where ");
        cacheSB.append(rulePrimaryTable).append(":");
        Iterator<Pair<String, String>> it2 = childList.iterator();
        while (it2.hasNext()) {
            Pair<String, String> childPair = it2.next();
            if (childPair != null && childPair.first != null) {
                String colunm = childPair.first;
                boolean notFlag = false;
                // A leading "!" negates the test. The column name drops it for SQL, but the cache
                // key keeps it.
                if (childPair.first.startsWith("!")) {
                    colunm = childPair.first.substring(1);
                    notFlag = true;
                }
                if (!isFirst) {
                    sql.append(" and ");
                }
                isFirst = false;
                cacheSB.append(childPair.first).append(":").append(childPair.second);
                if (notFlag) {
                    // When negated with no value, the column must hold something non-empty.
                    if (childPair.second == null) {
                        sql.append("(").append(colunm).append(" is not NULL ").append(" and ").append(colunm).append(" != ").append("'')");
                    } else {
                        // When negated with a value, any other value passes, including NULL.
                        sql.append("(").append(colunm).append(" != ").append("?").append(" or ").append(colunm).append(" is NULL)");
                        selectionArgs.add(childPair.second);
                    }
                } else if (childPair.second == null) {
                    // When the uri has no value for the key, the column must be NULL or empty.
                    sql.append("(").append(colunm).append(" is NULL ").append(" or ").append(colunm).append(" = ").append("'')");
                } else {
                    sql.append(colunm).append(" = ").append("?");
                    selectionArgs.add(childPair.second);
                }
            }
        }
        // Continuing the example, the SQL becomes "select * from T where city = ? and (vip is not
        // NULL and vip != '') order by priority" with argument bj. The cache key becomes
        // "T:city:bj!vip:null", since pairs are joined with no separator and a null value appends
        // "null".
        sql.append(" order by priority");
        // The cache is checked only after the SQL is built, because the key is assembled in the
        // same loop. The array length tells which form was stored.
        if (this.secondLevelCache != null && (results = this.secondLevelCache.get(cacheSB.toString())) != null) {
            Log.d(TAG, "hit second table cache! key: " + cacheSB.toString());
            if (results.length == 1) {
                applyTwoRuleFlags(schemeObject, commonRule, results[0]);
            }
            if (results.length == 2) {
                applyTwoRuleFlags(schemeObject, results[0], results[1]);
            }
            return results;
        }
        try {
            try {
                com.baidu.tuan.core.util.Log.d(TAG, "second level table: " + sql.toString());
                cursor = this.db.rawQuery(sql.toString(), selectionArgs.toArray(new String[0]));
                // Only the first row is used, which is the one with the lowest priority value.
                if (cursor.moveToFirst()) {
                    int usecommonruleColindex = cursor.getColumnIndex("usecommonrule");
                    int ruleColindex = cursor.getColumnIndex("rule");
                    String usecommonrule = cursor.getString(usecommonruleColindex);
                    String rule = cursor.getString(ruleColindex);
                    // An empty rule becomes an empty JSON object so that it still parses as JSON.
                    if (TextUtils.isEmpty(rule)) {
                        rule = "{}";
                    }
                    applyTwoRuleFlags(schemeObject, commonRule, rule);
                    // The common rule is prepended only when the row asks for it with "1" and a
                    // common rule exists.
                    if ("1".equals(usecommonrule) && !TextUtils.isEmpty(commonRule)) {
                        results2 = new String[]{commonRule, rule};
                    } else {
                        results2 = new String[]{rule};
                    }
                    this.secondLevelCache.put(cacheSB.toString(), results2);
                } else {
                    // When there is no row, an empty array is cached so later calls skip the
                    // query, but this call returns null.
                    this.secondLevelCache.put(cacheSB.toString(), new String[0]);
                }
            } catch (Exception e) {
                Log.e(TAG, "search second table fail: " + e);
                SchemaOpenModel.getInstance().openCount = 1;
                SchemaOpenModel.getInstance().directOpenCount = 2;
                if (cursor != null) {
                    cursor.close();
                }
                // Failures are also cached as a miss, so the same key is not queried again until
                // clearCache.
                this.secondLevelCache.put(cacheSB.toString(), new String[0]);
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results2;
    }

    /**
     * Advances from the current row to the end. Call it while the cursor is on the matched row,
     * which has already been copied.
     */
    private void copyRemainingRows(Cursor cursor, MatrixCursor target, String[] columns) {
        while (cursor.moveToNext()) {
            target.addRow(new Object[]{cursor.getString(cursor.getColumnIndex(columns[0])), cursor.getString(cursor.getColumnIndex(columns[1])), cursor.getString(cursor.getColumnIndex(columns[2])), cursor.getString(cursor.getColumnIndex(columns[3]))});
        }
    }

    /**
     * Pairs each rule key, as written with any "!", with the value of the first prop whose key
     * equals it without the "!". The value is null when no prop matches. Returns null for null or
     * empty keys, or for a null scheme object.
     */
    protected List<Pair<String, String>> matchProps(String[] ruleKeys, SchemeObject schemeObject) {
        BaseSchemeObject.SchemeObjectProp schemaProp;
        if (ruleKeys == null || ruleKeys.length == 0 || schemeObject == null) {
            return null;
        }
        List<BaseSchemeObject.SchemeObjectProp> props = schemeObject.getProps();
        List<Pair<String, String>> childList = new ArrayList<>();
        for (String rulekey : ruleKeys) {
            Iterator<BaseSchemeObject.SchemeObjectProp> it2 = props.iterator();
            String tempKey = rulekey;
            while (true) {
                if (!it2.hasNext()) {
                    schemaProp = null;
                    break;
                }
                BaseSchemeObject.SchemeObjectProp prop = it2.next();
                if (tempKey.startsWith("!")) {
                    tempKey = tempKey.substring(1);
                }
                if (tempKey.equals(prop.getKey())) {
                    schemaProp = prop;
                    break;
                }
            }
            if (schemaProp == null) {
                childList.add(new Pair<>(rulekey, null));
            } else {
                childList.add(new Pair<>(rulekey, schemaProp.getValue()));
            }
        }
        return childList;
    }

    /**
     * Rule values win over common rule values for both "t" and "sri". The service flag is set only
     * when t == 1, and sri falls back to "". For example, rule {"t":0} with common
     * {"t":1,"sri":"x"} gives flag false and id "x". If either string fails to parse, including an
     * empty commonRule, nothing is changed.
     */
    private void applyTwoRuleFlags(SchemeObject schemeObject, String commonRule, String rule) {
        try {
            JSONObject ruleJson = new JSONObject(rule);
            JSONObject commonRuleJson = new JSONObject(commonRule);
            int t = 0;
            if (ruleJson.has("t")) {
                t = ruleJson.optInt("t", 0);
            } else if (commonRuleJson.has("t")) {
                t = commonRuleJson.optInt("t", 0);
            }
            schemeObject.setServiceFlag(t == 1);
            RequestData.serviceRequestId = ruleJson.optString("sri", "");
            if (ruleJson.has("sri")) {
                RequestData.serviceRequestId = ruleJson.optString("sri", "");
            } else if (commonRuleJson.has("sri")) {
                RequestData.serviceRequestId = commonRuleJson.optString("sri", "");
            }
            com.baidu.tuan.core.util.Log.d(TAG, "=====t: [" + t + "], sir: [" + RequestData.serviceRequestId + "]");
        } catch (Exception e) {
            com.baidu.tuan.core.util.Log.d(TAG, "【error】read service bridge flag in two rule error.", e);
        }
    }

    /**
     * Single-rule form, used when a first-level row matches on its common rule. A missing "t"
     * clears the service flag, and a missing "sri" sets the id to "".
     */
    private void applyOneRuleFlags(SchemeObject schemeObject, String rule) {
        try {
            JSONObject ruleJson = new JSONObject(rule);
            int t = ruleJson.optInt("t", 0);
            schemeObject.setServiceFlag(t == 1);
            RequestData.serviceRequestId = ruleJson.optString("sri", "");
            com.baidu.tuan.core.util.Log.d(TAG, "++++t: [" + t + "], sir: [" + RequestData.serviceRequestId + "]");
        } catch (Exception e) {
            com.baidu.tuan.core.util.Log.d(TAG, "【error】read service bridge flag in one rule error.", e);
        }
    }
}
