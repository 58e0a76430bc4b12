/*
 * Serves a CompCacheService over a BasicActionService named "cache". Each call carries a numeric
 * function code and a serialized argument. ObjectParser decodes the argument, doCall runs the
 * matching cache method, and the result is serialized back. Calls that take several values expect
 * an Object[]. With any other argument, those codes return null without touching the cache.
 */
package com.baidu.hybrid.servicebridge.service.cache;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.service.CompCacheService;
import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.util.Log;

public class MajorCompCacheService extends CompCacheService {
    public static final String TAG = "MajorCompCacheService";
    /**
     * The field initializer passes this before the constructor body runs, which is fine because it
     * only stores the reference.
     */
    private BasicActionService actionService = new BasicActionService(this, "cache") {
        // The token is not used; only func and data decide the call.
        @Override public byte[] callWithToken(String token, int func, byte[] data) {
            Object in = ObjectParser.readValue(data);
            Object out = doCall(func, in);
            // Every call is logged with its argument and result.
            Log.b(TAG, " call actionCode " + func + " param " + in + " out " + out);
            return ObjectParser.writeValue(out);
        }
    };

    public MajorCompCacheService(SQLiteDatabase db, String tableName) {
        super(db, tableName);
    }

    /**
     * Array elements are read at fixed positions. A short array throws
     * ArrayIndexOutOfBoundsException, and a wrong element type throws ClassCastException; both
     * propagate out of callWithToken.
     */
    private Object doCall(int func, Object in) {
        switch (func) {
            case 13: {
                // The int result is boxed so ObjectParser can serialize it.
                return size();
            }
            case 12:
                // With an array, its first two Integers go to trim(int, int). Otherwise the plain
                // trim() runs.
                if (Object[].class.isInstance(in)) {
                    Object[] objs = (Object[]) in;
                    trim(((Integer) objs[0]).intValue(), ((Integer) objs[1]).intValue());
                } else {
                    trim();
                }
                return null;
            case 11: {
                trimToSize((Long) in);
                return null;
            }
            case 10: {
                // The casts need exact boxed types: a Long for codes 10 and 11 and an Integer for
                // code 9. Any other type throws ClassCastException.
                return trimToTime((Long) in);
            }
            case 9: {
                return trimToCount((Integer) in);
            }
            case 7: {
                if (Object[].class.isInstance(in)) {
                    Object[] objs = (Object[]) in;
                    // This needs exactly a String, a Component and a Long, in that order.
                    return touch((String) objs[0], (Component)objs[1], (Long)objs[2]);
                }
                return null;
            }
            case 6: {
                if (Object[].class.isInstance(in)) {
                    Object[] objs = (Object[]) in;
                    // Five elements pick the overload with an extra long at index 2. For example,
                    // {k, c, 1L, v, 2L} passes 1L and 2L, while a four-element {k, c, v, 2L} uses
                    // the shorter form.
                    if (objs.length == 5)
                        return put((String) objs[0], (Component)objs[1], ((Long) objs[2]).longValue(), objs[3], ((Long) objs[4]).longValue());
                    else
                        return put((String) objs[0], (Component)objs[1], objs[2], ((Long) objs[3]).longValue());
                }
                return null;
            }
            case 5: {
                return count();
            }
            case 4: {
                if (Object[].class.isInstance(in)) {
                    Object[] objs = (Object[]) in;
                    // This uses the same length rule as put, except the value element must be a
                    // byte[].
                    if (objs.length == 5)
                        return insert((String) objs[0], (Component)objs[1], ((Long) objs[2]).longValue(), (byte[]) objs[3], ((Long) objs[4]).longValue());
                    else
                        return insert((String) objs[0], (Component)objs[1], (byte[]) objs[2], ((Long) objs[3]).longValue());
                }
                return null;
            }
            case 3: {
                if (Object[].class.isInstance(in)) {
                    Object[] objs = (Object[]) in;
                    // remove returns nothing, so the caller always receives null.
                    remove((String) objs[0], (Component)objs[1]);
                }
                return null;
            }
            case 2: {
                if (Object[].class.isInstance(in)) {
                    Object[] objs = (Object[]) in;
                    return get((String) objs[0], (Component)objs[1]);
                }
                return null;
            }
            case 1: {
                if (Object[].class.isInstance(in)) {
                    Object[] objs = (Object[]) in;
                    return getTime((String) objs[0], (Component)objs[1]);
                }
                return null;
            }
            case 14: {
                // break falls through to the shared return null.
                clear();
                break;
            }
            // Unknown codes, including negative ones, leave the cache untouched and return null.
            default:

        }
        return null;
    }

    /**
     * CompCacheServiceGetter hands this service out as the process's cache ActionService.
     */
    public ActionService getActionService() {
        return actionService;
    }
}
