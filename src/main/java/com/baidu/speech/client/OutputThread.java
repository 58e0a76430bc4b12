/*
 * Sends outgoing commands over a local socket one at a time. setMsg puts byte arrays into a
 * bounded queue, and run() takes them in order, writing and flushing each to the socket. The loop
 * flag starts false, so setStart(true) must be called before start() or run returns at once.
 */
package com.baidu.speech.client;

import android.net.LocalSocket;
import android.util.Log;

import com.baidu.speech.utils.LogUtil;

import java.io.DataOutputStream;
import java.util.concurrent.LinkedBlockingQueue;

public class OutputThread extends Thread {

    /**
     * When 10 commands are waiting, setMsg drops further ones instead of blocking.
     */
    private static final int MAX_QUEUE_CAPACITY = 10;

    private static final String TAG = "outputThread";

    private DataOutputStream dos = null;
    /**
     * Volatile so that the writer loop sees changes made by other threads.
     */
    private volatile boolean isThreadStart;

    private LinkedBlockingQueue<byte[]> msgQueue;

    public OutputThread(LocalSocket s) {
        setName("OutputThread");
        msgQueue = new LinkedBlockingQueue<byte[]>(MAX_QUEUE_CAPACITY); //初始化一个容量为10的队列
        try {
            dos = new DataOutputStream(s.getOutputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStart(boolean isThreadStart) {
        LogUtil.d(TAG, "setStart " + isThreadStart);
        this.isThreadStart = isThreadStart;
    }

    public boolean isThreadStart() {
        return isThreadStart;
    }

    /**
     * offer returns false when the queue is full, and that command is lost with only the result
     * logged. Null commands are ignored.
     */
    public void setMsg(byte[] command) {
        if (command == null) {
            return;
        }
        Log.w(TAG, "OutputThread setMsg length:" + command.length);
        boolean succeed = msgQueue.offer(command);// 将这个command放入Queue里面
        LogUtil.d(TAG, "setMsg result = " + succeed);
    }

    @Override
    public void run() {
        Thread.currentThread().setName("sdk_signal_out");
        // Clearing the flag does not wake a thread blocked in take(); the loop exits only after
        // another message arrives or an interrupt lets it re-check the flag.
        while (isThreadStart) {
            LogUtil.d(TAG, "run");
            try {
                //队头获取一个元素，如果队列为空则阻塞
                byte[] data = msgQueue.take();
                if (data != null && data.length > 0) {
                    Log.w(TAG, "WakeUpControl send msg length:" + data.length);
                    dos.write(data);
                    dos.flush();
                } else {
                    LogUtil.e(TAG, "data is empty");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "interrupt !");
            } catch (Exception e) {
                // A failed write is only printed, and the loop moves on to the next command.
                e.printStackTrace();
            }
        }
        LogUtil.d(TAG, "run end");
    }
}
