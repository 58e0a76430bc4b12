package com.baidu.newbridge.listener;

public class MsgBottomClick {
}
