package com.baidu.newbridge.asr.recog;

public class RecogResult {
}
