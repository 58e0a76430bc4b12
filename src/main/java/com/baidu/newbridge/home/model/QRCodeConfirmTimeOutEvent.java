package com.baidu.newbridge.home.model;

/**
 * 二维码确认页超时广播
 *
 */

public class QRCodeConfirmTimeOutEvent {


}
