/*
 * Raised by Version's constructor for text it can't parse.
 */
package com.baidu.webkit.engine;

/**
 * A version text that is not four dot-separated numbers.
 */
public class InvalidZeusVersionException extends Exception {

    public InvalidZeusVersionException(String message) {
        super(message);
    }
}
