/*
 * A lambda that supplies the log text for a too-short access-token validity.
 */
package com.sytenix.ticloudrtc

internal val renewTokenMinValidityLog = {
    "access token minimum validity period must long then 10 minutes"
}
