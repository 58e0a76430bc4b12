package com.baidu.newbridge.asr;

public interface ISpeechCallback {
}
