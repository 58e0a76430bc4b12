/*
 * Stores header fields as one flat array of alternating names and values, so field i has its name
 * at 2i and its value at 2i+1. Instances do not change once made. Changes go through Builder,
 * which keeps the same layout in a list, and newBuilder seeds a builder from the array. Every
 * lookup scans linearly and compares names ignoring case.
 */
package com.baidu.ultranet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The header fields of a request or response, in order; names are matched ignoring case.
 */
public final class Headers {

    /**
     * Always of even length, and never changed after construction.
     */
    private final String[] namesAndValues;

    private Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    /**
     * Headers from alternating names and values; null gives no headers.
     */
    public static Headers fromNamesAndValues(String... namesAndValues) {
        if (namesAndValues == null) {
            return new Headers(new String[0]);
        }
        if (namesAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Expected alternating header names and values");
        }
        // Cloned so later changes to the caller's array do not reach this instance; every name and
        // value is then trimmed, so " Host ", " a " becomes "Host", "a".
        String[] copy = namesAndValues.clone();
        for (int i = 0; i < copy.length; i++) {
            if (copy[i] == null) {
                throw new IllegalArgumentException("Headers cannot be null");
            }
            copy[i] = copy[i].trim();
        }
        return new Headers(copy);
    }

    /**
     * Alternating names and values, the form fromNamesAndValues takes.
     */
    public static String[] toNamesAndValues(Headers headers) {
        return headers == null ? new String[0] : headers.namesAndValues.clone();
    }

    /**
     * The last value of the field, or null.
     */
    public String get(String name) {
        // Walks from the last pair backwards, so the latest value wins: with "A: 1" then "a: 2",
        // get("A") returns "2".
        for (int i = namesAndValues.length - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues[i])) {
                return namesAndValues[i + 1];
            }
        }
        return null;
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    public Set<String> names() {
        // Case-insensitive ordering merges names that differ only in case, keeping the first
        // spelling met, and the set comes out sorted.
        TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < size(); i++) {
            names.add(name(i));
        }
        return Collections.unmodifiableSet(names);
    }

    public List<String> values(String name) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < size(); i++) {
            if (name.equalsIgnoreCase(name(i))) {
                values.add(value(i));
            }
        }
        // Values keep header order; a name with no match gives an empty list, never null.
        return Collections.unmodifiableList(values);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets its own list, so edits to it never alter this instance.
        Collections.addAll(builder.namesAndValues, namesAndValues);
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            result.append(name(i)).append(": ").append(value(i)).append('\n');
        }
        return result.toString();
    }

    public static final class Builder {
        /**
         * Same layout as Headers.namesAndValues: even indexes hold names, odd ones values.
         */
        final List<String> namesAndValues = new ArrayList<String>(20);

        /**
         * Adds a "name: value" line; a line without a colon is skipped.
         */
        Builder addLenient(String line) {
            // The search starts at index 1 so a leading colon stays in the name: ":authority: x"
            // splits at the second colon into name ":authority" and value "x", the value being
            // trimmed by add.
            int index = line.indexOf(':', 1);
            if (index != -1) {
                return add(line.substring(0, index).trim(), line.substring(index + 1));
            }
            return this;
        }

        public Builder add(String name, String value) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("name is empty");
            }
            if (value == null) {
                throw new IllegalArgumentException("value == null");
            }
            // The name is stored as given; only the value is trimmed.
            namesAndValues.add(name);
            namesAndValues.add(value.trim());
            return this;
        }

        public Builder removeAll(String name) {
            for (int i = 0; i < namesAndValues.size(); i += 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    namesAndValues.remove(i);
                    namesAndValues.remove(i);
                    // After a pair is removed the next pair slides into index i; stepping back 2
                    // lets the loop's += 2 revisit it, so adjacent matches are all removed.
                    i -= 2;
                }
            }
            return this;
        }

        public Builder set(String name, String value) {
            // Removal comes first and add appends, so the field ends up as the last one in order.
            removeAll(name);
            return add(name, value);
        }

        public String get(String name) {
            for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    return namesAndValues.get(i + 1);
                }
            }
            return null;
        }

        public Headers build() {
            // Copies the list into a new array, so the builder can keep being used without
            // changing instances already built.
            return new Headers(namesAndValues.toArray(new String[0]));
        }
    }
}
