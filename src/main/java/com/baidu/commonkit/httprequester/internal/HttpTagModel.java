/*
 * Holds an active flag and an input stream and exposes both through read-only getters.
 */
package com.baidu.commonkit.httprequester.internal;

import java.io.InputStream;

public class HttpTagModel {
    public HttpTagModel(){
    }
    private boolean active;
    private InputStream stream;

    public InputStream getStream(){
        return stream;
    }

    public boolean isActive() {
        return active;
    }

}
