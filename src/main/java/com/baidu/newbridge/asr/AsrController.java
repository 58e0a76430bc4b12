package com.baidu.newbridge.asr;

public class AsrController {
}
