/*
 * Base callback for package downloads; subclasses supply a stream callback by overriding
 * getStreamCallback, which returns null by default.
 */
package com.baidu.swan.download;

import com.baidu.swan.pms.callback.IDownStreamCallback;
import com.baidu.swan.pms.callback.PMSCallback;
import com.baidu.swan.pms.model.PMSPackage;

/**
 * callback
 */
public abstract class SwanDownloadCallback<T extends PMSPackage> extends PMSCallback {

    public IDownStreamCallback<T> getStreamCallback() {
        return null;
    }

}
