package com.baidu.hybrid.servicebridge.shared;

import java.io.Serializable;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The changes an editor made, sent to the other processes so they replay them. Each entry is keyed
 * by its operation ("put", "remove" or "clear"); the keys are distinct objects, so one recorder
 * holds any number of each.
 */
class OperationRecorder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * "put" holds a Tuple of name and value, "remove" the name, "clear" null.
     */
    final Map<String, Object> operations = new IdentityHashMap<String, Object>();

    synchronized void put(String key, Object value) {
        operations.put(new String("put"), new Tuple(key, value));
    }

    synchronized void remove(String key) {
        operations.put(new String("remove"), key);
    }

    synchronized void clear() {
        operations.put(new String("clear"), null);
    }

    @Override
    public synchronized String toString() {
        return "OperationRecorder" + operations;
    }

    /**
     * A pair of values.
     */
    static class Tuple implements Serializable {

        private static final long serialVersionUID = 1L;

        final Object value1;
        final Object value2;

        Tuple(Object value1, Object value2) {
            this.value1 = value1;
            this.value2 = value2;
        }

        @Override
        public String toString() {
            return "(" + value1 + ", " + value2 + ")";
        }
    }
}
