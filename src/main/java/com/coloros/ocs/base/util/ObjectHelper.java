/*
 * Builds "ClassName{name=value, ...}" strings and offers an equality test that tolerates null.
 */
package com.coloros.ocs.base.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ObjectHelper {

    public static final class ToStringHelper {
        private Object reference;
        private List<String> values;

        public ToStringHelper(Object obj) {
            Objects.requireNonNull(obj, "null reference");
            reference = obj;
            values = new ArrayList<>();
        }

        public final ToStringHelper add(String name, Object value) {
            // String concatenation turns a null value into "null". Each entry passes through
            // ValueChecks.check before it is stored, and the helper is returned for chaining.
            values.add(ValueChecks.check(name + "=" + value));
            return this;
        }

        @Override
        public final String toString() {
            // Uses the target's simple class name. For stored entries "a=1" and "b=2" on a Foo the
            // result is "Foo{a=1, b=2}"; with no entries it is "Foo{}".
            StringBuilder builder = new StringBuilder(100);
            builder.append(reference.getClass().getSimpleName());
            builder.append('{');
            int size = values.size();
            for (int i = 0; i < size; i++) {
                builder.append(values.get(i));
                if (i < size - 1) {
                    builder.append(", ");
                }
            }
            return builder.append('}').toString();
        }
    }

    public static ToStringHelper toStringHelper(Object obj) {
        return new ToStringHelper(obj);
    }

    /**
     * True when both are null or are the same object, false when only obj is null; otherwise
     * obj.equals decides.
     */
    public static boolean equal(Object obj, Object other) {
        return (obj == other) || (obj != null && obj.equals(other));
    }
}
