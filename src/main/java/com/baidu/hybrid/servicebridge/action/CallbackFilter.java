package com.baidu.hybrid.servicebridge.action;

/**
 * Chooses which processes a broadcast action call reaches.
 */
public interface CallbackFilter {

    /**
     * @param serviceName  the calling process's name
     * @param callerToken  the name of the process the call would go to
     * @return true to send the call there
     */
    boolean supportProcess(String serviceName, String callerToken);
}
