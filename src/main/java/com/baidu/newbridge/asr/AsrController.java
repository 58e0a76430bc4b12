/*
 * Drives VoiceRecognitionClient for one recording at a time. onCreate fetches the client and sets
 * the output path. start deletes the last recording and begins recognition with this object as
 * listener, stop asks the client to finish, and cancel aborts. running marks an open session and
 * is cleared on finish, user cancel and error; client status codes become ISpeechCallback calls.
 */
package com.baidu.newbridge.asr;

import android.app.Activity;

import com.baidu.newbridge.asr.recog.RecogResult;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;

import org.json.JSONArray;

import java.io.File;
import java.util.List;

/**
 * One speech recognition session on the voice recognition client: records what the user says
 * into {@link #getOutFilePath()} and reports the session's steps and result to its callback.
 */
public class AsrController implements VoiceRecognitionClient.VoiceClientStatusChangeListener {

    private final Activity activity;
    /**
     * Only stored and returned by isEnableOffline; the config built in start does not use it.
     */
    private final boolean enableOffline;
    private final ISpeechCallback callback;
    /**
     * When true, start stops a session still running before it begins the next; when false, start
     * begins without stopping it.
     */
    private final boolean autoCancelHistoryVoice;
    private VoiceRecognitionClient client;
    private String outFilePath;
    private boolean running;

    public AsrController(Activity activity, boolean enableOffline, ISpeechCallback callback) {
        this(activity, enableOffline, callback, false);
    }

    public AsrController(Activity activity, boolean enableOffline, ISpeechCallback callback,
                         boolean autoCancelHistoryVoice) {
        this.activity = activity;
        this.enableOffline = enableOffline;
        this.callback = callback;
        this.autoCancelHistoryVoice = autoCancelHistoryVoice;
    }

    /**
     * Prepares the client and the folder the recording goes to.
     */
    public void onCreate() {
        client = VoiceRecognitionClient.getInstance(activity.getApplicationContext());
        File dir = new File(activity.getFilesDir(), "speechRec");
        if (!dir.exists()) {
            // Creates the folder under the app's private files directory the first time.
            dir.mkdirs();
        }
        // Every session writes to this one file, so each start replaces the previous recording.
        outFilePath = new File(dir, "outfile.pcm").getAbsolutePath();
    }

    /**
     * Starts listening; longSpeech keeps listening past the first pause.
     */
    public void start(boolean longSpeech) {
        // start also works without an earlier onCreate, because a missing client triggers it here.
        if (client == null) {
            onCreate();
        }
        if (running && autoCancelHistoryVoice) {
            client.stopVoiceRecognition();
        }
        // Deleted first so the file holds only this session's audio.
        File old = new File(outFilePath);
        if (old.exists()) {
            old.delete();
        }
        VoiceRecognitionConfig config = new VoiceRecognitionConfig();
        config.setFilename(outFilePath);
        if (longSpeech) {
            // Without longSpeech the config keeps the client's default speech mode.
            config.setSpeechMode(VoiceRecognitionConfig.SPEECHMODE_MULTIPLE_SENTENCE);
        }
        // Set before the call, so if the client reports an error from inside it, onError's reset
        // is not overwritten afterwards.
        running = true;
        client.startVoiceRecognition(this, config);
    }

    /**
     * The user finished speaking: recognition of what was said goes on.
     */
    public void stop() {
        // running stays true: the session remains open until the client reports finish, cancel or
        // an error.
        if (client != null && running) {
            client.speakFinish();
        }
    }

    /**
     * Drops the session without a result.
     */
    public void cancel() {
        if (client != null && running) {
            // Both stop and cancel do nothing unless a session is running.
            running = false;
            client.stopVoiceRecognition();
        }
    }

    public void onDestroy() {
        cancel();
    }

    public String getOutFilePath() {
        return outFilePath;
    }

    public boolean isEnableOffline() {
        return enableOffline;
    }

    @Override
    public void onClientStatusChange(int status, Object data) {
        switch (status) {
            case VoiceRecognitionClient.CLIENT_STATUS_START_RECORDING:
                callback.onSpeechReady();
                break;
            case VoiceRecognitionClient.CLIENT_STATUS_SPEECH_START:
                callback.onSpeechBegin();
                break;
            case VoiceRecognitionClient.CLIENT_STATUS_SPEECH_END:
                callback.onSpeechEnd();
                break;
            case VoiceRecognitionClient.CLIENT_STATUS_UPDATE_RESULTS:
                // Partial results use the same conversion as the final ones, with 0 as
                // RecogResult's second argument.
                callback.onRecognitionResult(toTexts(data), new RecogResult(toTexts(data), 0));
                break;
            case VoiceRecognitionClient.CLIENT_STATUS_FINISH:
                running = false;
                String[] texts = toTexts(data);
                callback.onRecognitionResult(texts, new RecogResult(texts, 0));
                // Carries the first text, or "" when there is none, plus all texts as a JSON array
                // string. Texts {"hi","hello"} give "hi" and ["hi","hello"].
                callback.onEventMessage(texts.length > 0 ? texts[0] : "", new JSONArray(java.util.Arrays.asList(texts)).toString());
                break;
            case VoiceRecognitionClient.CLIENT_STATUS_USER_CANCELED:
                running = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int errorType, int errorCode) {
        running = false;
        // Error type 2 with code 3 gives {"errorType":2,"errorCode":3}.
        callback.onErrorMessage("{\"errorType\":" + errorType + ",\"errorCode\":" + errorCode + "}");
    }

    @Override
    public void onNetworkStatusChange(int status, Object data) {
    }

    /**
     * A list gives one string per element, taking the first item of a non-empty nested list, so
     * [["a","b"],"c"] gives {"a","c"}. An empty nested list becomes "[]". null gives an empty
     * array, and any other value gives one string.
     */
    private static String[] toTexts(Object data) {
        if (data instanceof List) {
            List<?> list = (List<?>) data;
            String[] texts = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                if (item instanceof List && !((List<?>) item).isEmpty()) {
                    item = ((List<?>) item).get(0);
                }
                texts[i] = String.valueOf(item);
            }
            return texts;
        }
        return data == null ? new String[0] : new String[]{String.valueOf(data)};
    }
}
