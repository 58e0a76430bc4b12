/*
 * Declares an empty class with no fields or methods.
 */
package com.baidu.newbridge.tracking;

public class NaModulePath {
}
