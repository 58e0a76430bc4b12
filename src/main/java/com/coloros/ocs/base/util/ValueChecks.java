/*
 * Gives a null check that returns its argument, so a caller can check and assign in one
 * expression.
 */
package com.coloros.ocs.base.util;

/**
 * Argument checks for the base utilities.
 */
public final class ValueChecks {

    private ValueChecks() {
    }

    /**
     * Returns value, or fails with NullPointerException when it is null.
     */
    public static <T> T check(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
