package com.sytenix.ticloudrtc.utils

/**
 * json 转换
 **/
interface JsonConvert
