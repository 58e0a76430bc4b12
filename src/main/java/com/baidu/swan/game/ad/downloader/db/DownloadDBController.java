package com.baidu.swan.game.ad.downloader.db;

import android.content.Context;
import com.baidu.swan.game.ad.downloader.config.DownloadConfig;

public class DownloadDBController {
    public DownloadDBController() {
    }

    public DownloadDBController(Context context, DownloadConfig downloadConfig) {
    }
}
