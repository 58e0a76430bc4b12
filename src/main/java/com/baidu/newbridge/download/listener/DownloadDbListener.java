/*
 * Receives an asynchronous record lookup result; queryModel passes null when no row matches.
 */
package com.baidu.newbridge.download.listener;

import com.baidu.newbridge.download.model.DownloadModel;

public interface DownloadDbListener {

    void onResult(DownloadModel result);

}
