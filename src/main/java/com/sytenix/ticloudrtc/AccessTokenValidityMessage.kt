/*
 * Supplies fixed log text about the access token's minimum validity period.
 */
package com.sytenix.ticloudrtc

internal object AccessTokenValidityMessage : () -> String {
    override fun invoke(): String = "access token minimum validity period must long then 10 minutes"
}
