/*
 * Four clue counts for the chosen period; as primitive ints, each reads 0 when absent.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;

public class ClueMetricsResponse implements KeepAttr {
    public int addClueCount;
    public int followUpClueCount;
    public int waitingFollowUpClueCount;
    public int waitingAllocateClueCount;
}
