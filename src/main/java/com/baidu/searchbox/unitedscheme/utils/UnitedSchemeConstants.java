/*
 * Holds the scheme name, read once from SchemeConfig when this class is first loaded.
 */
package com.baidu.searchbox.unitedscheme.utils;

import com.baidu.searchbox.unitedscheme.SchemeConfig;

public final class UnitedSchemeConstants {

    public static final String SCHEME = SchemeConfig.getScheme();
}
