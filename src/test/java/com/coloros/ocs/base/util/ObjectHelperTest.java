/*
 * Pins down two helpers of ObjectHelper. The toString builder prints the simple class name, then
 * the name=value pairs in the order add was called, with null values as null and no pairs as empty
 * braces, and it refuses a null object with a NullPointerException. equal treats two nulls as
 * equal and a null against a value as unequal.
 */
package com.coloros.ocs.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectHelperTest {

    private static final class Point {
    }

    @Test
    public void toStringListsValuesInCallOrder() {
        String text = ObjectHelper.toStringHelper(new Point()).add("x", 1).add("label", null).toString();

        assertEquals("Point{x=1, label=null}", text);
        assertEquals("Point{}", ObjectHelper.toStringHelper(new Point()).toString());
    }

    @Test(expected = NullPointerException.class)
    public void toStringOfNullFails() {
        ObjectHelper.toStringHelper(null);
    }

    @Test
    public void equalTreatsTwoNullsAsEqual() {
        assertTrue(ObjectHelper.equal(null, null));
        assertFalse(ObjectHelper.equal("a", null));
        assertFalse(ObjectHelper.equal(null, "a"));
        assertTrue(ObjectHelper.equal("a", "a"));
    }
}
