package com.sytenix.ticloudrtc.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

val gson = Gson()

fun JsonConvert.toJson(): String {
    return gson.toJson(this)
}

/**
 * json string convert to bean
 * @receiver String
 * @return T
 */
inline fun <reified T> String.toBean(): T = gson.fromJson(this, T::class.java)

/**
 * Keeps generic arguments like List<Foo>, which T::class.java in toBean erases.
 */
fun <T> String.jsonStringToBeanWithType(typeToken: TypeToken<T>): T = gson.fromJson(this, typeToken.type)
