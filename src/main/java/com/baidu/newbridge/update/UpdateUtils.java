package com.baidu.newbridge.update;

public class UpdateUtils {
}
