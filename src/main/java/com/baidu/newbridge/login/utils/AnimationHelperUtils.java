package com.baidu.newbridge.login.utils;

/**
 * @Description: 工具类
 */
public class AnimationHelperUtils {

}
