/*
 * Wraps this process's SharedPreferences file and propagates its edits to other processes. Each
 * editor records its puts, removes and clears in an OperationRecorder. After a successful commit
 * or any apply, that record is serialized and broadcast through DataBridge under a tag built from
 * the file name, on a ThreadPool thread and only when DataBridge reports a remote receiver. The
 * AsyncDataHooker registered under the same tag serves a snapshot of all values and replays
 * records received from elsewhere onto the local file.
 */
package com.baidu.hybrid.servicebridge.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.baidu.hybrid.servicebridge.data.AsyncDataHooker;
import com.baidu.hybrid.servicebridge.data.DataBridge;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.hybrid.utils.ThreadPool;
import com.baidu.tuan.core.util.Log;

import java.util.Map;
import java.util.Set;

/**
 * 简单跨进程类
 */
class MajorSharedPreferences extends SharedPreferencesWrapper {

    private String name;

    /**
     * Shared by outgoing broadcasts and the registered hooker; since it is a fixed prefix plus the
     * file name, each preferences file gets its own channel.
     */
    private String tag;

    private int mode;

    private AsyncDataHooker asyncDataHooker = new AsyncDataHooker() {

        @Override
        public byte[] getValue() {
            // Serves a full snapshot of every current entry, serialized with ObjectParser.
            return ObjectParser.writeValue(getAll());
        }

        @Override
        public void setNewValue(byte[] values) {

        }

        @Override
        public String getTag( ){
            return tag;
        }

        @Override
        public void setNewProperty(String propertyName, byte[] data) {

            // Empty payloads, payloads that decode to null and anything other than an
            // OperationRecorder are dropped without effect.
            if (data == null || data.length <= 0) return;

            Object newValueObject = ObjectParser.readValue(data);

            if (newValueObject == null) return;
            if (!OperationRecorder.class.isInstance(newValueObject)) {
                return;
            }

            OperationRecorder operationRecorder = (OperationRecorder) newValueObject;

            Log.d("AsyncDataHooker","setNewProperty " + operationRecorder.toString( ));

            // Uses the wrapped preferences' own editor rather than edit(), so replayed changes are
            // neither recorded nor broadcast again.
            Editor editor = delegate.edit();

            // Each entry's key names the operation, matched ignoring case. "put" carries a Tuple
            // of key and value, "remove" carries a key String and "clear" needs no value. Other
            // keys are skipped.
            for (Map.Entry<String, Object> item : operationRecorder.operations.entrySet()) {
                String key = item.getKey();
                if ("put".equalsIgnoreCase(key)) {
                    Object valueObject = item.getValue();
                    if (valueObject == null || !OperationRecorder.Tuple.class.isInstance(valueObject)) continue;
                    OperationRecorder.Tuple tuple = (OperationRecorder.Tuple) valueObject;

                    String name = (String) tuple.value1;
                    Object value = tuple.value2;

                    // The value's runtime type picks the typed putter. Values of any type not
                    // listed here are skipped silently.
                    if (Integer.class.isInstance(value)) {
                        editor = editor.putInt(name, (Integer) value);
                    } else if (Long.class.isInstance(value)) {
                        editor = editor.putLong(name, (Long) value);
                    } else if (Float.class.isInstance(value)) {
                        editor = editor.putFloat(name, (Float) value);
                    } else if (Boolean.class.isInstance(value)) {
                        editor = editor.putBoolean(name, (Boolean) value);
                    } else if (String.class.isInstance(value)) {
                        editor = editor.putString(name, (String) value);
                    } else if (String.class.isInstance(value)) {
                        editor = editor.putString(name, (String) value);
                    } else if (Set.class.isInstance(value)) {
                        editor = editor.putStringSet(name, (Set<String>) value);
                    }

                } else if ("remove".equalsIgnoreCase(key)) {
                    Object valueObject = item.getValue();
                    if (String.class.isInstance(valueObject)) {
                        editor = editor.remove((String) valueObject);
                    }
                } else if ("clear".equalsIgnoreCase(key)) {
                    editor = editor.clear();
                }
            }

            // The whole replayed batch is written with one synchronous commit, whose result is not
            // checked.
            editor.commit();

        }
    };

    /**
     * @param context 上下文
     * @param name 文件名
     * @param mode 模式
     */
    MajorSharedPreferences(Context context, String name, int mode) {
        // The hooker is registered last, after tag is assigned, so getTag never reports a null tag
        // once DataBridge knows about it.
        super(context.getSharedPreferences(name,mode));
        MajorSharedPreferences.this.name = name;
        MajorSharedPreferences.this.mode = mode;
        tag = "CustomMultiProcessBNSharedPreferences" + name;
        DataBridge.getInstance( ).registerDataHooker(asyncDataHooker);
    }

    public AsyncDataHooker getAsyncDataHooker() {
        return asyncDataHooker;
    }

    @Override
    public Editor edit() {
        // Each edit() call gets a fresh MajorEditor with its own empty recorder, so a broadcast
        // carries only that editor's operations.
        return new MajorEditor(delegate.edit());
    }

    private class MajorEditor extends EditorWrapper {

        /**
         * Mirrors every change made through this editor, and is serialized in full when commit or
         * apply broadcasts it.
         */
        private final OperationRecorder recorder = new OperationRecorder();

        public MajorEditor(Editor editor) {
            super(editor);
        }

        @Override
        public Editor putString(String key, String value) {
            super.putString(key, value);
            recorder.put(key, value);
            return this;
        }

        @Override
        public Editor putStringSet(String key, Set<String> values) {
            super.putStringSet(key, values);
            recorder.put(key, values);
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            super.putInt(key, value);
            recorder.put(key, value);
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            super.putLong(key, value);
            recorder.put(key, value);
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            super.putFloat(key, value);
            recorder.put(key, value);
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            super.putBoolean(key, value);
            recorder.put(key, value);
            return this;
        }

        @Override
        public Editor remove(String key) {
            super.remove(key);
            recorder.remove(key);
            return this;
        }

        @Override
        public Editor clear() {
            super.clear();
            recorder.clear();
            return this;
        }

        @Override
        public boolean commit() {
            boolean bl = super.commit();
            // Nothing is broadcast when the local write fails or no remote receiver exists;
            // otherwise serialization and sending run off the caller's thread.
            if (bl && DataBridge.getInstance().hasRemoteDataReceiver()) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        long start = SystemClock.elapsedRealtime();
                        DataBridge.getInstance().firePropertyChange(tag, "commit", ObjectParser.writeValue(recorder));
                        if (Log.isLoggable(3)) {
                            Log.d("MajorSharedPreferences", "Commit elapsed:" + (SystemClock.elapsedRealtime() - start) + " value:" + recorder.toString());
                        }
                    }
                });
            }
            return bl;
        }

        @Override
        public void apply() {
            super.apply();
            // apply reports no result, so the broadcast is made whenever a remote receiver exists.
            // It uses the same "commit" property name as commit, so receivers see both the same
            // way.
            if (DataBridge.getInstance().hasRemoteDataReceiver()) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        long start = SystemClock.elapsedRealtime();
                        DataBridge.getInstance().firePropertyChange(tag, "commit", ObjectParser.writeValue(recorder));
                        if (Log.isLoggable(3)) {
                            Log.d("MajorSharedPreferences", "Apply elapsed:" + (SystemClock.elapsedRealtime() - start) + " value:" + recorder.toString());
                        }
                    }
                });
            }
        }
    }
}
