/*
 * Row validator holding static strings for a single backslash, a doubled backslash and the regexp
 * mark.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import java.io.Serializable;

public class ConstraintValidator implements RowValidator, Serializable {

    private static String OLD_ESCAPE_FOR_REGEX = "\\";
    private static String NEW_ESCAPE_FOR_REGEX = "\\\\";
    private static String REGEX_MARK = "regexp";

}
