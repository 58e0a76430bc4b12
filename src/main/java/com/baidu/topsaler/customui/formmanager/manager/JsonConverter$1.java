package com.baidu.topsaler.customui.formmanager.manager;

import com.google.gson.reflect.TypeToken;

/**
 * Extends TypeToken without a type argument, so Gson captures no type.
 */
final  class  JsonConverter$1 extends TypeToken {
}
