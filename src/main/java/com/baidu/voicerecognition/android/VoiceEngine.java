/*
 * Runs one recognition session on top of VoiceRecorder, whose listener callbacks arrive here.
 * start stores the config and replaces the recorder; onPrepare builds and initialises the native
 * encoder for config.vadVersion and plays an optional start sound. onAudioData discards samples
 * recorded while that sound played, forwards raw samples and encoded bytes to RecognitionCallback
 * and cancels once the encoder status passes 1, while onRecordingFinished flushes and releases the
 * encoder. The recorder reference is shared with the prompt and control paths under recorderLock,
 * and the encoding steps run only for the current recorder while running is set.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

final class VoiceEngine implements VoiceRecorder.VoiceRecorderListener {
    private final static String TAG = "w";

    static {
        // A set system property names the directory holding the native library; otherwise it is
        // loaded by name, and a load failure is only logged.
        String libPath = System.getProperty("com.baidu.voicerecognition.android.VoiceProcessEngine.libpath");

        try {
            if (TextUtils.isEmpty(libPath)) {
                System.loadLibrary("BDVoiceRecognitionClient_MFE_V1");
            } else {
                System.load(libPath + "/libBDVoiceRecognitionClient_MFE_V1.so");
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.e(TAG, "Exception: loadLibrary error!");
            e.printStackTrace();
        }
    }

    private RecognitionCallback callback;

    private int volume;
    private byte[] buffer;
    final int stateNone = -1;
    final int stateStart = 0;
    final int stateEnd = 1;
    /**
     * Prompt playback state: stateNone before a prompt, stateStart while it plays, stateEnd once
     * it completes or no player could be made; it is written from the player's completion listener
     * as well as the recording path.
     */
    volatile int state = stateNone;
    private MediaPlayer player = null;
    private long promptEndTime;
    private long promptDuration;
    /**
     * Samples still to drop: it goes negative while the prompt plays and grows by the prompt
     * length in samples on completion.
     */
    private long skipSamples;
    private boolean promptStarted;
    private boolean running;
    private Recognizer encoder;
    private boolean initialized;
    /**
     * Encoder status of the previous block, passed to callbacks and used by onRecordingFinished to
     * choose how to finish.
     */
    private int lastResult;
    private int mode;
    private VoiceRecognitionConfig config;
    private Context context;
    private String timeTag;
    private volatile VoiceRecorder recorder;
    /**
     * Static lock guarding recorder assignments and the null-checked uses in start, cancel, stop
     * and the prompt listener.
     */
    private static final Object recorderLock = new byte[0];

    public VoiceEngine() {
        mode = -1;
        volume = -1;
        timeTag = new SimpleDateFormat("MM_dd_HH_mm_ss").format(new Date());

    }

    /**
     * Must be set before start: playPrompt, its completion listener and onError call it without a
     * null check.
     */
    public void setCallback(RecognitionCallback callback) {
        this.callback = callback;
    }

    /**
     * Values outside 0..255 are ignored, keeping the earlier volume.
     */
    public void setVolume(int volume) {
        if (volume >= 0 && volume <= 255) {
            this.volume = volume;
        }
    }

    /**
     * Creates the encoder for config.vadVersion, sizes the output buffer and applies fixed
     * parameters, returning false for an unknown version, an unknown mode under version 1, or a
     * non-zero init result. The buffer holds 65536 bytes, or 8192 for version 1 with compressFlag
     * 1; versions 2 and 3 ignore mode.
     */
    private synchronized boolean initEncoder(VoiceRecorder recorder, int mode) {
        encoder = RecognizerFactory.create(config.vadVersion);

        int length = 2048 * 4 * 8;
        if (config.vadVersion == 1 && config.compressFlag == 1) {
            length = 1024 * 4 * 2;
        }
        buffer = new byte[length];

        int sampleRate = config.sampleRate;

        encoder.setParameter(13, sampleRate);

        if (config.vadVersion == 1) {
            int sampleFlag = 0;
            // Rates other than 8000 and 16000 keep flag 0.
            if (sampleRate == 8000) {
                sampleFlag = 0;
            } else if (sampleRate == 16000) {
                sampleFlag = 4;
            }
            encoder.setParameter(8, 0);
            encoder.setParameter(11, config.vadFlag);// 打开VAD参与录音识别
            encoder.setParameter(12, config.compressFlag);// 生成的编码类型
            encoder.setParameter(14, sampleFlag);
            if (mode == 0) {
                encoder.setParameter(10, 0);

                encoder.setParameter(2, 900);
                int result = encoder.init();
                if (result != 0) {
                    return false;
                }
            } else if (mode == 1) {
                if (sampleRate == 16000) {
                    encoder.setParameter(16, 5);
                } else if (sampleRate == 8000) {
                    encoder.setParameter(16, 5);
                }
                encoder.setParameter(10, 1);
                encoder.setParameter(1, 250);

                encoder.setParameter(2, 1875);
                encoder.setParameter(3, 10);
                encoder.setParameter(4, 5);

                encoder.setParameter(8, 0);

                if (config.enableFinal) {
                    encoder.setParameter(21, 1);
                }

                int result = encoder.init();
                if (result != 0) {
                    return false;
                }
            } else {
                return false;
            }
        } else if (config.vadVersion == 2) {
            encoder.setParameter(2, 60);
            encoder.setParameter(3, 2);
            int result = encoder.init();
            if (result != 0) {
                return false;
            }
        } else if (config.vadVersion == 3) {
            int result = encoder.init();
            if (result != 0) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean onPrepare(VoiceRecorder recorder, boolean isStartSound) {
        if (recorder.cancelled) {
            SpeechLogger.logE("recorder " + recorder + "has been canceled");
            return false;
        }
        timeTag = new SimpleDateFormat("MM_dd_HH_mm_ss").format(new Date());
        SpeechLogger.logD("created recorder: " + recorder);
        boolean result = false;
        // The engine starts only when isStartSound is true; otherwise result stays false and
        // status 3 is reported.
        if (isStartSound) {
            result = startEngine(recorder, mode);
            if (result) {
                synchronized (recorderLock) {
                    this.recorder = recorder;
                }
                playPrompt();

            }
        }

        if (isStartSound && !result) {
            Log.e(TAG, "init engine failure");
        }
        if (callback != null && !result) {
            callback.onStatus(3);
        }
        return result;
    }

    @Override
    public synchronized void onAudioData(VoiceRecorder analyzedAudioRecorder, short[] audioData, int size) {
        if (analyzedAudioRecorder.cancelled) {
            SpeechLogger.logE("recorder " + analyzedAudioRecorder + "has been canceled");
            return;
        }
        // With a start sound on the default source, each block is dropped and subtracted from
        // skipSamples until state reaches stateEnd; then the remaining count is dropped across as
        // many blocks as needed.
        if (config.beginSoundEnabled && config.useDefaultAudioSource && (skipSamples > 0 || state != stateEnd)) {
            if (state != stateEnd) {
                skipSamples -= size;
                return;
            }
            if (skipSamples > size) {
                skipSamples -= size;
                return;
            }
            // A negative remainder means more was dropped during playback than the prompt lasted,
            // so this block is kept whole.
            if (skipSamples <= 0) {
                skipSamples = 0;
            }
            // drop the samples recorded while the prompt sound was playing
            int skipCount = (int) skipSamples;
            // Moves the kept tail to the front and shortens size, e.g. size 1024 with 400 left to
            // skip keeps 624.
            short[] temp = new short[size - skipCount];
            System.arraycopy(audioData, skipCount, temp, 0, size - skipCount);
            System.arraycopy(temp, 0, audioData, 0, size - skipCount);
            size = size - skipCount;
            skipSamples = 0;

        } else {
            // Once no prompt filtering applies, status 2 is sent on the first block;
            // onRecordingFinished rearms it.
            if (callback != null && !speechStartNotified) {
                speechStartNotified = true;
                callback.onStatus(2);
            }
        }

        // Blocks from a replaced recorder or after cancel stop here, after the prompt bookkeeping
        // but before callbacks and encoder.
        if (!(analyzedAudioRecorder == recorder && running)) {
            return;
        }

        int status = -1;

        if (callback != null) {
            if (audioData != null && size > 0) {
                callback.onRawData(audioData, size);
            }
        }

        encoder.putData(audioData, size);
        status = encoder.getStatus();

        int ret = -1;
        // Statuses 0 to 2 drain encoded bytes into buffer; any other status leaves ret at -1,
        // which the callback receives as the size.
        if (status == 0) {
            ret = encoder.getData(buffer, buffer.length);
        } else if (status == 1) {
            ret = encoder.getData(buffer, buffer.length);
        } else if (status == 2) {
            ret = encoder.getData(buffer, buffer.length);
        }

        if (callback != null) {
            callback.onEncodedData(status, lastResult, buffer, ret);
        }
        // cancel clears running, so later blocks of this recording are ignored.
        if (status > 1) {
            cancel();
        }

        lastResult = status;

    }

    @Override
    public synchronized void onRecordingFinished(VoiceRecorder recorder) {
        // A finish from a replaced recorder only rearms speechStartNotified.
        if (this.recorder == recorder) {
            int status = -1;
            int ret = -1;
            if (running) {
                if (lastResult == 1) {// pass null audio data to flush the encoder
                    encoder.putData((short[]) null, 0);
                    status = encoder.getStatus();
                    ret = encoder.getData(buffer, buffer.length);

                    if (callback != null) {
                        callback.onEncodedData(status, lastResult, buffer, ret);
                    }
                } else {
                    if (lastResult == 0) { // no valid voice detected
                        if (callback != null) {
                            // Status 3 with size 0 is reported here without asking the encoder.
                            callback.onEncodedData(3, lastResult, buffer, 0);
                        }
                    }
                }
            }
            synchronized (recorderLock) {
                this.recorder = null;
            }

            // Releasing clears initialized, which startEngine needs before it will build an
            // encoder for the next recording.
            releaseEncoder();
        }

        speechStartNotified = false;
    }

    private boolean speechStartNotified;

    @Override
    public void onRecordingProgress(VoiceRecorder recorder, long time) {
        if (this.recorder == recorder && running && callback != null) {
            callback.onTimeUpdate(time);
        }
    }

    @Override
    public void onError(int error) {
        // onError receives no recorder, so any error report releases the encoder and clears the
        // current recorder without a recorder comparison.
        releaseEncoder();
        callback.onFailure(error);

        synchronized (recorderLock) {
            this.recorder = null;
        }
    }

    public void playPrompt() {
        if (config.beginSoundEnabled) {
            // promptStarted limits the sound to one play per start call.
            if (!promptStarted) {
                try {
                    player = MediaPlayer.create(context, config.beginSoundEffectId);
                } catch (Resources.NotFoundException e) {
                    // prompt sound resource is missing
                    player = null;
                }

                // A missing sound counts as already finished, so onAudioData stops dropping blocks
                // by state.
                if (player == null) {
                    state = stateEnd;
                }

                if (player != null) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Ignores completion of a player that has since been replaced.
                            if (player == mp) {
                                state = stateEnd;
                                callback.onStatus(1);
                                if (!config.useDefaultAudioSource && !speechStartNotified) {
                                    speechStartNotified = true;
                                    callback.onStatus(2);
                                }
                                promptEndTime = System.currentTimeMillis();
                                long duration = 0l;
                                int sampleRate = 0;
                                synchronized (recorderLock) {
                                    if (null != recorder) {
                                        duration = promptEndTime - recorder.recordStartTimeMillis;
                                        promptDuration = duration > 0 ? duration : 0;
                                        AudioRecord audioRecorder = recorder.getAudioRecord();
                                        if (null != audioRecorder) {
                                            sampleRate = audioRecorder.getSampleRate();
                                        }
                                        // Converts prompt time to samples: at 16000 Hz a prompt
                                        // ending 600 ms after recording began adds 16 * 600 =
                                        // 9600; if 8000 samples were already dropped, 1600 remain
                                        // to skip.
                                        skipSamples += sampleRate / 1000 * promptDuration;
                                    }
                                }
                                player.stop();
                                player.release();

                            }
                        }
                    });
                    player.start();
                    // state becomes stateStart only after start returns; blocks seen meanwhile
                    // still have stateNone and are dropped too.
                    state = stateStart;
                    callback.onStatus(0);
                    promptStarted = true;
                }
            }
        }
    }

    /**
     * Builds an encoder only when none is live, resetting lastResult to 0 even on failure; with
     * one already live it returns false.
     */
    private boolean startEngine(VoiceRecorder recorder, int mode) {
        if (!initialized) {
            // init the engine
            boolean result = initEncoder(recorder, mode);
            if (result) {
                initialized = true;
            }
            lastResult = 0;
            return result;
        }

        return false;
    }

    /**
     * The initialized check lets onError and onRecordingFinished both call this without releasing
     * twice.
     */
    private synchronized void releaseEncoder() {
        if (initialized) {
            encoder.release();
            initialized = false;
        }
    }

    /**
     * Releases any live encoder, stores mode and config for the recorder callbacks, then under
     * recorderLock stops the old recorder with stop(true), the flag cancel also uses, and assigns
     * the new one before start4 so its callbacks pass the current-recorder checks.
     */
    void start(Context context, VoiceRecognitionConfig config) {
        if (initialized) {
            releaseEncoder();
        }

        int mode = config.speechMode;

        running = true;
        this.mode = mode;
        promptStarted = false;
        this.context = context;
        this.config = config;

        synchronized (recorderLock) {
            if (null != recorder) {
                recorder.stop(true);
            }
            recorder = new VoiceRecorder(context, this, config);
            recorder.start4();
        }
    }

    void cancel() {
        // Clearing running first makes blocks still in flight stop before the encoder.
        running = false;
        SpeechLogger.logD("cancel, mRecorder " + recorder);
        synchronized (recorderLock) {
            if (null != recorder) {
                recorder.stop(true);
            }
        }
    }

    void stop() {
        synchronized (recorderLock) {
            if (null != recorder) {
                recorder.stop(false);
            }
        }
    }

    /**
     * onEncodedData gets the new and previous encoder status with buffer and its valid byte count,
     * which may be 0 or -1.
     */
    interface RecognitionCallback {
        void onFailure(int error);

        void onTimeUpdate(long time);

        void onRawData(short[] data, int length);

        void onEncodedData(int newResult, int lastResult, byte[] origin, int originSize);

        void onStatus(int status);
    }
}
