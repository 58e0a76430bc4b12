/*
 * Reads framed messages from a local socket on its own thread and turns each one into a callback
 * on a MessageListener. Every frame starts with an 8-byte header that CFun converts into two ints:
 * a message type and a payload byte count. run() dispatches on the type and uses readBody to pull
 * exactly that many payload bytes before parsing. Wake-up angle, DCI version, package index and
 * mic-change frames go to the listener with their own codes. Mic-info and IV frames are only read,
 * and mic info may also be appended to a file. The loop ends on setStart(false) or a non-retryable
 * IOException, then drops the listener.
 */
package com.baidu.speech.client;

import android.net.LocalSocket;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.speech.utils.CFun;
import com.baidu.speech.utils.ConfigUtil;
import com.baidu.speech.utils.LogUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

/**
 * One instance owns the socket's input stream: construct it, attach a listener with setListener,
 * then call start().
 */
public class InputThread extends Thread {

    private static final String TAG = "InputThread";

    /**
     * Text form of the last wake-up angle, rebuilt for each angle frame and passed with code 1001.
     */
    private String result;
    private MessageListener messageListener;
    /**
     * Set from other threads through setStart, so it is volatile and a stop request is seen
     * without locking.
     */
    private volatile boolean isThreadStart = true;

    private static final int MSG_DIR_8MS_TYPE = 1;  // 第一条消息的消息类型 8个方向灯的结果
    private static final int MSG_WAKEUP_DIR_TYPE = 2;  // 唤醒的角度
    private static final int MSG_SCANDATA_STATE_TYPE = 3;  // scan State 的消息类型 固定值
    private static final int MSG_SEND_ONE_ONE_SHOT_TYPE = 4;  // 实时语音识别
    private static final int MSG_SEND_WAKDIR_DIC_TYPE = 5; //send netWorkWakeup dic to hal
    private static final int HAL_OUT_MSG_IV_INFO = 0x11;//获取混音参考信号
    private static final int MSG_SEND_MIC_INFO = 0x0032;// 麦克风信息
    private static final int MSG_RET_DCI_VER = 0x003c; // DCI version
    private static final int MSG_PKG_INDEX = 0x012c; // Package Index
    private static long micInfoUploadTime = -1;//上传micInfo时间戳

    private DataInputStream dis = null;
    /**
     * Allocated with 256 bytes; its only use is the length check that gates the 1001 callback.
     */
    private byte[] buffer;

    /**
     * Comma-separated DCI floats from the latest angle frame. It is rebuilt only when DCI saving
     * is enabled; otherwise it keeps its previous value, initially empty, and that value is what
     * code 1002 and getDciResult carry.
     */
    private String mDciResult = "";
    /**
     * Raw DCI bytes, i.e. the payload after the 4-byte angle. The array is reused while the DCI
     * length stays the same, so the array handed to the listener is overwritten by the next frame
     * of equal length.
     */
    private byte[] dciBuffer = null;

    /**
     * Clears dci.log first when saving is on, so each connection starts a fresh file. If the
     * socket's stream cannot be obtained, the error is only logged and dis stays null.
     */
    public InputThread(LocalSocket s) {
        if (ConfigUtil.isSaveDCIData()) {
            clearOutFile();
        }
        setName("InputThread");
        try {
            dis = new DataInputStream(s.getInputStream());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        buffer = new byte[256];
    }

    /**
     * Passing false makes run return at the next loop check or right after the current blocking
     * header read comes back.
     */
    public void setStart(boolean isThreadStart) {
        this.isThreadStart = isThreadStart;
    }

    /**
     * The listener is called from the reader thread, and run sets it to null when it exits.
     */
    public void setListener(MessageListener messageListener) {
        Log.w(TAG, "setMessageListener" + messageListener);
        this.messageListener = messageListener;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("sdk_signal_in");
        byte[] headbyte = new byte[8];
        byte[] abyte = null;

        while (isThreadStart) {
            try {
                Log.w(TAG, "read msg");
                // read may return fewer than 8 bytes, and readFully below fills the rest. A return
                // of 0 or -1 counts as no data: the thread sleeps 50 ms and retries. The flag is
                // re-checked right after the read, so a frame that arrives after a stop request is
                // not processed.
                int len = dis.read(headbyte);  // blockNum，先读取头部8个byte
                if (!isThreadStart) {
                    Log.w(TAG, "run return");
                    return;
                }
                if (len <= 0) {
                    Log.w(TAG, "read ret <= 0 : ret = " + len);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                if (len < headbyte.length) {
                    dis.readFully(headbyte, len, headbyte.length - len);
                    len = headbyte.length;
                }
                // header[0] is the message type and header[1] the number of payload bytes that
                // follow.
                int header[] = CFun.byteToIntArray(headbyte);
                int firstType = header[0];
                int secondLen = header[1];
                Log.i(TAG, "firstType=" + firstType + ",secondLen=" + secondLen);
                if (secondLen < 4) continue;   //头部读到的包长度小于4数据不完整，直接跳过这个包
                if (firstType == MSG_WAKEUP_DIR_TYPE) {     //唤醒角度信号不分块，直接读完整，得到角度值
                    // The angle payload array is reused across frames of equal length and
                    // reallocated only when secondLen changes.
                    if (abyte == null || abyte.length != secondLen) {
                        abyte = new byte[secondLen];
                    }
                    int ret2 = readBody(abyte);
                    Log.w(TAG, "read ret2, ret2 = " + ret2);
                    // If readBody returns 0 or -1, the frame is dropped without a callback.
                    if (ret2 <= 0) continue;

                    int angle = CFun.byteToIntArray(abyte, 0, 4)[0]; //角度值

                    if (ConfigUtil.isSupportDCI()) {
                        // Bytes after the first 4 are DCI data. For example, a 36-byte payload
                        // gives dciLength 32, which is converted to floats, optionally logged, and
                        // copied raw into dciBuffer for code 1002.
                        if (abyte.length > 4) {
                            int dciLength = abyte.length - 4;
                            float outF[] = CFun.byteToFloatArray(abyte, 4, dciLength); // dci value
                            if (ConfigUtil.isSaveDCIData()) {
                                mDciResult = join(outF, 0, outF.length, ',');
                                if (!TextUtils.isEmpty(mDciResult)) {
                                    saveOutFile(mDciResult.getBytes(), "/sdcard/baidu/audio-rd/dci.log");

                                }
                                LogUtil.i(TAG, "mDciResult=" + mDciResult);
                            }

                            if (dciBuffer == null || dciBuffer.length != dciLength) {
                                dciBuffer = new byte[dciLength];
                            }
                            System.arraycopy(abyte, 4, dciBuffer, 0, dciLength);
                            if (messageListener != null) {
                                messageListener.message(1002, mDciResult, dciBuffer);
                            }
                        }
                    }

                    // Negative angles are shifted by one turn, and anything still outside 0..360
                    // falls back to 270. For example, -90 becomes 270; 400 stays out of range and
                    // becomes 270; -400 becomes -40 and then 270.
                    if (angle < 0) {
                        angle += 360;
                    }
                    if (angle < 0 || angle > 360) {
                        angle = 270;
                    }

                    result = "" + angle;
                    Log.w(TAG, "received msg:" + result + " length:" + len);
                    if (buffer.length != 0) {
                        if (messageListener != null) {
                            messageListener.message(1001, result);
                        }
                    }
                } else if (firstType == MSG_RET_DCI_VER) {
                    // The version is the first int of the payload; the earlier secondLen < 4 skip
                    // already ensures at least 4 bytes reach this point.
                    byte[] dciVer = new byte[secondLen];
                    int retDciVer = readBody(dciVer);
                    Log.w(TAG, "read retDciVer:" + retDciVer);
                    if (retDciVer > 0) {
                        if (secondLen >= 4) {
                            int dciV[] = CFun.byteToIntArray(dciVer);
                            if (messageListener != null) {
                                final int version = dciV[0] ; //dci version
                                messageListener.message(1004, String.valueOf(version));
                            }
                        }
                    }
                } else if (firstType == MSG_PKG_INDEX) {
                    // The payload is a 4-byte type int followed by text. The text length is
                    // secondLen - 5, which leaves out the final payload byte: secondLen 12 gives 7
                    // text bytes, and byte 11 is excluded. The listener gets the type and the text
                    // joined by a space under code 1003.
                    byte[] pkgIndex = new byte[secondLen];
                    int ret3 = readBody(pkgIndex);
                    Log.w(TAG, "read ret3, ret3 = " + ret3);
                    if (ret3 <= 0) continue;

                    byte[] pkgIndexTypeArr = new byte[4];
                    System.arraycopy(pkgIndex, 0, pkgIndexTypeArr, 0, 4);
                    int pkgIndexTypeIntArr[] = CFun.byteToIntArray(pkgIndexTypeArr);

                    // The String constructor here decodes with the platform default charset.
                    String pkgIndexString = new String(pkgIndex, 4, Math.max(0, secondLen - 5));
                    LogUtil.i(TAG, "pkgIndexType=" + pkgIndexTypeIntArr[0] + ", pkgIndexString=" + pkgIndexString);
                    if (messageListener != null) {
                        messageListener.message(1003,
                                pkgIndexTypeIntArr[0] + " " + pkgIndexString);
                    }
                } else if (firstType == MSG_SEND_MIC_INFO) {
                    // The payload is appended to the dump file before the read result is checked;
                    // the file is written only if the audio-rd directory exists.
                    byte[] thirdDate = new byte[secondLen];
                    int retMicInfo = readBody(thirdDate);
                    Log.w(TAG, "read retMicInfo:" + retMicInfo);
                    saveOutFile(thirdDate, "/sdcard/baidu/audio-rd/micinfo_" + micInfoUploadTime +".log");
                    if (retMicInfo > 0) {
                        if (secondLen >= 4) {
                            String micInfoS = thirdDate.toString();
                            LogUtil.d(TAG, "read micInfoS:" + micInfoS + ", micInfoUploadTime=" + micInfoUploadTime);
                        }
                    }
                }
                else if (firstType == HAL_OUT_MSG_IV_INFO) {
                    // The IV payload is read only to consume it from the stream, so the next
                    // header starts at the right byte; nothing is parsed or forwarded.
                    byte[] fiveDate = new byte[secondLen];
                    int retIvVal = readBody(fiveDate);
                    Log.w(TAG, "read retIvVal:" + retIvVal);
                }
                else if (firstType == 53 || firstType == 54) {
                    // 53: mic change ack, 54: using mic
                    byte[] sixthdata = new byte[secondLen];
                    int retSend = readBody(sixthdata);
                    // Both types report under listener code 53 as a JSON string, with
                    // micChangedResult 0 for type 53 and 1 for type 54 in both success and
                    // failure.
                    JSONObject reason = new JSONObject();
                    Log.w(TAG, "read HAL_OUT_MSG_MIC_CHG_ACK|HAL_OUT_MSG_USING_MIC:" + retSend);
                    // Type 53 needs two ints (8 bytes) and type 54 needs one (4 bytes). A shorter
                    // payload or a failed read takes the else branch, which reports err_no -1.
                    if (retSend > 0 &&
                            ((firstType != 53 || secondLen >= 8)
                                    && (firstType != 54 || secondLen >= 4))) {
                        try {
                            reason.put("err_no", 0);
                            reason.put("err_des", "startMicChange result");
                            if (firstType == 53) {
                                int arr[] = CFun.byteToIntArray(sixthdata);
                                if (arr.length >= 2) {
                                    reason.put("micChangeAck", arr[0]);
                                    reason.put("usingMicInfo", arr[1]);
                                    reason.put("micChangedResult", 0);
                                } else {
                                    // Throwing sends a too-short int array into the catch below,
                                    // which builds the same failure JSON as the else branch.
                                    throw new Exception();
                                }
                            } else {
                                int arr[] = CFun.byteToIntArray(sixthdata);
                                if (arr.length >= 1) {
                                    reason.put("usingMicInfo", arr[0]);
                                    reason.put("micChangedResult", 1);
                                } else {
                                    throw new Exception();
                                }
                            }
                            if (messageListener != null) {
                                messageListener.message(53, reason.toString());
                            }
                        } catch (Exception e) {
                            LogUtil.d(TAG, " receive msg, errMessaeg= " + e.getMessage());
                            e.printStackTrace();
                            try {
                                if (firstType == 53) {
                                    reason.put("micChangedResult", 0);
                                } else {
                                    reason.put("micChangedResult", 1);
                                }
                                reason.put("err_no", -1);
                                reason.put("err_des", "startMicChange failed."
                                        + "read data from vdev format error!");
                                if (messageListener != null) {
                                    messageListener.message(53, reason.toString());
                                }
                            } catch (Exception excep) {
                                // ignored
                            }
                        }
                    } else {
                        try {
                            if (firstType == 53) {
                                reason.put("micChangedResult", 0);
                            } else {
                                reason.put("micChangedResult", 1);
                            }
                            reason.put("err_no", -1);
                            reason.put("err_des", "startMicChange failed."
                                    + "read data from vdev format error!");
                            if (messageListener != null) {
                                messageListener.message(53, reason.toString());
                            }
                        } catch (Exception excep) {
                            // ignored
                        }
                    }
                }
            } catch (SocketTimeoutException e) {
                // A read timeout is not fatal; the loop just tries again.
                Log.w(TAG, "read catch SocketTimeoutException : " + e.getMessage());
            } catch (IOException e) {
                // An IOException whose message is exactly "Try again" is treated as transient and
                // the loop continues. Any other IOException, including one with no message, stops
                // the thread.
                String err = e.getMessage();
                Log.w(TAG, "read catch IOException : " + e.getMessage());
                if (err == null || !err.equals("Try again")) {
                    break;
                }
            }
        }
        // Cleared on exit so that no callback is sent after the reader has stopped.
        messageListener = null;
    }

    // A payload may come in fragments: the rest is read before the message is parsed.
    private int readBody(byte[] body) throws IOException {
        // A first read of 0 or -1 is returned unchanged so callers can skip the frame. If the
        // stream ends mid-payload, readFully throws, and run handles that as an IOException.
        int ret = dis.read(body);
        if (ret > 0 && ret < body.length) {
            dis.readFully(body, ret, body.length - ret);
            ret = body.length;
        }
        return ret;
    }

    /**
     * Returns the last DCI text built in run; it stays empty until a DCI frame is processed with
     * saving enabled.
     */
    public String getDciResult() {
        return mDciResult;
    }

    /**
     * Joins values[start..end) with the delimiter and no trailing delimiter; for example, {1.0f,
     * 2.5f} gives "1.0,2.5". A null array gives an empty string.
     */
    private String join(float[] values, int start, int end, char delimiter) {
        if (values == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(3 * values.length);
        for (int i = start; i < end; i++) {
            if (i > start) {
                result.append(delimiter);
            }
            result.append(values[i]);
        }
        return result.toString();
    }

    /**
     * Appends the data followed by a CRLF line ending, opening and closing the stream on each
     * call. Nothing is written if the audio-rd directory is missing or data is null, and I/O
     * errors are only printed.
     */
    private void saveOutFile(byte[] data, String fileName) {
        if (!new File("/sdcard/baidu/audio-rd/").exists()) {
            return;
        }
        File file = new File(fileName);
        if (file.equals("")) {
            return;
        }
        if (data == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, true);
            fos.write(data);
            fos.write("\r\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Truncates dci.log to zero length by opening it without append mode; skipped if the audio-rd
     * directory is absent.
     */
    private void clearOutFile() {
        if (!new File("/sdcard/baidu/audio-rd/").exists()) {
            return;
        }
        File file = new File("/sdcard/baidu/audio-rd/dci.log");
        if (file.equals("")) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write("".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
