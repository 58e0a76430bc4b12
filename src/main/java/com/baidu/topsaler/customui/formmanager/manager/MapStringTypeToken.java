package com.baidu.topsaler.customui.formmanager.manager;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * gson反序列化Map<String, String>所用的类型
 */
class MapStringTypeToken extends TypeToken<Map<String, String>> {
}
