/*
 * Resolver contract the client uses for host lookups. guZ rejects a null host with
 * UnknownHostException and otherwise returns every address InetAddress.getAllByName yields, as a
 * fixed-size list.
 */
package com.baidu.ultranet;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Turns a host name into addresses; guZ is the system's resolver.
 */
public interface Dns {

    Dns guZ = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            }
            return Arrays.asList(InetAddress.getAllByName(hostname));
        }
    };

    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
