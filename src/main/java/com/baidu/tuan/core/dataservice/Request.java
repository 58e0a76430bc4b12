/*
 * Only its address is required, given both as a string and as a Uri.
 */
package com.baidu.tuan.core.dataservice;

import android.net.Uri;

/**
 * A request of a data service, addressed by its URL.
 */
public interface Request {
    String url();

    Uri uri();
}
