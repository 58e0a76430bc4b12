/*
 * Bundles one Timeline, one Progress and one Summary per journal. Each is created with the journal
 * and never replaced, so every getter call returns the same instance, and values written through
 * it stay visible to later readers.
 */
package com.baidu.tuan.core.dataservice.http.journal.impl;

import com.baidu.tuan.core.dataservice.http.journal.Journal;
import com.baidu.tuan.core.dataservice.http.journal.Progress;
import com.baidu.tuan.core.dataservice.http.journal.Summary;
import com.baidu.tuan.core.dataservice.http.journal.Timeline;

public class JournalImpl implements Journal {

    private Timeline timeline = new TimelineImpl();
    private Progress progress = new ProgressImpl();
    private Summary summary = new SummaryImpl();

    @Override public Timeline getTimeline() {
        return this.timeline;
    }

    @Override
    public Progress getProgress() {
        return this.progress;
    }

    @Override
    public Summary getSummary() {
        return this.summary;
    }
}
