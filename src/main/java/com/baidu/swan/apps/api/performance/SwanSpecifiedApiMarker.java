/*
 * Shared marker, created once on the first getInstance call, with start and end calls each keyed
 * by a text.
 */
package com.baidu.swan.apps.api.performance;

public class SwanSpecifiedApiMarker {
    public SwanSpecifiedApiMarker() {
    }

    /**
     * volatile, so the first check outside the lock sees a fully built object.
     */
    private static volatile SwanSpecifiedApiMarker sInstance;

    public static SwanSpecifiedApiMarker getInstance() {
        // The lock is entered only while no instance exists, and the inner check prevents a second
        // creation.
        if (sInstance == null) {
            synchronized (SwanSpecifiedApiMarker.class) {
                if (sInstance == null) {
                    sInstance = new SwanSpecifiedApiMarker();
                }
            }
        }
        return sInstance;
    }

    public void markEnd(String text) {
    }

    public void markStart(String text) {
    }
}
