/*
 * Both methods are named a and differ only in their second parameter. Exactly one of them is
 * called for each enqueued call.
 */
package com.baidu.ultranet;

import java.io.IOException;

/**
 * Told how an enqueued call ended: a(call, exception) when it failed, a(call, response) with the
 * response otherwise; the receiver closes the response body.
 */
public interface Callback {

    void a(Call call, IOException e);

    /**
     * May throw IOException while reading the response.
     */
    void a(Call call, Response response) throws IOException;
}
