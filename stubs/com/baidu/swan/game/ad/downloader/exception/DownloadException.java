// Plain stand-in for the mini-app engine's DownloadException (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.downloader.exception;

public class DownloadException extends RuntimeException {
    public DownloadException() {
    }

    public DownloadException(String text) {
        super(text);
    }

    public DownloadException(String text, Throwable throwable) {
        super(text, throwable);
    }

    public DownloadException(Throwable throwable) {
        super(throwable);
    }
}
