/*
 * Holds the default service addresses and product ids the recognition code starts from. The three
 * echo addresses are the same text and differ from the upload address only in the last path part.
 */
package com.baidu.voicerecognition.android;

/**
 * The recognition service's default addresses and product ids; VoiceRecognitionConfig's
 * setSearchUrl and setInputUrl replace the addresses.
 */
final class ProductIds {
    static final String SEARCH_URL = "http://vse.speech.example/echo.fcgi";
    static final String INPUT_URL = "http://vse.speech.example/echo.fcgi";
    static final String DEFAULT_URL = "http://vse.speech.example/echo.fcgi";
    static final String DEFAULT_SERVER_URL = "http://vse.speech.example/upload.fcgi";

    static final int DEFAULT_PID = 101;
    /**
     * Same value as PID_SEARCH_DEFAULT, so either name gives 10001.
     */
    static final int DEFAULT_PRODUCT_ID = 10001;
    static final int PID_SEARCH_CHINESE = 10005;
    static final int PID_SEARCH_DEFAULT = 10001;
    static final int PID_INPUT_CHINESE = 20000;

    private ProductIds() {
    }
}
