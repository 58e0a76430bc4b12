package com.baidu.newbridge.dynamicform.dictservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for deserializing a whole DictList.
 */
class DictParseManager$1 extends TypeToken<DictList> {
}
