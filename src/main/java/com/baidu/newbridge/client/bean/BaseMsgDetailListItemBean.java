package com.baidu.newbridge.client.bean;

public class BaseMsgDetailListItemBean {
}
