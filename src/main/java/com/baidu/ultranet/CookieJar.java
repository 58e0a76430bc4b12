/*
 * Contract through which the client stores cookies from responses and supplies them for later
 * requests. NO_COOKIES drops whatever it is given and always returns an empty list.
 */
package com.baidu.ultranet;

import java.util.Collections;
import java.util.List;

/**
 * Keeps cookies between requests; NO_COOKIES keeps none.
 */
public interface CookieJar {

    CookieJar NO_COOKIES = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return Collections.emptyList();
        }
    };

    void saveFromResponse(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadForRequest(HttpUrl url);
}
