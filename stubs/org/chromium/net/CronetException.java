// Stand-in for Cronet's CronetException: a request failed inside the network engine.
package org.chromium.net;

import java.io.IOException;

public class CronetException extends IOException {
    /**
     * This is public and concrete here, whereas Cronet's CronetException is abstract with a
     * protected constructor.
     */
    public CronetException(String message, Throwable cause) {
        super(message, cause);
    }
}
