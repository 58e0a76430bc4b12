/*
 * Maps an Integer page id to the string page id sent with timing events.
 */
package com.baidu.newbridge.tracking.communicationtrackutils;

public interface TimeConsumingListener {
    String getPageId(Integer pageId);
}
