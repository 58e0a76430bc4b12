/*
 * Runs a loop that pulls responses from ResponseDispatcher and posts each one to a Handler, where
 * it is distributed to its receiver and acknowledged. Each pass drains pending responses, sends a
 * PollMsgCommand for any sequence ids marked for repull, releases at most one buffered response
 * whose seq is below expectNext, then waits on the shared lock. The loop holds that lock except
 * while waiting, so a notify on it wakes the dispatcher. setContinueDispatching(false) stops the
 * loop only at the next wake-up.
 */
package com.baidu.blink.net;

import android.os.Handler;

import com.baidu.blink.model.RepullSeqId;
import com.baidu.blink.msg.command.PollMsgCommand;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.utils.BlkLogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DispatchRunnable implements Runnable {
    private static String TAG = ResponseDispatcher.class.getSimpleName();
    private static int INIT_LIST_SIZE = 10;

    private volatile boolean isContinueDispatching = false;
    private long lastRepullCheckTime;
    private Handler handler = null;
    /**
     * Monitor supplied by the caller. wait() on it releases the monitor, and the loop resumes only
     * on notify or, while buffered seqs remain, after 100 ms.
     */
    private Object lock;

    public DispatchRunnable(boolean flag, Handler hd, Object lock) {
        isContinueDispatching = flag;
        handler = hd;
        this.lock = lock;
        lastRepullCheckTime = System.currentTimeMillis();
    }

    public boolean isContinueDispatching() {
        return isContinueDispatching;
    }

    public void setContinueDispatching(boolean isContinueDispatching) {
        this.isContinueDispatching = isContinueDispatching;
    }

    public void run() {
        synchronized (lock) {
            while (isContinueDispatching) {
                try {
                    try {
                        BLinkBaseResponse resp = ResponseDispatcher.getInstance().popResponse();

                        // Draining stops at the first null, or at a response without a source
                        // packet header; such a response has already been popped and is dropped.
                        while (resp != null && resp.sourcePacket != null && resp.sourcePacket.packetHead != null) {
                            // Copied to a final local so the posted Runnable captures this
                            // response rather than the variable reassigned below.
                            final BLinkBaseResponse preResp = resp;
                            handler.post(new Runnable() {
                                public void run() {
                                    MessageAnalyze.getInstance().distributeResponseByReceiver(preResp);
                                    MessageAnalyze.getInstance().sendAckCommand(preResp);
                                }
                            });
                            resp = ResponseDispatcher.getInstance().popResponse();
                        }

                        List<RepullSeqId> needRepullSeqIds = ResponseDispatcher
                                .getInstance().getNeedRepullSeqIds();
                        if (needRepullSeqIds != null
                                && needRepullSeqIds.size() > 0) {
                            BlkLogUtil.i(TAG, "dispatcherThread try dispatcher response");
                            // The ids are copied into a plain integer list for the poll command;
                            // INIT_LIST_SIZE is only the initial capacity.
                            List<Integer> seqIds = new ArrayList<Integer>(INIT_LIST_SIZE);
                            for (int i = 0; i < needRepullSeqIds.size(); i++) {
                                seqIds.add(needRepullSeqIds.get(i).getSeqId());
                            }
                            PollMsgCommand rely = new PollMsgCommand(seqIds);
                            NetManager.getInstance().doSendToRemoteTunnel(rely);
                            BlkLogUtil.i(TAG, "requery data by ex heart seqIds:" + seqIds.toString());
                        }


                        // deliver the first buffered response whose seq is already below the expected next seq
                        try {
                            if (!ResponseDispatcher.getInstance().sortedSeqs.isEmpty()) {
                                Iterator<Integer> it = ResponseDispatcher.getInstance().sortedSeqs.iterator();
                                while (it.hasNext()) {
                                    int temp = it.next();
                                    // Buffered seqs below the expected next one are released one
                                    // per pass. For example, with sortedSeqs [5, 9] and expectNext
                                    // 7, seq 5 is delivered and removed, while 9 stays.
                                    if(temp < ResponseDispatcher.getInstance().expectNext.get()){
                                        if(ResponseDispatcher.getInstance().responseMap.get(temp)!=null){
                                            final BLinkBaseResponse preResp = ResponseDispatcher.getInstance().responseMap.remove(temp);
                                            if(preResp!=null && preResp.sourcePacket!=null && preResp.sourcePacket.packetHead!=null){
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MessageAnalyze.getInstance().distributeResponseByReceiver(preResp);
                                                        MessageAnalyze.getInstance().sendAckCommand(preResp);
                                                    }
                                                });
                                            }
                                        }
                                        // Removal goes through the list, not the iterator, so the
                                        // loop breaks at once. The seq leaves sortedSeqs even when
                                        // the map held no response for it.
                                        ResponseDispatcher.getInstance().sortedSeqs.remove(ResponseDispatcher.getInstance().sortedSeqs.indexOf(temp));
                                        break;
                                    }
                                }
                            }

                            if(!ResponseDispatcher.getInstance().sortedSeqs.isEmpty()){
                                // Waking every 100 ms while buffered seqs remain lets later passes
                                // release them one at a time without a notify.
                                lock.wait(100);
                                BlkLogUtil.i(TAG,"continue" + ResponseDispatcher.getInstance().sortedSeqs.toString());
                            }else{
                                lock.wait();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // After a failure in the buffered-seq step, the thread waits for a
                            // notify rather than looping straight back.
                            lock.wait();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
