/*
 * Maps each protocol to its wire identifier, which toString returns: HTTP_2 prints "h2" and SPDY_3
 * prints "spdy/3.1".
 */
package com.baidu.ultranet;

/**
 * The protocol a response came over.
 */
public enum Protocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    SPDY_3("spdy/3.1"),
    HTTP_2("h2");

    private final String name;

    Protocol(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
