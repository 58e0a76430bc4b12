/*
 * An immutable host and port pair, used as a value. Two addresses are equal when both the host and
 * the port match.
 */
package com.baidu.ultranet;

/**
 * Where connections go: a host and port.
 */
public final class Address {

    private final String host;
    private final int port;

    public Address(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        // The host is compared as an exact, case-sensitive string, so "Example.com" and
        // "example.com" count as different addresses.
        return o instanceof Address && ((Address) o).host.equals(host) && ((Address) o).port == port;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal addresses always have the same hash.
        return host.hashCode() * 31 + port;
    }
}
