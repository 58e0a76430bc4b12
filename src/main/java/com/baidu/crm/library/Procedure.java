/*
 * One step in a chain run by ProcedureManger. Subclasses do their work in execute and then report
 * through proceed, notifyNext or notifyError, which forward to the listener the manager installs.
 * Until that listener is set, those calls do nothing.
 */
package com.baidu.crm.library;

import android.app.Activity;

public abstract class Procedure {
    private Procedure nextProcedure;
    private OnNextProcedureListener nextListener;
    private Object mData;
    protected Activity activity;
    private int index;

    public abstract void execute(Object data);

    public void proceed() {
        notifyNext(null);
    }

    public void notifyNext(Object data) {
        if (nextListener != null) {
            nextListener.onNext(data);
        }
    }

    public void notifyError(Object data) {
        if (nextListener != null) {
            nextListener.onError(data);
        }
    }

    /**
     * Returning false makes the manager skip this step and offer the same data to the next one.
     */
    public boolean accepts(Object data) {
        return true;
    }

    public void setNextListener(OnNextProcedureListener nextListener) {
        this.nextListener = nextListener;
    }

    public Object getData() {
        return mData;
    }

    /**
     * Receives the manager's shared data when the step is added and again whenever the manager's
     * setData runs.
     */
    public void setData3(Object data) {
        this.mData = data;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Procedure getNextProcedure() {
        return nextProcedure;
    }

    public void setNextProcedure(Procedure nextProcedure) {
        this.nextProcedure = nextProcedure;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
