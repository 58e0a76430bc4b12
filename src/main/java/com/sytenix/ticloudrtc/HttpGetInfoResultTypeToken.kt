package com.sytenix.ticloudrtc

import com.google.gson.reflect.TypeToken
import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpGetInfoResult

/**
 * 用于解析 HttpBaseResultBean<HttpGetInfoResult> 的 TypeToken
 */
class HttpGetInfoResultTypeToken : TypeToken<HttpBaseResultBean<HttpGetInfoResult>>()
