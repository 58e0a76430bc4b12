/*
 * Holds one traced method call: its MethodInfo, thread name, sequence number, level, call depth
 * and timing values. Instances order by sequence number through Comparable.
 */
package com.baidu.swan.trace;

import com.baidu.android.ddmlib.tools.perflib.vmtrace.MethodInfo;

public class OrderBean implements Comparable {
    private MethodInfo methodInfo;
    private long sequence;
    private int level;
    private long startTime;
    private long endTime;
    private long startCost;
    private long endCost;
    private int callDepth;
    private String mThreadName;

    @Override
    public int compareTo(Object o) {
        // The argument is cast to OrderBean, so comparing against any other type throws
        // ClassCastException.
        return compareSequence((OrderBean) o);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The int argument is widened and stored as a long; the time setters are write-only here.
     */
    public void setStartTime(int callAt) {
        startTime = callAt;
    }

    public void setEndTime(int returnAt) {
        endTime = returnAt;
    }

    public void setStartCost(int start) {
        startCost = start;
    }

    public void setEndCost(int cost) {
        endCost = cost;
    }

    public long getCost() {
        // Example: startCost 120 and endCost 150 give 30; if endCost is below startCost, the
        // result is clamped to 0 instead of going negative.
        long cost = endCost - startCost;
        return cost < 0 ? 0 : cost;
    }

    public void setCallDepth(int callDepth) {
        this.callDepth = callDepth;
    }

    public String getThreadName() {
        return mThreadName;
    }

    public void setThreadName(String threadName) {
        this.mThreadName = threadName;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public MethodInfo getMethodInfo() {
        return methodInfo;
    }

    public void setMethodInfo(MethodInfo methodInfo) {
        this.methodInfo = methodInfo;
    }

    public int compareSequence(OrderBean another) {
        // The long difference is narrowed to int. Example: sequences 7 and 3 give 4, so this bean
        // sorts after the other.
        return (int) (this.sequence - another.getSequence());
    }

}
