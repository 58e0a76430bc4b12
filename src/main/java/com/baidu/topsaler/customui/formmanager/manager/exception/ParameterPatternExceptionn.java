/*
 * Checked exception with no members, so it carries only Exception's default null message.
 */
package com.baidu.topsaler.customui.formmanager.manager.exception;

public class ParameterPatternExceptionn extends Exception {
}
