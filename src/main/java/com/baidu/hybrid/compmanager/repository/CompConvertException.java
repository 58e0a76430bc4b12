/*
 * Checked exception carrying either a message or the underlying cause of the failed read.
 */
package com.baidu.hybrid.compmanager.repository;

/**
 * A component's stored or served description could not be read.
 */
public class CompConvertException extends Exception {

    public CompConvertException(String message) {
        super(message);
    }

    public CompConvertException(Throwable cause) {
        super(cause);
    }
}
