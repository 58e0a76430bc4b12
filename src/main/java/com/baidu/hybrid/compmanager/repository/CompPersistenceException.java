/*
 * Checked exception that may be built bare, with a message, or wrapping the failure that stopped
 * the save.
 */
package com.baidu.hybrid.compmanager.repository;

/**
 * A component could not be saved to its store.
 */
public class CompPersistenceException extends Exception {

    public CompPersistenceException() {
        super();
    }

    public CompPersistenceException(String message) {
        super(message);
    }

    public CompPersistenceException(Throwable cause) {
        super(cause);
    }
}
