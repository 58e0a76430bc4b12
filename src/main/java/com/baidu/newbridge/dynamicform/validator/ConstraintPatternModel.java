/*
 * Pairs one regular expression with its error text for a form field; it holds only the two strings
 * and does no matching itself.
 */
package com.baidu.newbridge.dynamicform.validator;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * A rule of a form field: the regular expression its input must match, and the message shown
 * when it does not.
 */
public class ConstraintPatternModel implements KeepAttr, Serializable {

    /**
     * Kept as the raw expression string; null until set.
     */
    private String pattern;

    private String errorMessage;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
