/*
 * A plain holder with no behaviour; both fields start null until filled.
 */
package com.baidu.voicerecognition.android;

import java.util.ArrayList;

/**
 * What a recognition session produced: its texts, raw results first, and the server's corpus number.
 */
final class RecognitionResult {
    ArrayList<String> items;
    String corpusNo;
}
