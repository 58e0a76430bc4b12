/*
 * Response carrying an HTTP status code and headers in addition to the data and extra held by
 * BasicResponse. The journal is the only field that can change after construction and is null
 * until setJournal. BaseHttpTask builds failures as (0, null, null, throwable) and attaches its
 * own journal when none is set.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.journal.Journal;
import com.baidu.tuan.core.dataservice.impl.BasicResponse;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * BasicHttpResponse类
 */
public class BasicHttpResponse extends BasicResponse implements HttpResponse {
    /**
     * 0 for the failure responses built by BaseHttpTask, where no HTTP status exists.
     */
    private int statusCode;
    private List<NameValuePair> headers;
    private Journal journal;

    public BasicHttpResponse(int statusCode, Object data, List<NameValuePair> headers, Object extra) {
        super(data, extra);
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public Journal getJournal() {
        return journal;
    }

    @Override
    public void setJournal(Journal journal) {
        this.journal = journal;
    }

}
