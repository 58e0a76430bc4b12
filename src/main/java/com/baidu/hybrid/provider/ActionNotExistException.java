package com.baidu.hybrid.provider;

/**
 * A page called a service or action that no provider registers.
 */
public class ActionNotExistException extends Exception {

    public ActionNotExistException(String message) {
        super(message);
    }

    public ActionNotExistException(String service, String action) {
        super(String.format("No suitable action: %1$s, %2$s", service, action));
    }
}
