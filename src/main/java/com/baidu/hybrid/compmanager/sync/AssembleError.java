/*
 * Each constant pairs a fixed numeric code with a short English message, read through the two
 * getters.
 */
package com.baidu.hybrid.compmanager.sync;

/**
 * Why putting a downloaded component package in place failed, with the code reported for it.
 */
public enum AssembleError {
    /**
     * Only the fallback uses -1; the specific errors are numbered 1 to 10 in declaration order, so
     * a new error needs the next free code rather than its ordinal.
     */
    ERROR_UNKNOWN(-1, "unknown error"),
    ERROR_ZIP_NOT_FOUND(1, "package file not found"),
    ERROR_COMPONENT_NOT_FOUND(2, "component not found"),
    ERROR_BASE_VERSION_NOT_FOUND(3, "base version not found"),
    ERROR_BASE_VERSION_INVALID(4, "base version invalid"),
    ERROR_DELTA_INVALID(5, "delta package invalid"),
    ERROR_COPY_FILES(6, "copy files failed"),
    ERROR_UNZIP(7, "unzip failed"),
    ERROR_RENAME_FILE(8, "rename file failed"),
    ERROR_CONFIG_NOT_FOUND(9, "config not found"),
    ERROR_SAVE_TO_DATABASE(10, "save to database failed");

    private final int errorCode;
    private final String errorMsg;

    AssembleError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
