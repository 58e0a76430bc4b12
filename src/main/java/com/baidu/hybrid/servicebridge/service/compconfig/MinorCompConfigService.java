/*
 * Mirrors the component-config service in a non-owning process, keeping a per-process copy of
 * local values and per-key listeners. The constructor fills the copy with the owner's full map
 * fetched by action 1500. After that, setLocal writes to this copy and notifies listeners here,
 * while changes pushed by the owner arrive through doCall as action 107 and go through
 * applyRemoteValue. Remote config reads and refreshes are passed straight to the superclass.
 * Values are guarded by the class-wide lock and listeners by the instance lock, and listeners are
 * called on a copied list after the lock is released.
 */
package com.baidu.hybrid.servicebridge.service.compconfig;

import android.text.TextUtils;

import com.baidu.hybrid.config.CompConfigService;
import com.baidu.hybrid.config.DcpsAccount;
import com.baidu.hybrid.config.DcpsLocation;
import com.baidu.hybrid.config.LocalConfigChangedListener;
import com.baidu.hybrid.servicebridge.service.config.MinorConfigTransferService;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class MinorCompConfigService extends MinorConfigTransferService implements CompConfigService {
    /**
     * Guarded by the MinorCompConfigService.class lock on every read and write, even though the
     * map belongs to this instance.
     */
    private final Map<String, Object> localValueMap = new HashMap<>();
    /**
     * Guarded by the instance monitor, which the synchronized methods and the synchronized (this)
     * blocks both use.
     */
    protected final HashMap<String, ArrayList<LocalConfigChangedListener>> listenersByKey = new HashMap<>();

    MinorCompConfigService() {
        // Seeds the copy with the owner's full local-value map; when the reply is not a map, the
        // copy starts empty.
        Map<String, Object> initialLocalValues = loadRemoteValues();
        localValueMap.putAll(initialLocalValues);
    }

    /**
     * Map.class.isInstance returns false for null, so an empty reply or one that fails to decode
     * yields an empty map instead of an exception.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> loadRemoteValues() {
        byte[] valueBytes = transferService.callRemote(1500);
        Object localValues = ObjectParser.readValue(valueBytes);
        return Map.class.isInstance(localValues) ? (Map<String, Object>) localValues : new HashMap<String, Object>();
    }

    /**
     * This override and the others through refresh(listener) only delegate to the superclass.
     */
    @Override
    public JsonObject root() {
        return super.root();
    }

    @Override
    public JsonObject dump() {
        return super.dump();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return super.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return super.getInt(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return super.getDouble(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return super.getString(key, defaultValue);
    }

    @Override
    public JsonObject getJsonObject(String key) {
        return super.getJsonObject(key);
    }

    @Override
    public JsonArray getJsonArray(String key) {
        return super.getJsonArray(key);
    }

    @Override
    public Object getObject(String key, Class<?> arrType) {
        return super.getObject(key, arrType);
    }

    @Override
    public void addListener(String key, ConfigChangeListener listener) {
        super.addListener(key, listener);
    }

    @Override
    public void removeListener(String key, ConfigChangeListener listener) {
        super.removeListener(key, listener);
    }

    @Override
    public boolean refreshSync() {
        return super.refreshSync();
    }

    @Override
    public boolean isValided() {
        return super.isValided();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void refresh(boolean onlyToday) {
        super.refresh(onlyToday);
    }

    /**
     * Unlike the other delegates this holds the instance lock, the same one that guards
     * listenersByKey, while the superclass refresh runs.
     */
    @Override
    public synchronized void refresh(ConfigService.RefreshListener listener) {
        super.refresh(listener);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    private Object getLocalValue(String key) {
        synchronized (MinorCompConfigService.class) {
            return localValueMap.get(key);
        }
    }

    /**
     * The cast is unchecked, so a stored value of another type fails with ClassCastException only
     * where the caller uses the result as T.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getLocalObject(String key, Class<T> cls) {
        Object rawObj = getLocalValue(key);
        Log.d("MinorCompConfigTransferService", "getLocalObject key " + key + " res " + rawObj);
        return (T) rawObj;
    }

    @Override
    public String getLocalString(String key) {
        Object res = getLocalValue(key);
        Log.d("MinorCompConfigTransferService", "getLocalString key " + key + " res " + res);
        // Throws ClassCastException when the stored value is not a String.
        return (String) res;
    }

    @Override
    public String getLocalString(String key, String defValue) {
        // The default is used for a missing key or a stored null, but not for an empty string.
        String res = getLocalString(key);
        return res != null ? res : defValue;
    }

    @Override
    public Boolean getLocalBoolean(String key) {
        Object value = getLocalValue(key);
        Log.d("MinorCompConfigTransferService", "getLocalBoolean key " + key + " res " + value);
        return (Boolean) value;
    }

    @Override
    public Boolean getLocalBoolean(String key, boolean defValue) {
        Object value = getLocalValue(key);
        // The default applies only to null; a stored non-Boolean value throws ClassCastException.
        Boolean res = value == null ? Boolean.valueOf(defValue) : (Boolean) value;
        Log.d("MinorCompConfigTransferService", "getLocalBoolean key " + key + " res " + res);
        return res;
    }

    @Override
    public synchronized void addLocalConfigChangedListener(String key, LocalConfigChangedListener listener) {
        if (TextUtils.isEmpty(key))
            return;
        ArrayList<LocalConfigChangedListener> list = listenersByKey.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listenersByKey.put(key, list);
        }
        if (!list.contains(listener))
            list.add(listener);
    }

    @Override
    public synchronized void removeLocalConfigListener(String key, LocalConfigChangedListener listener) {
        if (TextUtils.isEmpty(key))
            return;
        ArrayList<LocalConfigChangedListener> list = listenersByKey.get(key);
        if (list != null)
            list.remove(listener);
    }

    @Override
    public synchronized void removeLocalConfigListener(LocalConfigChangedListener listener) {
        if (listenersByKey.size() > 0) {
            for (String key : listenersByKey.keySet()) {
                removeLocalConfigListener(key, listener);
            }
        }
    }

    @Override
    public void setLocal(String key, Object value) {
        Log.d("MinorCompConfigTransferService", "setLocal key " + key + " value " + value);
        if (key != null) {
            Object oldValue = getLocalValue(key);
            if (oldValue != null && oldValue.equals(value)) {
                return;
            }
            // The value is stored before listeners run, so a listener that reads it back through
            // getLocalString sees the new value.
            updateLocalValue(key, oldValue, value);
            // For null to null the null is stored but no listener is called.
            if (oldValue == null && value == null) {
                return;
            }
            // The third clause is only reached with oldValue non-null, because null-to-null has
            // already returned and null-to-value matches the first clause.
            if ((oldValue == null && value != null)
                    || (oldValue != null && value == null)
                    || !oldValue.equals(value)) {
                // This stays null when no list was ever registered for the key, and then no one is
                // notified.
                ArrayList<LocalConfigChangedListener> listeners = null;
                synchronized (this) {
                    ArrayList<LocalConfigChangedListener> list = listenersByKey.get(key);
                    if (list != null) {
                        listeners = new ArrayList<>(list);
                    }
                }
                if (listeners != null) {
                    // Listeners run on a snapshot of the list taken under the instance lock.
                    for (LocalConfigChangedListener listener : listeners) {
                        if (listener != null) {
                            listener.onDataChanged(key, oldValue, value);
                        }
                    }
                }
            }
        }
    }

    @Override
    public DcpsAccount account() {
        // A missing account yields DcpsAccount.EMPTY instead of null, whereas location() returns
        // null when no location is stored.
        DcpsAccount account = getLocalObject("account", DcpsAccount.class);
        return account == null ? DcpsAccount.EMPTY : account;
    }

    @Override
    public DcpsLocation location() {
        return getLocalObject("location", DcpsLocation.class);
    }

    /**
     * Writes only to this process's copy; storing null makes the key read back as null, the same
     * as a missing key.
     */
    public void updateLocalValue(String key, Object oldValue, Object newValue) {
        synchronized (MinorCompConfigService.class) {
            localValueMap.put(key, newValue);
        }
        Log.d("MinorCompConfigTransferService", "updateLocalValue key " + key + " oldValue " + oldValue + " newValue " + newValue);
    }

    /**
     * Applies a change pushed from the owning process. The value is stored under the class lock
     * and the listeners are snapshotted under the instance lock, and the listeners are called after
     * both are released. Nothing is forwarded further.
     */
    public void applyRemoteValue(String key, Object oldValue, Object newValue) {
        // Unlike setLocal, there is no equality check here, so listeners fire even when the old
        // and new values are equal.
        ArrayList<LocalConfigChangedListener> listeners = new ArrayList<>();
        Log.d("MinorCompConfigTransferService", "onRemoteValueChanged key " + key + " oldValue " + oldValue + " newValue " + newValue);
        synchronized (MinorCompConfigService.class) {
            localValueMap.put(key, newValue);
        }
        synchronized (this) {
            ArrayList<LocalConfigChangedListener> listener_list = listenersByKey.get(key);
            if (listener_list != null) {
                listeners.addAll(listener_list);
            }
        }
        for (LocalConfigChangedListener listener : listeners) {
            if (listener != null) {
                listener.onDataChanged(key, oldValue, newValue);
            }
        }
    }

    @Override
    protected byte[] doCall(int actionCode, byte[] param) {
        Log.d("MinorCompConfigTransferService", "call actionCode " + actionCode + " params " + param);
        switch (actionCode) {
            case 107:
                Object[] params = (Object[]) ObjectParser.readValue(param);
                // The owner sends {key, old, new}; any other length or a null key is logged and
                // dropped without touching the copy.
                if (params == null || params.length != 3 || params[0] == null) {
                    Log.w("MinorCompConfigTransferService", "ACTION_CODE_UPDATE_LOCAL_VALUE param invalid!");
                    return null;
                }
                Log.d("MinorCompConfigTransferService", "ACTION_CODE_UPDATE_LOCAL_VALUE param[0] " + params[0]);
                Log.d("MinorCompConfigTransferService", "ACTION_CODE_UPDATE_LOCAL_VALUE param[1] " + params[1]);
                Log.d("MinorCompConfigTransferService", "ACTION_CODE_UPDATE_LOCAL_VALUE param[2] " + params[2]);
                applyRemoteValue((String) params[0], params[1], params[2]);
                return null;
            default:
                // Every other action code is handled by the superclass.
                return super.doCall(actionCode, param);
        }
    }

    @Override
    public String getActionServiceName() {
        // This is the same name the owner-side action service registers, so the calls on both
        // sides are paired under it.
        return "compconfig";
    }
}
