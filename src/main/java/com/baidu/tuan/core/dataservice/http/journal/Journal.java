/*
 * Groups one request's timing, transfer progress and outcome summary behind one accessor.
 */
package com.baidu.tuan.core.dataservice.http.journal;

public interface Journal {

    Timeline getTimeline();

    Progress getProgress();

    Summary getSummary();
}
