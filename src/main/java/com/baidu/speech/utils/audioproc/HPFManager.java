/*
 * Wraps a native high-pass filter in a lazily created singleton. init and free pair the native
 * setup and teardown, guarded by hasInit. process turns little-endian 16-bit PCM bytes into
 * shorts, passes them to the native call, and packs the array back into bytes. Both conversion
 * buffers are fields reused across calls and reallocated only when the frame length changes, so
 * each process result is overwritten by the next call.
 */
package com.baidu.speech.utils.audioproc;

import com.baidu.speech.easr.HPFProcessJni;
import com.baidu.speech.utils.LogUtil;

/**
 * 高通滤波器
 */
public final class HPFManager {

    private static final String TAG = HPFManager.class.getSimpleName();

    /**
     * The field is volatile so that double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile HPFManager mInstance;

    private boolean hasInit = false;
    private boolean enableHpf = false;

    private byte[] byteArray = null;
    private short[] shortArray = null;

    private HPFManager() {

    }

    public static HPFManager getInstance() {
        if (mInstance == null) {
            synchronized (HPFManager.class) {
                if (mInstance == null) {
                    mInstance = new HPFManager();
                }
            }
        }
        return mInstance;
    }

    public void setEnableHpf(boolean enable) {
        enableHpf = enable;
    }

    public boolean getEnableHpf() {
        return enableHpf;
    }

    public void init() {
        LogUtil.i(TAG, "[init]hasInit = " + hasInit);
        if (hasInit) {
            return;
        }
        HPFProcessJni.HPFInit();
        hasInit = true;
    }

    public void reset() {
        HPFProcessJni.HPFReset();
    }

    /**
     * The returned array is the shared byteArray field, so callers that keep a frame past the next
     * process call must copy it. The output is whatever the native call leaves in the converted
     * array. The output length is twice the sample count, so an odd trailing input byte is
     * dropped.
     */
    public byte[] process(byte[] frame) {
        short[] shortArray = byteArrayToShortArraySmallEnd(frame);
        HPFProcessJni.HPFProcess(shortArray, shortArray.length);
        return shortArrayToByteArraySmallEnd(shortArray);
    }

    public void free() {

        LogUtil.i(TAG, "[free]hasInit = " + hasInit);
        if (!hasInit) {
            return;
        }
        HPFProcessJni.HPFUninit();
        hasInit = false;
    }

    private byte[] shortArrayToByteArraySmallEnd(short[] src) {
        int len = src.length;  // src中存储的是2个byte转换成的short
        if (byteArray == null || byteArray.length != src.length * 2) {
            byteArray = new byte[src.length * 2];
        }
        for (int jj = 0; jj < len; ++jj) {
            // Bytes come out low first: sample -128 (0xFF80) gives high 0xFF00 and low 0x80, so
            // the bytes are 0x80 then 0xFF.
            final short high = (short) (src[jj] & 0xFF00);
            final short low = (short) (src[jj] & 0x00FF);
            byteArray[2 * jj] = (byte) (low & 0xFF);
            byteArray[2 * jj + 1] = (byte) ((high >> 8) & 0xFF);
        }
        return byteArray;
    }

    private short[] byteArrayToShortArraySmallEnd(byte[] src) {
        int len = src.length / 2;  // src中存储的是2个byte小端方式的short

        if (shortArray == null || shortArray.length != len) {
            shortArray = new short[len];
        }

        for (int jj = 0; jj < len; ++jj) {
            // The 0x00FF masks stop sign extension: bytes 0x34, 0x12 give 0x1234, while an
            // unmasked low byte of 0x80 would fill the high bits with ones.
            final short high = (short) (src[2 * jj + 1] & 0x00FF); // 高地址的是高位
            final short low = (short) (src[2 * jj] & 0x00FF);
            shortArray[jj] = (short) (high << 8 | low);
        }
        return shortArray;
    }
}
