/*
 * Feeds audio buffers to an AudioCodecEncoder on a dedicated HandlerThread. Each public method
 * only posts a message, and AudioRecorderHandler runs the matching private step on that thread in
 * queue order. Setup, start, frames, end of stream, encoder release and thread quit therefore run
 * one after another there. The expected call order is setupRecorder, startRecording, queueFrame
 * repeatedly, stopRecording, then releaseRecorder. The volatile started flag, set by setupRecorder
 * and cleared by stopRecording, decides on the calling thread whether frames and stop requests are
 * posted at all.
 */
package com.baidu.mario.recorder.base;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.mario.recorder.encoder.AudioCodecEncoder;
import com.baidu.mario.recorder.encoder.EncoderCallback;
import com.baidu.mario.recorder.encoder.EncoderParams;
import com.baidu.mario.recorder.encoder.MovieMuxer;

import java.nio.ByteBuffer;

public class AudioRecorder {
    private final static String TAG = AudioRecorder.class.getSimpleName();
    private MovieMuxer muxer;
    private AudioCodecEncoder encoder;
    private HandlerThread recordThread;
    private Handler handler;
    /**
     * Volatile so a change made on one thread is seen on others; true from setupRecorder until
     * stopRecording, and only queueFrame and stopRecording check it.
     */
    private volatile boolean started = false;

    private void initRecorder(MovieMuxer muxer, EncoderCallback callback) {
        recordThread = new HandlerThread("AudioRecorderThread");
        recordThread.start();
        // The handler is bound to the new thread's looper, so every message handled below runs on
        // that thread rather than the caller's.
        handler = new AudioRecorderHandler(recordThread.getLooper());

        try{
            encoder = new AudioCodecEncoder();
        }catch(VerifyError e){
            Log.e(TAG, "initRecorder verifyError");
            // If the constructor throws VerifyError and no encoder object exists, setup stops here
            // without a muxer or callback; the thread and handler already exist, so later messages
            // still run, and each encoder step below checks for null.
            if(encoder == null){
                return;
            }
        }
        this.muxer = muxer;
        // The callback is attached only on API 18 (JELLY_BEAN_MR2) and later; every encoder step
        // has the same check, so on older releases the queued messages do nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            encoder.setEncoderCallback(callback);
        }
    }

    public boolean isRunning() {
        // The thread stays alive until the quit message is handled, so setupRecorder refuses a new
        // session while an earlier one is still releasing.
        return recordThread != null && recordThread.isAlive();
    }

    public boolean setupRecorder(EncoderParams params, MovieMuxer muxer, EncoderCallback callback) {
        if (isRunning()) {
            Log.e(TAG, "setupRecorder error! As last audio recorder thread is alive!");
            return false;
        }
        initRecorder(muxer, callback);
        // Setup is queued rather than run inline; frames posted afterwards are handled after it
        // because the looper processes messages in order.
        Message msg = handler.obtainMessage(AudioRecorderHandler.MSG_AUDIO_SETUP_RECORDER, params);
        handler.sendMessage(msg);
        // Set at once, so frames are accepted before the encoder is configured; they wait in the
        // queue behind the setup message.
        started = true;
        return true;
    }

    public void startRecording() {
        if (handler != null) {
            Message msg = handler.obtainMessage(AudioRecorderHandler.MSG_AUDIO_START_RECORDING);
            handler.sendMessage(msg);
        }
    }

    public void queueFrame(ByteBuffer buffer, int size, long timestamp) {
        if (buffer == null || size <= 0) {
            return;
        }
        AudioFrameModel frame = new AudioFrameModel(buffer, size, timestamp);
        if (handler != null && started) {
            Message msg = handler.obtainMessage(AudioRecorderHandler.MSG_AUDIO_FRAME, frame);
            handler.sendMessage(msg);
        }
    }

    public void stopRecording() {
        if (handler != null && started) {
            // Cleared first so frames arriving after this call are dropped, while frames already
            // queued are still encoded ahead of the end-of-stream message.
            started = false;
            Message msg = handler.obtainMessage(AudioRecorderHandler.MSG_AUDIO_END_STREAM);
            handler.sendMessage(msg);
        }
    }

    public void releaseRecorder() {
        if (handler != null) {
            // Pending frames and any unhandled end of stream are discarded; release is queued
            // before quit because quit clears the handler and stops the looper.
            handler.removeCallbacksAndMessages(null);
            Message msg = handler.obtainMessage(AudioRecorderHandler.MSG_AUDIO_RELEASE_ENCODER);
            handler.sendMessage(msg);
            msg = handler.obtainMessage(AudioRecorderHandler.MSG_AUDIO_QUIT);
            handler.sendMessage(msg);
        }
    }

    private void configureEncoder(EncoderParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (encoder != null) {
                encoder.setupEncoder(params, muxer);
            }
        }
    }

    private void startEncoder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && encoder != null) {
            encoder.startEncoding();
        }
    }

    private void encodeFrame(ByteBuffer buffer, int size, long timestamp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && encoder != null) {
            // false marks an ordinary frame; only endStream passes true.
            encoder.encode(false, buffer, size, timestamp);
        }
    }

    private void endStream() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (encoder != null) {
                // Signals end of stream with no data: null buffer, zero size and zero timestamp.
                encoder.encode(true, null, 0, 0);
            }
        }
    }

    private void releaseEncoder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (encoder != null) {
                encoder.stopEncoding();
                encoder.releaseEncoder();
            }
            // Both references are cleared so the next setupRecorder starts with a new encoder;
            // below API 18 they are left as they were.
            encoder = null;
            muxer = null;
        }
    }

    private void releaseThreads() {
        if (handler != null) {
            // Runs on the record thread itself; after quit the looper ends, isRunning turns false
            // and the recorder can be set up again.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (recordThread != null) {
            recordThread.quit();
            recordThread = null;
        }
    }


    /**
     * Message codes are compared only within this handler.
     */
    class AudioRecorderHandler extends Handler {
        public static final int MSG_AUDIO_SETUP_RECORDER = 1001;
        public static final int MSG_AUDIO_START_RECORDING = 1002;
        public static final int MSG_AUDIO_FRAME = 1003;
        public static final int MSG_AUDIO_END_STREAM = 1004;
        public static final int MSG_AUDIO_RELEASE_ENCODER = 1005;
        public static final int MSG_AUDIO_QUIT = 1006;

        public AudioRecorderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_SETUP_RECORDER:
                    configureEncoder((EncoderParams)msg.obj);
                    break;
                case MSG_AUDIO_START_RECORDING:
                    startEncoder();
                    break;
                case MSG_AUDIO_FRAME:
                    AudioFrameModel frame = (AudioFrameModel) msg.obj;
                    encodeFrame(frame.buffer, frame.size, frame.timestamp);
                    break;
                case MSG_AUDIO_END_STREAM:
                    endStream();
                    break;
                case MSG_AUDIO_RELEASE_ENCODER:
                    releaseEncoder();
                    break;
                case MSG_AUDIO_QUIT:
                    releaseThreads();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The buffer is held by reference, not copied, so its contents are read later when the record
     * thread encodes the frame.
     */
    private class AudioFrameModel {
        ByteBuffer buffer;
        int size;
        long timestamp;

        public AudioFrameModel(ByteBuffer buffer, int size, long timestamp) {
            this.buffer = buffer;
            this.size = size;
            this.timestamp = timestamp;
        }
    }

}
