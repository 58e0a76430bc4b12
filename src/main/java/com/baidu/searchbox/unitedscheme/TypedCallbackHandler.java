/*
 * Adds an integer type to a callback handler so that callers can tell kinds of handler apart.
 */
package com.baidu.searchbox.unitedscheme;

/**
 * A handler that tells what kind of caller it serves; type 1 is the one UnitedSchemeUtility
 * treats as typed-ok.
 */
public interface TypedCallbackHandler extends CallbackHandler {

    int getType();
}
