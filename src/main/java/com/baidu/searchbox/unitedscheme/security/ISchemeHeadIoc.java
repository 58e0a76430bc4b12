/*
 * Gives implementers one place to provide the scheme head string.
 */
package com.baidu.searchbox.unitedscheme.security;

public interface ISchemeHeadIoc {
    String getSchemeHead();
}
