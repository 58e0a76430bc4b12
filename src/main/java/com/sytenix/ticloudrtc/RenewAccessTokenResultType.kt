/*
 * Gives Gson the full generic type of a renew-access-token response, so parsing keeps its type
 * arguments.
 */
package com.sytenix.ticloudrtc

import com.google.gson.reflect.TypeToken
import com.sytenix.ticloudrtc.bean.HttpBaseResultBean
import com.sytenix.ticloudrtc.bean.HttpRenewAccessTokenResult

internal open class RenewAccessTokenResultType : TypeToken<HttpBaseResultBean<HttpRenewAccessTokenResult>>()
