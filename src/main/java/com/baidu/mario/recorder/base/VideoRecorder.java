/*
 * Draws textures into the input surface of a VideoCodecEncoder on a dedicated HandlerThread.
 * Public methods post messages, and VideoRecorderHandler runs the matching private step on that
 * thread in order. setupRecorder creates the thread and encoder, then on that thread configures
 * the encoder and wraps its input surface in a SurfaceDrawer. queueFrame posts a frame timestamp
 * and then briefly waits on the drawer. stopRecording drops pending frames and drains the encoder
 * as end of stream, and releaseRecorder frees encoder, drawer and thread. setDrawParams swaps what
 * is drawn between frames, and the volatile started flag decides whether frame and stop requests
 * are posted.
 */
package com.baidu.mario.recorder.base;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.mario.gldraw2d.SurfaceDrawer;
import com.baidu.mario.gldraw2d.filter.IFilter;
import com.baidu.mario.gldraw2d.params.TexDrawParams;
import com.baidu.mario.recorder.encoder.EncoderCallback;
import com.baidu.mario.recorder.encoder.EncoderParams;
import com.baidu.mario.recorder.encoder.MovieMuxer;
import com.baidu.mario.recorder.encoder.VideoCodecEncoder;

import java.util.ArrayList;

public class VideoRecorder {
    private final static String TAG = VideoRecorder.class.getSimpleName();
    private MovieMuxer muxer;
    private VideoCodecEncoder encoder;
    private HandlerThread recordThread;
    private Handler handler;
    private volatile boolean started = false;
    /**
     * Created on the record thread during setup and read on the caller's thread as a wait lock in
     * queueFrame; null before setup and after release.
     */
    private SurfaceDrawer drawer;
    /**
     * Recomputed by each initRecorder from Build.HARDWARE: true when the lowercase name starts
     * with kirin; it only chooses the wait length in queueFrame.
     */
    private boolean kirinHardware = false;

    private void initRecorder(MovieMuxer muxer, EncoderCallback callback) {
        recordThread = new HandlerThread("VideoRecorderThread");
        recordThread.start();
        handler = new VideoRecorderHandler(recordThread.getLooper());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                encoder = new VideoCodecEncoder();
            } catch (VerifyError e) {
                Log.e(TAG, "initRecorder videorecorder verifyError");
                // If the constructor throws VerifyError and no encoder object exists, setup
                // returns before the callback, muxer and hardware flag are set; the thread and
                // handler already exist and the encoder steps below check for null.
                if (encoder == null) {
                    return;
                }
            }
            encoder.setEncoderCallback(callback);
            this.muxer = muxer;
        }
        if (Build.HARDWARE.toLowerCase().startsWith("kirin")) {
            kirinHardware = true;
        } else {
            kirinHardware = false;
        }
    }

    /**
     * Returns 0 when there is no encoder (before setup, after release or below API 18), otherwise
     * the encoder's own value.
     */
    public long getTimestamp() {
        if (encoder == null) {
            return 0;
        } else {
            return encoder.getTimestamp();
        }
    }

    public boolean isRunning() {
        return recordThread != null && recordThread.isAlive();
    }

    public boolean setupRecorder(ArrayList<TexDrawParams> drawParams, EncoderParams params, MovieMuxer muxer, EncoderCallback callback) {
        // The thread stays alive until the quit message is handled, so a new session is refused
        // while an earlier one is still releasing.
        if (isRunning()) {
            Log.e(TAG, "setupRecorder error! As last video recorder thread is alive!");
            return false;
        }
        initRecorder(muxer, callback);
        // Both parameter sets travel in one object because a Message carries a single obj.
        RecorderSetupModel model = new RecorderSetupModel(drawParams, params);
        Message msg = handler.obtainMessage(VideoRecorderHandler.MSG_VIDEO_SETUP_RECORDER, model);
        handler.sendMessage(msg);
        // Set at once; frames posted now are queued behind the setup message and drawn after it.
        started = true;
        return true;
    }

    public void startRecording() {
        if (handler != null) {
            Message msg = handler.obtainMessage(VideoRecorderHandler.MSG_VIDEO_START_RECORDING);
            handler.sendMessage(msg);
        }
    }

    /**
     * The list is passed by reference and applied on the record thread between frames.
     */
    public void setDrawParams(ArrayList<TexDrawParams> drawParams) {
        if (handler != null) {
            Message msg = handler.obtainMessage(VideoRecorderHandler.MSG_VIDEO_SET_DRAW_PARAMS, drawParams);
            handler.sendMessage(msg);
        }
    }

    public void queueFrame(long timestamp) {
        // the 64-bit timestamp travels as the two int message arguments
        int arg1 = (int)(timestamp >> 32);
        // Masking keeps only the low 32 bits; for example 0x100000005 gives arg1 1 and arg2 5.
        int arg2 = (int)(timestamp & 0xFFFFFFFFL);
        if (handler != null && started) {
            Message msg = handler.obtainMessage(VideoRecorderHandler.MSG_VIDEO_FRAME_AVAILABLE, arg1, arg2);
            handler.sendMessage(msg);
            // A local copy of drawer, which the record thread sets and clears, so the null check
            // and the wait use the same object.
            SurfaceDrawer lock = drawer;
            if (lock != null) {
                synchronized(lock){
                    try{
                        // Blocks this caller for at most 12 ms on kirin hardware or 2 ms
                        // elsewhere, or less if the drawer is notified, before the next queueFrame
                        // can run.
                        if(kirinHardware){
                        lock.wait(12);
                        }else{
                            lock.wait(2);
                        }
                    }catch(InterruptedException e){
                        // Restores the interrupt flag that wait cleared, so the caller can still
                        // see it.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    public void cancelFrame() {
        if (handler != null && started) {
            // Drops frames queued but not yet drawn; a frame already being drawn is not affected.
            handler.removeMessages(VideoRecorderHandler.MSG_VIDEO_FRAME_AVAILABLE);
        }
    }

    public void stopRecording() {
        if (handler != null && started) {
            started = false;
            // Queued frames are removed before end of stream is posted, so no frame is drawn after
            // the stream has been ended.
            handler.removeMessages(VideoRecorderHandler.MSG_VIDEO_FRAME_AVAILABLE);
            Message msg = handler.obtainMessage(VideoRecorderHandler.MSG_VIDEO_END_STREAM);
            handler.sendMessage(msg);
        }
    }

    public void releaseRecorder() {
        if (handler != null) {
            // Pending work is discarded; release is queued before quit because quit clears the
            // handler and stops the looper.
            handler.removeCallbacksAndMessages(null);
            Message msg = handler.obtainMessage(VideoRecorderHandler.MSG_VIDEO_RELEASE_ENCODER);
            handler.sendMessage(msg);
            msg = handler.obtainMessage(VideoRecorderHandler.MSG_VIDEO_QUIT);
            handler.sendMessage(msg);
        }
    }

    private void configureEncoder(ArrayList<TexDrawParams> drawParams, EncoderParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (encoder == null) {
                return;
            }
            // The input surface is taken only after setupEncoder, and the drawer is built over it
            // only when none exists yet, so an existing drawer keeps its surface and params.
            encoder.setupEncoder(params, muxer);
            if(drawer == null) {
                drawer = new SurfaceDrawer(encoder.getInputSurface(), drawParams);
            }
        }
    }

    private void startEncoder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (encoder == null) {
                return;
            }
            encoder.startEncoding();
        }
    }

    private void applyDrawParams(ArrayList<TexDrawParams> drawParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Ignored until setup has created the drawer.
            if (drawer == null) {
                return;
            }
            drawer.updateDrawParams(drawParams);
        }
    }

    private void applyFilter(IFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            drawer.updateFilter(filter);
        }
    }

    private void drawFrame(long timestamp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (encoder == null) {
                return;
            }
            // Encoder output produced so far is drained, not as end of stream, before the next
            // frame is drawn into the input surface.
            encoder.drainEncoder(false);
            drawer.drawFrame(timestamp);
        }
    }

    private void endStream() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (encoder == null) {
                return;
            }
            // true selects the end-of-stream drain, unlike the per-frame drain in drawFrame.
            encoder.drainEncoder(true);
        }
    }

    private void releaseEncoder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (encoder == null) {
                return;
            }
            // The encoder is stopped and released before the drawer that renders into its input
            // surface.
            encoder.stopEncoding();
            encoder.releaseEncoder();
            encoder = null;
            muxer = null;
            drawer.release();
            drawer = null;
        }
    }

    private void releaseThreads() {
        if (handler != null) {
            // Runs on the record thread itself; after quit the looper ends, isRunning turns false
            // and setup may run again.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (recordThread != null) {
            recordThread.quit();
            recordThread = null;
        }
    }

    class VideoRecorderHandler extends Handler {
        public static final int MSG_VIDEO_SETUP_RECORDER = 1001;
        public static final int MSG_VIDEO_START_RECORDING = 1002;
        public static final int MSG_VIDEO_SET_DRAW_PARAMS = 1003;
        public static final int MSG_VIDEO_SET_FILTER = 1004;
        public static final int MSG_VIDEO_FRAME_AVAILABLE = 1005;
        public static final int MSG_VIDEO_END_STREAM = 1006;
        public static final int MSG_VIDEO_RELEASE_ENCODER = 1007;
        public static final int MSG_VIDEO_QUIT = 1008;

        public VideoRecorderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VIDEO_SETUP_RECORDER:
                    RecorderSetupModel model = (RecorderSetupModel) msg.obj;
                    configureEncoder(model.drawParams, model.encoderParams);
                    break;
                case MSG_VIDEO_START_RECORDING:
                    startEncoder();
                    break;
                case MSG_VIDEO_SET_DRAW_PARAMS:
                    applyDrawParams((ArrayList<TexDrawParams>) msg.obj);
                    break;
                case MSG_VIDEO_SET_FILTER:
                    applyFilter((IFilter) msg.obj);
                    break;
                case MSG_VIDEO_FRAME_AVAILABLE:
                    // arg1 supplies the high 32 bits; arg2 is masked because widening a negative
                    // int fills the high bits, so arg1 0 and arg2 -1 would give -1 instead of
                    // 0xFFFFFFFF.
                    long timestamp = (((long)msg.arg1) << 32) |
                            (((long)msg.arg2) & 0xffffffffL);
                    drawFrame(timestamp);
                    break;
                case MSG_VIDEO_END_STREAM:
                    endStream();
                    break;
                case MSG_VIDEO_RELEASE_ENCODER:
                    releaseEncoder();
                    break;
                case MSG_VIDEO_QUIT:
                    releaseThreads();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds references only; nothing is copied.
     */
    class RecorderSetupModel {
        ArrayList<TexDrawParams> drawParams;
        EncoderParams encoderParams;

        public RecorderSetupModel(ArrayList<TexDrawParams> drawParams, EncoderParams encoderParams) {
            this.drawParams = drawParams;
            this.encoderParams = encoderParams;
        }
    }
}
