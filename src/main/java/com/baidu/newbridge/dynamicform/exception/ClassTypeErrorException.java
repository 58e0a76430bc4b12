/*
 * Checked exception that has only the implicit no-argument constructor.
 */
package com.baidu.newbridge.dynamicform.exception;

public class ClassTypeErrorException extends Exception {
}
