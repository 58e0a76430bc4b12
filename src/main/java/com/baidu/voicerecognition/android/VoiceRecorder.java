/*
 * Records mono 16-bit PCM on its own thread and hands it to a listener in chunks of about 128 ms
 * of audio. start4 sets the recording flag and starts a RecordThread. That thread waits on a
 * static lock for any earlier recording thread, may start Bluetooth SCO, then opens an AudioRecord
 * or reads from the AudioPipe singleton. Each pass of its read loop asks getAvailableSamples how
 * much to read. After stop(false) it keeps reading up to the sample count implied by the
 * wall-clock time between start and stop; stop(true) ends it at once. Leftover samples are
 * flushed, onRecordingFinished goes out at most once, and the recorder is released.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ShortBuffer;

/**
 * VoiceRecorder is a thin wrapper over {@link AudioRecord}.
 * <h4>start4()</h4> triggers a worker thread that keeps audio recorded until being stopped by
 * {@link #stop(boolean)}.
 */
class VoiceRecorder {
    /**
     * Tag shared by android.util.Log, whose debug lines only print when Log.isLoggable allows
     * DEBUG for it, and by the common logging calls.
     */
    private static final String logTag = "x";

    private AudioRecord audioRecord;
    private boolean recording = false;
    /**
     * Set only by stop(true); it makes getAvailableSamples return -1 and skips the final flush of
     * buffered samples.
     */
    public volatile boolean cancelled = false;// VoiceRecorder 录音时，调用取消时赋值
    /**
     * Guards the release of audioRecord, because stop(true) and the end of recordAudio can each
     * release it; whichever runs first sets this.
     */
    public volatile boolean released = false;// VoiceRecorder 录音时，调用取消并关闭录音时赋值
    /**
     * Set by updateStartTime on the default-source path only; getAvailableSamples subtracts it
     * from stopTimeMillis.
     */
    private long startTimeMillis;// 录音开始时间
    private long stopTimeMillis = 0l;
    /**
     * Samples counted after clipping to the stop target; getAvailableSamples subtracts this from
     * the time-based total.
     */
    private int recordedSamples = 0;// 已录数据长度
    private VoiceRecorderListener listener;
    /**
     * Taken right before startRecording; not read anywhere in this class.
     */
    public long recordStartTimeMillis = 0;// 录音开始时开始赋值
    /**
     * Static, so it is shared by every VoiceRecorder: while one RecordThread holds this flag, a
     * new thread waits for it or gives up.
     */
    private static volatile boolean isRecordingActive = false;// 录音状态
    /**
     * Monitor for isRecordingActive: threads wait on it and the finishing thread calls notifyAll.
     */
    private static byte[] recordLock = new byte[0];// 保证录音语句同步执行

    private VoiceRecognitionConfig config;
    private Context context;
    /**
     * Listener interface for {@link VoiceRecorder}.
     */
    interface VoiceRecorderListener {
        /**
         * Called when new audio data is available.
         * 
         * @param voiceRecorder
         *            The {@link VoiceRecorder} that caused this callback to be invoked.
         * @param data
         *            The audio data in {@link AudioFormat#ENCODING_PCM_16BIT}.
         * @param size
         *            The size of the actual data in {@code data}.
         */
        void onAudioData(VoiceRecorder voiceRecorder, short[] data, int size);

        /**
         * Called when recording starts.
         * 
         * @param voiceRecorder
         *            The {@link VoiceRecorder} that caused this callback to be invoked.
         */
        boolean onPrepare(VoiceRecorder voiceRecorder, boolean isOK);

        /**
         * Called when recording is stopped.
         * 
         * @param voiceRecorder
         *            The {@link VoiceRecorder} that caused this callback to be invoked.
         */
        void onRecordingFinished(VoiceRecorder voiceRecorder);

        void onRecordingProgress(VoiceRecorder voiceRecorder, long recordTime);

        void onError(int errorCode);
    }

    /**
     * Throws IllegalArgumentException when the listener or the config is null; context is only
     * used later for the Bluetooth permission check.
     */
    public VoiceRecorder(final Context context, final VoiceRecorderListener voiceRecorderListener,
            final VoiceRecognitionConfig config) {
        this.context = context;
        if (voiceRecorderListener == null || config == null) {
            throw new IllegalArgumentException(
                    "When creating a VoiceRecorder, VoiceRecorderListener SHOULD NOT be null");
        }
        this.listener = voiceRecorderListener;
        this.config = config;
    }

    /**
     * One hunderted milliseconds.
     */
    private final static int HZ_100 = 100;

    /**
     * 创建录音用的AudioRecord
     */
    private void createAudioRecord() {
        // Uses the larger of the platform minimum buffer size and the size computed from HZ_100 *
        // 80. If construction throws, audioRecord keeps its previous value, and the caller checks
        // its state.
        try {
            final int sizeInBytes;
            final int sampleRate = config.sampleRate;

            // Before ECLAIR_MR1 only the older CHANNEL_CONFIGURATION_MONO constant is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
                sizeInBytes = AudioRecord.getMinBufferSize(sampleRate,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            } else {
                sizeInBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
            }
            // 我们选择长一点点的buffer，不用每次均触发。
            int deservedBufferSize = AudioConverter.computeBytes(HZ_100 * 80, sampleRate, 2) * 2;
            if (deservedBufferSize <= sizeInBytes) {
                deservedBufferSize = sizeInBytes;
            }

            int audioSource;
            // A null source in the config falls back to the microphone.
            if (config.mAudioSource == null) {
                audioSource = MediaRecorder.AudioSource.MIC;
            } else {
                audioSource = config.mAudioSource;
            }
            // Order of precedence: an injected mockRecord, then VoiceAudioRecord when the default
            // source is off, then a plain AudioRecord on old SDKs, otherwise AudioRecordBase.
            if (config.mockRecord != null) {
                audioRecord = config.mockRecord;
            } else if (!config.useDefaultAudioSource) {
                audioRecord = new VoiceAudioRecord(listener, audioSource, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        deservedBufferSize, 32, this);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
                audioRecord = new AudioRecord(audioSource, sampleRate,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        deservedBufferSize);
            } else {
                audioRecord = new AudioRecordBase(listener, audioSource, sampleRate,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        deservedBufferSize, 32, this);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            // Reported as a permission denial; the thread then finds no usable record and calls
            // onPrepare(false).
            SpeechLogger.logE("AudioRecord() is denied by permission");
        }

    }

    AudioRecord getAudioRecord() {
        return audioRecord;
    }

    /**
     * Starts recording audio.
     */
    public void start4() {
        // Only starts a thread when not already recording, so repeated calls while recording do
        // nothing.
        if (!isRecording()) {
            setRecording(true);
            // Start recording in another thread
            new RecordThread().start();
        }
    }

    /**
     * Stops recording audio.
     */
    public synchronized void stop(final boolean timeoutUnrelease) {
        // Only the first call after a start has any effect; later calls return at once.
        if (recording) {
            recording = false;
        } else {
            return;
        }

        // With true the recorder is stopped and released right away, and cancelled makes the read
        // loop end on its next check. With false only the stop time is recorded, so the loop keeps
        // reading until the audio up to that moment has been delivered.
        if (timeoutUnrelease) {
            if (!cancelled) {
                if (audioRecord != null) {
                    try {
                        // stop() throws if recording never started; the exception is ignored so
                        // that release still runs.
                        audioRecord.stop();
                    } catch (IllegalStateException e) {
                        // 没有start， 也没有初始化
                    }
                    audioRecord.release();
                    audioRecord = null;
                    released = true;
                }

                cancelled = true;
            }
        } else {
            stopTimeMillis = System.currentTimeMillis();
            // With external recording the finish is reported here. The listener is cleared, so the
            // thread neither reports it again nor passes on more data.
            if (listener != null && config.externalRecord) {
                listener.onRecordingFinished(this);
                listener = null;
            }
        }
        // Tells the pipe that no more data will come, but only when the recorder in use is a
        // VoiceAudioRecord.
        if (!config.useDefaultAudioSource && audioRecord != null
                && audioRecord instanceof VoiceAudioRecord) {
            AudioPipe.getInstance().markFinished();
        }
    }

    /**
     * Returns whether recording is in progress.
     */
    public synchronized boolean isRecording() {
        return recording;
    }

    /**
     * @param samples
     * @return
     *          -1 即 结束录音
     */
    private synchronized int getAvailableSamples(final int samples) {
        // Example after stop(false): a 16000 Hz rate, start at 1000 ms and stop at 3000 ms give
        // 2000 * 16000 / 1000 = 32000 samples. With 31500 already recorded it returns 500. Once
        // the count reaches 32000 it returns 0, which ends the read loop.
        if (recording) {
            return samples;
        } else if (cancelled) {
            return -1;
        } else if (stopTimeMillis > startTimeMillis) {
            int samplesBySystemTime = (int) (stopTimeMillis - startTimeMillis)
                    * config.sampleRate / 1000;
            return samplesBySystemTime - recordedSamples;
        }
        return -1;
    }

    /**
     * 开启一个线程录制音频数据
     * 
     */
    private class RecordThread extends Thread {
        public RecordThread() {
            setName("VoiceRecordThread");
        }

        @Override
        public void run() {
            // 录音开始前的准备，等待上一个录音线程结束
            synchronized (VoiceRecorder.recordLock) {
                if (isRecordingActive) {
                    if (Log.isLoggable(logTag, Log.DEBUG)) {
                        Log.d(logTag, this + "wait idle start:" + System.nanoTime());
                    }
                    try {
                        recordLock.wait(1000);
                    } catch (InterruptedException e) {
                        VoiceRecorder.this.setRecording(false);
                        VoiceRecorder.this.listener.onPrepare(VoiceRecorder.this, false);
                        com.baidu.android.common.logging.Log.w(logTag, "AudioRecord init fail", e);
                        return;
                    }
                }

                // Still busy after the wait, so the start is dropped and onPrepare(false) is
                // reported.
                if (isRecordingActive) {
                    if (Log.isLoggable(logTag, Log.DEBUG)) {
                        Log.d(logTag, this + "wait idle timeout:" + System.nanoTime());
                    }
                    VoiceRecorder.this.setRecording(false);
                    VoiceRecorder.this.listener.onPrepare(VoiceRecorder.this, false);
                    com.baidu.android.common.logging.Log
                            .w(logTag, "VoiceRecordThread start timeout");
                    return;
                }
                // Claimed inside the lock, so a thread that starts later sees it and waits.
                isRecordingActive = true;
            }
            // Bluetooth needs the BLUETOOTH permission. Without it, onError is sent and the claim
            // is cleared before any recording.
            if (config.isUseBlueTooth()) {
                if (AudioConverter.hasPermission(context, "android.permission.BLUETOOTH")) {
                    BluetoothScoManager.getInstance(context).start();
                } else {
                    com.baidu.android.common.logging.Log.e(logTag,
                            "BlueTooth is not available or permission deny");
                    VoiceRecorder.this.listener.onError(VoiceRecognitionClient.ERROR_BLUETOOTH_UNAVAILABLE);
                    isRecordingActive = false;
                    return;
                }
            }
            // The finally block frees the claim and wakes waiting threads even when recordAudio
            // returns early or throws.
            try {
                recordAudio();
            } finally {
                synchronized (VoiceRecorder.recordLock) {
                    isRecordingActive = false;
                    if (Log.isLoggable(logTag, Log.DEBUG)) {
                        Log.d(logTag, this + "end:" + System.nanoTime());
                    }

                    recordLock.notifyAll();
                }
            }
        }

        public void recordAudio() {
            // Example at 16000 Hz: 512 samples per period, a 2048-sample threshold, and buffer
            // capacity 2560. A put of at most 512 samples onto fewer than 2048 never overflows.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            /**
             * 语音采样周期32ms
             */
            final int audioBufferSizePerPeriod = config.sampleRate * 32 / 1000;
            // Buffer的大小
            int audioBufferSize = config.sampleRate * 128 / 1000;
            final short[] readSamples = new short[audioBufferSizePerPeriod];
            ShortBuffer buffer = ShortBuffer.allocate(audioBufferSize + readSamples.length);
            short[] chunkSamples = new short[buffer.capacity()];

            /**
             * 初始化AudioRecord
             */
            int bytesRead = 0;
            AudioRecord record;
            // Pipe path: there is no AudioRecord, and every read goes to AudioPipe. If the pipe is
            // closed, or onPrepare returns false, nothing is read.
            if (!config.useDefaultAudioSource) {
                if (!AudioPipe.getInstance().isOpen()) {
                    listener.onPrepare(VoiceRecorder.this, false);
                    return;
                } else {
                    // 如果准备好了就发送消息
                    if (!listener.onPrepare(VoiceRecorder.this, true)) {
                        audioRecord = null; // 防止多次实例化
                        return;
                    }
                }
                record = null;
            } else {
                createAudioRecord();
                record = audioRecord;
                // A null record or one not in STATE_INITIALIZED means construction failed, so the
                // flag is cleared and onPrepare(false) is sent.
                if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
                    com.baidu.android.common.logging.Log.e(logTag, "AudioRecord init fail");
                    VoiceRecorder.this.setRecording(false);
                    VoiceRecorder.this.listener.onPrepare(VoiceRecorder.this, false);

                    return;
                } else {
                    // 如果准备好了就发送消息
                    if (!listener.onPrepare(VoiceRecorder.this, true)) {
                        // The recorder was never started, so it is only released.
                        record.release();// 录音机没开启的时候调用，
                        audioRecord = null; // 防止多次实例化
                        return;
                    }

                    // Set before startRecording, so the time-based stop count is measured from
                    // this point.
                    updateStartTime();
                    /**
                     * 录音采样了
                     */
                    try {
                        Looper.prepare();
                        VoiceRecorder.this.recordStartTimeMillis = System.currentTimeMillis();
                        // If startRecording throws, ERROR_RECORDER_INTERCEPTED is sent and the
                        // recorder is released before returning.
                        record.startRecording(); // 这里可能报错
                    } catch (IllegalStateException e) {
                        VoiceRecorder.this.listener.onError(VoiceRecognitionClient.ERROR_RECORDER_INTERCEPTED);
                        record.release();
                        return;
                    }

                }
            }
            // recording为true时一直录音
            int samplesAvailable = -1;
            // While recording, each pass may read a full period; after stop(false) it reads only
            // what is left of the time target; cancellation returns -1.
            while ((samplesAvailable = getAvailableSamples(audioBufferSizePerPeriod)) > 0) {
                // With external recording, stop() has already reported the finish, so the loop
                // leaves without draining.
                if (config.externalRecord && !recording) {
                    break;
                }
                // Reads at most one period, and less when close to the stop target.
                final int minBufferSize = Math.min(samplesAvailable, audioBufferSizePerPeriod);
                // Invokes a read operation on the recorder
                if (config.useDefaultAudioSource) {
                    bytesRead = record.read(readSamples, 0, minBufferSize);
                } else {
                    bytesRead = AudioPipe.getInstance().readShorts(readSamples, 0, minBufferSize);
                }
                // 周期readSamples记录的是每一次循环中实际读取的short数量

                if (bytesRead == -2147483548) {
                    break;
                } else if (bytesRead <= 0) {
                    VoiceRecorder.this.listener.onError(VoiceRecognitionClient.ERROR_RECORDER_UNAVAILABLE);
                    try {
                        if (config.useDefaultAudioSource) {
                            record.stop();
                        }
                    } catch (IllegalStateException e) {
                    }
                    if (config.useDefaultAudioSource) {
                        record.release();
                    }
                    return;
                }
                // Queried again because stop() may have run during the blocking read. Example: 300
                // samples left and 512 read means only 300 are used. After a cancel the result is
                // -1, so nothing is delivered.
                samplesAvailable = getAvailableSamples(audioBufferSizePerPeriod);
                bytesRead = Math.min(bytesRead, samplesAvailable);
                if (bytesRead > 0) {
                    // Notify listener of audio data. This can be heavy
                    // computations, we should consider using different queue
                    // pool to archive this job.
                    if (listener != null) {

                        // Returns -1 until the threshold is reached. Example at 16000 Hz: four
                        // full 512-sample reads bring the position to 2048, which returns 2048.
                        int fillSize = fillBuffer(readSamples, bytesRead, buffer, audioBufferSize,
                                chunkSamples);
                        if (fillSize > 0) {
                            // Copied because chunkSamples is reused by the next fillBuffer call.
                            short[] samplesToWrite = new short[fillSize];
                            System.arraycopy(chunkSamples, 0, samplesToWrite, 0, fillSize);
                            // Read into a local because stop() may set the field to null from
                            // another thread.
                            VoiceRecorderListener dataListener = listener;
                            if (dataListener != null) {
                                dataListener.onAudioData(VoiceRecorder.this, samplesToWrite, fillSize);
                            }
                        }
                    }

                    // Counted even when no listener is set, so the time-based target is still
                    // reached.
                    recordedSamples += bytesRead;
                }
            }// 结束录音

            // Sends the leftover samples below the threshold, but only if not cancelled and either
            // still recording or recording externally.
            if (!cancelled) {
                if (buffer.position() > 0 && (recording || config.externalRecord)) {
                    VoiceRecorderListener dataListener = listener;
                    if (dataListener != null) {

                        int fillSize = buffer.position();
                        buffer.flip();
                        buffer.get(chunkSamples, 0, fillSize);
                        buffer.clear();
                        if (fillSize > 0) {
                            com.baidu.android.common.logging.Log.v(logTag, fillSize * 2
                                    + " bytes notified to listener");
                            // chunkSamples is passed directly here; this is its last use in the
                            // thread.
                            dataListener.onAudioData(VoiceRecorder.this, chunkSamples, fillSize);
                        }
                    }
                }
            }
            // Taken and cleared under the lock, so onRecordingFinished is sent at most once even
            // if stop() already sent it.
            VoiceRecorderListener finishedListener;
            // The listener is taken and cleared under the same lock that stop() uses.
            synchronized (VoiceRecorder.this) {
                finishedListener = listener;
                listener = null;
            }
            if (finishedListener != null) {
                finishedListener.onRecordingFinished(VoiceRecorder.this);
            }
            // Stop and release run under the instance lock and the released flag, so this and
            // stop(true) do not both release the recorder. On the pipe path only the flag is set.
            synchronized (VoiceRecorder.this) {
                if (!released) {
                    try {
                        if (config.useDefaultAudioSource) {
                            audioRecord.stop();
                        }
                    } catch (IllegalStateException e1) {

                    }
                    if (config.useDefaultAudioSource) {
                        audioRecord.release();
                    }

                    released = true;
                }
            }

        }
    }

    private void updateStartTime() {
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Synchronized like isRecording and stop, so all three read and write the flag under one lock.
     */
    private synchronized void setRecording(final boolean flag) {
        this.recording = flag;
    }

    /**
     * 把数据copy到buffer中，凑够audioBufferSize个short后取出到shortBuffer，返回取出的short数量，否则返回-1。
     */
    private int fillBuffer(short[] samples, int dataSize, final ShortBuffer buffer,
            int audioBufferSize, short[] shortBuffer) {
        // Precondition: the data must fit in what remains of the buffer. The extra period of
        // capacity given in recordAudio is meant to ensure this; otherwise IllegalStateException
        // is thrown.
        if (buffer.remaining() >= dataSize) {
            buffer.put(samples, 0, dataSize);
        } else {
            throw new IllegalStateException(
                    "need to set right sizes for buffers to ensure puttingg data");
        }

        // Once the threshold is reached, everything buffered is copied into shortBuffer and the
        // buffer is cleared. The count returned can exceed audioBufferSize when the last read
        // crossed it.
        if (buffer.position() >= audioBufferSize) {
            final int position = buffer.position();
            buffer.flip();
            buffer.get(shortBuffer, 0, buffer.limit());
            buffer.clear();

            return position;
        }

        return -1;
    }
}
