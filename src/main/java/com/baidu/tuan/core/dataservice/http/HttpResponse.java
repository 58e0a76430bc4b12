package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.http.journal.Journal;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * HttpResponse类
 */
public interface HttpResponse extends Response {
    /**
     * Header列表
     *
     * @return Header列表
     */
    List<NameValuePair> headers();

    /**
     * 获取 Journal
     *
     * @return Journal
     */
    Journal getJournal();

    /**
     * 设置 Journal
     *
     * @param journal Journal
     */
    void setJournal(Journal journal);

    /**
     * 获取HTTP响应状态码
     *
     * @return HTTP响应状态码
     */
    int getStatusCode();
}
