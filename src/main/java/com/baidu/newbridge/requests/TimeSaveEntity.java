/*
 * Mutable pair of begin and end times kept as text. Both start null, and nothing checks their
 * format or that begin comes before end.
 */
package com.baidu.newbridge.requests;

/**
 * Time range of a request: begin and end as text.
 */
public class TimeSaveEntity {
    private String begin;
    private String end;

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
