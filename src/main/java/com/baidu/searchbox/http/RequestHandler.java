/*
 * Declares a single hook whose IOException is the signal to stop the request.
 */
package com.baidu.searchbox.http;

import java.io.IOException;

/**
 * Runs before a request is sent; throwing stops the request.
 */
public interface RequestHandler {
    void handleRequest() throws IOException;
}
