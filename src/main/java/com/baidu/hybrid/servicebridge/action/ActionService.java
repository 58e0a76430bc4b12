package com.baidu.hybrid.servicebridge.action;

/**
 * A service reached across processes by action codes, with its arguments and results packed as
 * bytes.
 */
public interface ActionService {

    /**
     * Handles an action code sent by another process; null when there is no reply.
     */
    byte[] call(int action, byte[] args);

    /**
     * Same as call, with the token that names the calling process.
     */
    byte[] callWithToken(String token, int action, byte[] args);

    String getServiceName();

    /**
     * The object the service acts for in this process.
     */
    Object getBindService();

    /**
     * Sends an action to the other side with one value packed by ObjectParser, and unpacks the
     * reply.
     */
    Object callRemoteW(int action, Object arg);
}
