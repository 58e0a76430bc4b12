/*
 * Listener interface for a speech recognition session: it reports when recording is ready, when
 * speech begins and ends, the candidate texts with their RecogResult, the final text, and errors.
 */
package com.baidu.newbridge.asr;

import com.baidu.newbridge.asr.recog.RecogResult;

/**
 * What a speech recognition session reports to its page.
 */
public interface ISpeechCallback {

    /** Recording started; the user may speak. */
    void onSpeechReady();

    /** The user began to speak. */
    void onSpeechBegin();

    /** The user stopped speaking; recognition goes on. */
    void onSpeechEnd();

    /** Intermediate or final candidates. */
    void onRecognitionResult(String[] results, RecogResult result);

    /** The final text and the raw result. */
    void onEventMessage(String result, String param);

    /**
     * Reports a failed session. The error detail arrives as one string parameter, not as a
     * RecogResult.
     */
    void onErrorMessage(String param);
}
