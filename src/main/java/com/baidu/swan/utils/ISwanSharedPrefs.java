package com.baidu.swan.utils;

import android.content.SharedPreferences;

/**
 * A named store of small values, read and written as SharedPreferences.
 */
public interface ISwanSharedPrefs extends SharedPreferences {
}
