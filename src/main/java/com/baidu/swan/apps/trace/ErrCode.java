/*
 * Builds an error code through chained setters and folds its feature and error into one number for
 * logs and statistics.
 */
package com.baidu.swan.apps.trace;

/**
 * An error code of the mini-app framework: the feature it happened in, the error number within
 * the feature, a detail for developers and a description for users.
 */
public class ErrCode {

    /**
     * Stored as long, so code() multiplies without int overflow; the int setters widen on
     * assignment.
     */
    private long feature;
    private long error;
    private String detail;
    private String desc;

    public ErrCode feature(int feature) {
        this.feature = feature;
        return this;
    }

    public ErrCode error(int error) {
        this.error = error;
        return this;
    }

    public ErrCode detail(String detail) {
        this.detail = detail;
        return this;
    }

    /**
     * Same as detail.
     */
    public ErrCode Cv(String detail) {
        return detail(detail);
    }

    public ErrCode desc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The full code: the feature times 10000 plus the error, e.g. feature 5, error 11 gives 50011.
     */
    public long code() {
        // Codes stay distinct only while error is below 10000. Feature 5 with error 12345 gives
        // 62345, the same as feature 6 with error 2345.
        return feature * 10000 + error;
    }

    @Override
    public String toString() {
        // An unset detail or desc prints as null, e.g. ErrCode{code=50011, detail=null,
        // desc=null}.
        return "ErrCode{code=" + code() + ", detail=" + detail + ", desc=" + desc + "}";
    }
}
