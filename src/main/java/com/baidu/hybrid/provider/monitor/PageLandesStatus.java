package com.baidu.hybrid.provider.monitor;

/**
 * How a page's landing ended, with the error type reported for it.
 */
public enum PageLandesStatus {
    /** The page landed. */
    PAGE_LANDED_SUC(0),
    /** The page reported a business error. */
    PAGE_ERROR_BUSINESS(1),
    /** No start time, so landing cannot be judged. */
    PAGE_ERROR_UNKNOWN(2),
    /** Requests finished, but the page did not land within 3 seconds after. */
    PAGE_ERROR_TIMEOUT(3),
    /** The page made no request and did not land within its network's limit. */
    PAGE_ERROR_TIMEOUT_NO_HTTP(4);

    private final int status;

    PageLandesStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
