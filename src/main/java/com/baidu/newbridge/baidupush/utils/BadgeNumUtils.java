package com.baidu.newbridge.baidupush.utils;

public class BadgeNumUtils {
}
