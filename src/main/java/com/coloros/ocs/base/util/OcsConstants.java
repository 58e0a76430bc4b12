/*
 * Declares a single private String constant and nothing else.
 */
package com.coloros.ocs.base.util;

public class OcsConstants {
    private static final String tag = "d";
}
