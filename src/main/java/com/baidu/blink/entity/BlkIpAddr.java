/*
 * A mutable server address whose toString joins ip and port with a colon, so an unset one prints
 * null:-1.
 */
package com.baidu.blink.entity;

import java.io.Serializable;

/**
 * A server address. An empty one has no ip and port -1.
 */
public class BlkIpAddr implements Serializable {
    public String ip;
    public int port = -1;

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
