/*
 * Base class holding the host activity and a journal recorder shared by the runtimes. Subclasses
 * supply the fragment, its view, back handling, a lifecycle check, and the construction and
 * rebuilding of web runtimes.
 */
package com.baidu.hybrid.context;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;

/**
 * What a hybrid runtime needs from the fragment it runs in: the activity, the views, going back,
 * and building the runtime that shows a loaded component.
 */
public abstract class DcpsRuntimeContext {

    /**
     * Final, so a context stays bound to one activity for its whole life; another activity needs a
     * new context.
     */
    private final FragmentActivity activity;
    private RuntimeJournalRecorder journalRecorder;

    /**
     * A null recorder is replaced with a new one, so the runtimes always have one.
     */
    public DcpsRuntimeContext(FragmentActivity activity, RuntimeJournalRecorder journalRecorder) {
        this.activity = activity;
        this.journalRecorder = journalRecorder != null ? journalRecorder : new RuntimeJournalRecorder();
    }

    /**
     * Never null, because the constructor fills in a recorder when none is given.
     */
    public RuntimeJournalRecorder getJournalRecorder() {
        return journalRecorder;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * The runtime that shows the page of a loaded component (or a web page when component is
     * null).
     */
    public abstract BaseHybridRuntime initWebHybridRuntime(Component component, CompPage page);

    /**
     * Builds the runtime again, after the component it waited for has loaded.
     */
    public abstract void reloadRuntime();

    /**
     * Abstract, so each subclass decides which view and fragment the runtime draws into.
     */
    public abstract View getView();

    public abstract Fragment getFragment();

    public abstract void back();

    public abstract boolean checkLifecycle();
}
