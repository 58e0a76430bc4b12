// Plain stand-in for the mini-app engine's DownloadDBController (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.downloader.db;

import android.content.Context;
import com.baidu.swan.game.ad.downloader.config.DownloadConfig;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadDBController;
import com.baidu.swan.game.ad.downloader.model.DownloadInfo;

public class DownloadDBController implements IDownloadDBController {
    public DownloadDBController() {
    }

    public DownloadDBController(Context context, DownloadConfig downloadConfig) {
    }

    public void close() {
    }

    public void createOrUpdate(DownloadInfo downloadInfo) {
    }

    public void delete(DownloadInfo downloadInfo) {
    }

    public DownloadInfo findById(String text) {
        return null;
    }

    public void init() {
    }
}
