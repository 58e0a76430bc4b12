/*
 * Adds and overrides nothing; all of its behaviour comes from TiCloudRTCEventListener.
 */
package com.sytenix.ticloudrtc

class SetEventListener: TiCloudRTCEventListener()
