/*
 * Gson type token that keeps the generic type HttpBaseResultBean<HttpRegisterResult>, which
 * erasure would otherwise lose at runtime.
 */
package com.sytenix.ticloudrtc

import com.google.gson.reflect.TypeToken
import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpRegisterResult

private class HttpRegisterResultToken :
    TypeToken<HttpBaseResultBean<HttpRegisterResult>>()
