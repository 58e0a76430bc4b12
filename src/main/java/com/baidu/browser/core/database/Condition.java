/*
 * Holds a selection string and its arguments together, so a query can take them as one value.
 */
package com.baidu.browser.core.database;

import java.util.Vector;

/**
 * A where clause with "?" placeholders and the arguments that fill them, in order.
 */
public class Condition {

    private final String selection;

    private final Vector<String> selectionArgs = new Vector<String>();

    public Condition(String selection, String... args) {
        this.selection = selection;
        // A null array leaves the list empty; a null element is kept and holds its position.
        if (args != null) {
            for (String arg : args) {
                selectionArgs.add(arg);
            }
        }
    }

    public String getSelection() {
        return selection;
    }

    public Vector<String> getSelectionArgs() {
        // The live vector is returned, so a caller that changes it changes this condition.
        return selectionArgs;
    }
}
