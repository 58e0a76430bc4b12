/*
 * Puts server responses back into sequence-id order before they are handed on. pushResponse stores
 * each response in responseMap and its seq in sortedSeqs, as long as the seq lies between
 * expectNext and expectNext + 100. popResponse returns only the response whose seq equals
 * expectNext and then advances it, so responses leave in strictly increasing order.
 * getNeedRepullSeqIds walks the gaps between expectNext and the buffered seqs and returns the ids
 * to request again. Each id is tracked in rePullingSeqIds with a retry count and last try time and
 * given up after three retries. The shared collections are changed under synObj; pushResponse
 * notifies on it, and the single-thread DispatchRunnable gets the same lock and handler.
 */
package com.baidu.blink.net;

import android.os.Handler;

import com.baidu.blink.model.RepullSeqId;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.SortedList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ResponseDispatcher {


    public ConcurrentHashMap<Integer, BLinkBaseResponse> responseMap;
    public SortedList<Integer> sortedSeqs;

    /*重新拉取消息id集*/
    private List<RepullSeqId> rePullingSeqIds;
    /**
     * Next seq to hand out; INVALID_SEQ (-1) means nothing received yet, and the first pushed seq
     * then becomes the start.
     */
    public AtomicInteger expectNext;
    private final Object synObj = new Object();
    private static String TAG = "ResponseDispatcher";

    private static volatile ResponseDispatcher INSTANCE;

    private static final int INVALID_SEQ = -1;

    /** 尝试重拉的次数 */
    private static final int MAX_TRY_TIME = 3;

    /** 重拉的超时时间 */
    private static final long TIMEOUT = 1500;

    /** 允许的消息间隔 */
    private static final int EXCEPTION_SPAN = 100;

    /** 重拉检测时间 */
    private static final long REPULL_CHECK_INTERVAL = 1000;

    /** 消息派发线程 */
    private ExecutorService es = null;

    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, which must
     * have one.
     */
    private static Handler handler;

    /** 是否继续执行消息分发，主要在复位时调用 */
    private boolean isContinueDispatching = true;

    private long lastRepullCheck = 0;

    /** 消息派发任务 */
    private DispatchRunnable dispatchRunnable = null;

    /** 登陆响应包的标志 */
    public static final int SUCCESS_LOGIN_NEXT_SEQ = 2;

    public ResponseDispatcher(){
        handler = new Handler();
        responseMap = new ConcurrentHashMap<Integer, BLinkBaseResponse>();
        sortedSeqs = new SortedList<Integer>();
        rePullingSeqIds = new ArrayList<RepullSeqId>();
        expectNext = new AtomicInteger(INVALID_SEQ);
        dispatchRunnable = new DispatchRunnable(isContinueDispatching, handler, synObj);
    }

    public static ResponseDispatcher getInstance() {
        if (INSTANCE == null) {
            synchronized (ResponseDispatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ResponseDispatcher();
                    // The dispatch thread is started only here, under the class lock, so each
                    // instance starts exactly one.
                    INSTANCE.startDispatchResponse();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 开启消息分发线程
     */
    private void startDispatchResponse(){
        BlkLogUtil.i(TAG, "startDispatchResponse");

        es = Executors.newSingleThreadExecutor();
        es.submit(dispatchRunnable);
    }

    /**
     * 销毁
     * 终止消息分发
     * 消息持有表释放内存
     */
    public void destory(){
        if (dispatchRunnable != null) {
            dispatchRunnable.setContinueDispatching(false);
        }

        if (es != null) {
            es.shutdown();
        }

        reset();

        synchronized (ResponseDispatcher.class) {
            // Clearing INSTANCE makes the next getInstance build a fresh dispatcher with its own
            // thread and handler.
            INSTANCE = null;
        }
    }

    /**
     * 移除所有持有的消息
     * 向外释放内存
     */
    public void reset(){
        BlkLogUtil.i(TAG, TAG + " reset");
        synchronized (synObj) {
            responseMap.clear();
            sortedSeqs.clear();
            rePullingSeqIds.clear();
            // Back to INVALID_SEQ, so the next pushed seq becomes the new start of the order.
            expectNext.set(INVALID_SEQ);
        }
    }

    /**
     * 查询不对称的 seqId，加入重拉seq集合
     * @return - 返回重拉的SeqId 对象集合
     */
    public List<RepullSeqId> getNeedRepullSeqIds(){
        List<RepullSeqId> list = null;

        synchronized (synObj) {
            // Gaps are counted from expectNext, so the first id checked is the one popResponse is
            // waiting for.
            int last = expectNext.get();
            List<RepullSeqId> temp;
            if (sortedSeqs.size() > 0) {
                sortedSeqs.sortAscending();
                int arrayNext = sortedSeqs.getFirst();

                temp = getSubSeqIds(last, arrayNext);
                if (temp != null) {
                    list = new ArrayList<RepullSeqId>();
                    list.addAll(temp);
                }
                // Example: expectNext 5 and buffered {8, 10} give the gap 5..7, then last becomes
                // 9 and the gap 9..9 gives 9, so 5, 6, 7 and 9 are candidates. The list stays null
                // when there are no gaps.
                last = arrayNext + 1;

                for (int i = 1; i < sortedSeqs.size(); i++) {
                    arrayNext = sortedSeqs.get(i);
                    temp = getSubSeqIds(last, arrayNext);
                    if (temp != null) {
                        if (list == null) {
                            list = new ArrayList<RepullSeqId>();
                        }
                        list.addAll(temp);
                    }

                    last = arrayNext + 1;
                }

            }
        }
        return list;
    }

    /**
     * 判断是否需要重拉
     * 超过限制时间
     * 没有达到限制尝试次数
     * @param temp
     * @return
     */
    private boolean isNeedTryPull(RepullSeqId temp) {
        // Retry only when more than 1500 ms have passed since the last try and fewer than 3
        // retries were made.
        return rePullingSeqIds != null && temp.getLastTryTime() + TIMEOUT < System.currentTimeMillis()
                && temp.getRetryCount() < MAX_TRY_TIME;
    }

    /**
     * 取出区间内需要重拉的id
     * @param last 开始id
     * @param arrayNext 结束id（不含）
     * @return 重拉的id序列
     */
    private List<RepullSeqId> getSubSeqIds(int last, int arrayNext){
        List<RepullSeqId> list = null;
        // The end is exclusive; an empty range (last >= arrayNext) returns null.
        if (last < arrayNext) {
            for (int i = last;i < arrayNext; i++) {
                RepullSeqId seq = tryAddRepullSeqId(i);
                if (seq != null) {
                    if (list == null) {
                        list = new ArrayList<RepullSeqId>();
                    }
                    list.add(seq);
                }
            }
        }
        return list;
    }

    /**
     * 发起一次重拉
     * 重拉次数自增
     * 重拉索引时间更新
     * @param tryPullId
     * @return
     */
    private RepullSeqId tryAddRepullSeqId(int tryPullId) {
        int index = findInRplBySeqId(tryPullId);
        RepullSeqId repullSeqId = null;
        // An id seen for the first time is recorded with retry count 0 and the current time, and
        // returned for pulling at once.
        if (index == INVALID_SEQ) {
            repullSeqId = generateRePullSeqId(tryPullId);
            repullSeqId.setLastTryTime(System.currentTimeMillis());
            repullSeqId.setRetryCount(repullSeqId.getRetryCount());
            rePullingSeqIds.add(repullSeqId);
        } else if (index > INVALID_SEQ){
            repullSeqId = rePullingSeqIds.get(index);
            // A known id is returned again only after the timeout, with its count raised by one.
            if (isNeedTryPull(repullSeqId)) {
                repullSeqId.setRetryCount(repullSeqId.getRetryCount() + 1);
                repullSeqId.setLastTryTime(System.currentTimeMillis());
                rePullingSeqIds.set(index, repullSeqId);
            } else {
                // After 3 retries an id at or below expectNext is dropped, and if it equals
                // expectNext the counter moves past it, e.g. expectNext 5 with id 5 given up
                // becomes 6 so dispatch skips the lost response. A later given-up id stays listed
                // until expectNext reaches it. Every not-yet-due or given-up id returns null.
                if (repullSeqId.getRetryCount() >= MAX_TRY_TIME) {
                    if (tryPullId - expectNext.get() <= 0) {

                        rePullingSeqIds.remove(index);
                    }

                    if (tryPullId - expectNext.get() == 0) {
                        expectNext.incrementAndGet();
                    }
                }
                return null;
            }
        }

        BlkLogUtil.i(TAG, " will repullSeqId on receive seq Id:" + repullSeqId);
        return repullSeqId;
    }

    /**
     * 生成一条重拉id对象
     * @param id
     * @return
     */
    private RepullSeqId generateRePullSeqId(int id){
        RepullSeqId repullSeqId = new RepullSeqId();
        repullSeqId.setRetryCount(0);
        repullSeqId.setSeqId(id);
        repullSeqId.setLastTryTime(0);

        return repullSeqId;
    }

    /**
     * 压入一条返回消息
     * @param message
     * @return
     */
    public boolean pushResponse(BLinkBaseResponse message){
        if (message == null || message.sourcePacket == null || message.sourcePacket.packetHead == null) {
            return false;
        }

        int seqId = message.sourcePacket.packetHead.getSeqId();

        // The first response after a reset fixes the starting seq.
        if (expectNext.get() == INVALID_SEQ) {
            expectNext.set(seqId);
        }

        // Window check: with expectNext 10, seq 110 is accepted and 111 is refused with false.
        if (expectNext.get() + EXCEPTION_SPAN < seqId) {
            return false;
        }

        // Seqs below expectNext were already handed out or skipped, so they are refused.
        if (seqId < expectNext.get()) {
            return false;
        }

        synchronized (synObj){
            responseMap.put(seqId, message);
            // Wakes any thread waiting on synObj for a new response.
            synObj.notifyAll();

            // A duplicate seq replaces the stored response but keeps sortedSeqs free of repeats.
            if (!sortedSeqs.contains(seqId)) {
                sortedSeqs.add(seqId);
            }

            // The arrival ends any pending repull for this seq.
            removevFromRpl(seqId);
        }

        return true;
    }

    /**
     * 移除重拉队列中的对应索引
     * @param seqId -
     */
    private void removevFromRpl(int seqId) {
        int index = findInRplBySeqId(seqId);

        if (index != INVALID_SEQ) {
            rePullingSeqIds.remove(index);
        }
    }

    /**
     * 按照seqId id找到rpl队列的索引位
     * @param seqId -
     * @return  -1 未找到，否则为rpl队列中的索引
     */
    private int findInRplBySeqId(int seqId) {
        for (int i = 0; i < rePullingSeqIds.size(); i++) {
            if (seqId - rePullingSeqIds.get(i).getSeqId() == 0) {
                return i;
            }
        }

        return INVALID_SEQ;
    }

    /**
     * 取到期望的消息时seq + 1
     * @return - 满足需要的返回包（持续递增的）
     * 出栈一个返回消息
     */
    public BLinkBaseResponse popResponse(){
        BLinkBaseResponse message = null;
        synchronized (synObj){
            // Example: expectNext 5 with 5 and 7 stored pops 5 and moves to 6; later calls return
            // null until 6 arrives or is given up.
            if (responseMap.get(expectNext.get()) != null) {
                message = responseMap.remove(expectNext.get());//map
                /*从sortedSeqs中删除对应的索引*/
                sortedSeqs.remove(sortedSeqs.indexOf(expectNext.get()));
                expectNext.incrementAndGet();
            }
        }
        return message;
    }

    /**
     * 匹配相应的ID是否正确
     * @param seqId - 服务器返回的seq id
     */
    public void checkAndIncrement(int seqId) {
        synchronized (synObj) {
            // When unset the counter starts at 1 whatever seqId is; otherwise it advances only on
            // an exact match.
            if (expectNext.get() == INVALID_SEQ) {
                expectNext.set(1);
            } else if (seqId- expectNext.get() == 0) {
                /*与期望的seq一致时自增*/
                expectNext.incrementAndGet();
            }
        }
    }

    /**
     * These getters return the live fields, not copies.
     */
    public ConcurrentHashMap<Integer, BLinkBaseResponse> getResponseMap() {
        return responseMap;
    }
    public SortedList<Integer> getSortedSeqs() {
        return sortedSeqs;
    }
    public List<RepullSeqId> getRePullingSeqIds() {
        return rePullingSeqIds;
    }
    public AtomicInteger getExpectNext() {
        return expectNext;
    }
    public void setExpectNext(AtomicInteger expectNext) {
        this.expectNext = expectNext;
    }

    public boolean isContinueDispatching() {
        return isContinueDispatching;
    }

    public void setContinueDispatching(boolean continueDispatching) {
        isContinueDispatching = continueDispatching;
        // Also passes the flag to the running dispatch task, which holds its own copy.
        if (dispatchRunnable != null) {
            dispatchRunnable.setContinueDispatching(continueDispatching);
        }
    }
}
