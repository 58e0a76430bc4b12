/*
 * Runs a linked chain of Procedure steps in the order they were added, passing each step's output
 * to the next and reporting to an OnProcedureListener. addProcedure links each new step to the
 * previous tail and gives it a listener; start dispatches the first step, and each notifyNext
 * dispatches the step after it. Dispatch runs inline on the main thread and posts through
 * MyHandler from other threads, while errors are always posted. Passing the last step produces
 * onSuccess then onFinish; an error produces onError then onFinish.
 */
package com.baidu.crm.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProcedureManger {

    private Object mData;
    private List<Procedure> procedures;
    private Activity activity;
    private MyHandler handler;
    private OnProcedureListener procedureListener;
    private int currentIndex;

    public ProcedureManger() {
        procedures = new ArrayList<>();

        // Handler() binds to the Looper of the constructing thread, so the manager must be created
        // on a thread that has one.
        handler = new MyHandler(this);
    }

    public void start() {
        start(null);
    }

    public void start(Object data) {
        if (procedureListener != null) {
            procedureListener.onStart();
        }

        startProcedure(0, data);
    }

    private void startProcedure(int index, Object data) {
        // An empty chain finishes at once with onFinish only, and onSuccess is never called.
        if (procedures.size() == 0) {
            if (procedureListener != null) {
                procedureListener.onFinish(data);
            }
            return;
        }

        Procedure procedure = procedures.get(index);
        dispatchProcedure(procedure, data);
    }

    public ProcedureManger addProcedure(final Procedure procedure) {
        // Adding the same instance again is ignored, so existing links and indexes stay unchanged.
        if (!procedures.contains(procedure)) {
            if (procedures.size() > 0) {
                procedures.get(procedures.size() - 1).setNextProcedure(procedure);
            }

            // The index equals the position in the list, so the third step added gets 2.
            procedure.setIndex(procedures.size());

            procedures.add(procedure);
            OnNextProcedureListener onNextProcedureListener = new OnNextProcedureListener() {
                @Override
                public void onNext(Object data) {
                    // The next link is read when onNext fires, so a step added later is still
                    // reached; at the tail it is null, which runProcedure turns into onSuccess and
                    // onFinish.
                    Procedure nextP = procedure.getNextProcedure();
                    dispatchProcedure(nextP, data);
                }

                @Override
                public void onError(Object data) {
                    ProcedureAndData procedureAndData = new ProcedureAndData();
                    procedureAndData.object = data;

                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = procedureAndData;
                    // Errors are always queued, even on the main thread, so onError and onFinish
                    // arrive on a later pass of the loop.
                    handler.sendMessage(message);
                }
            };
            // A step receives the data set before it was added; later setData calls update it as
            // well.
            procedure.setData3(getData());

            procedure.setActivity(activity);
            procedure.setNextListener(onNextProcedureListener);
        }

        return this;
    }

    private void dispatchProcedure(Procedure procedure, Object data) {
        ProcedureAndData procedureAndData = new ProcedureAndData();
        procedureAndData.procedure = procedure;
        procedureAndData.object = data;

        Message message = Message.obtain();
        message.what = 0;
        message.obj = procedureAndData;
        // On the main thread the message is handled inline, so a step that calls notifyNext
        // synchronously runs the next step inside its own call stack.
        if (isMainThread()) {
            handler.handleMessage(message);
        } else {
            handler.sendMessage(message);
        }


    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void setProcedureListener(OnProcedureListener procedureListener) {
        this.procedureListener = procedureListener;
    }

    public OnProcedureListener getProcedureListener() {
        return procedureListener;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
        for (Procedure procedure : procedures) {
            procedure.setData3(data);
        }
    }

    static final class MyHandler extends Handler {
        /**
         * The weak reference lets pending messages be dropped once the manager is collected,
         * instead of keeping it alive.
         */
        WeakReference<ProcedureManger> sr;

        MyHandler(ProcedureManger handlerUtils) {
            sr = new WeakReference<>(handlerUtils);
        }

        @Override
        public void handleMessage(Message msg) {
            ProcedureManger outer = sr.get();
            if (outer == null) {
                return;
            }

            ProcedureAndData procedureAndData = (ProcedureAndData) msg.obj;
            if (procedureAndData == null) {
                return;
            }

            if (msg.what == 0) {
                runProcedure(procedureAndData, outer);

            } else if (msg.what == 1) {
                if (outer.getProcedureListener() != null) {
                    outer.getProcedureListener().onFinish(procedureAndData.object);
                }


            } else if (msg.what == 2) {
                if (outer.getProcedureListener() != null) {
                    outer.getProcedureListener().onError(procedureAndData.object);
                    outer.getProcedureListener().onFinish(procedureAndData.object);
                }
            }

        }

        private void runProcedure(ProcedureAndData procedureAndData, ProcedureManger outer) {
            Procedure procedure = procedureAndData.procedure;
            Object data = procedureAndData.object;
            // skip procedures that do not accept the data
            while (procedure != null && !procedure.accepts(data)) {
                procedure = procedure.getNextProcedure();
            }

            // With steps 0, 1 and 2 where step 1 rejects the data, step 2 runs and the current
            // index becomes 2; if every remaining step rejects, the chain succeeds.
            if (procedure != null) {
                outer.setCurrentIndex(procedure.getIndex());
                procedure.execute(data);
            } else {

                if (outer.getProcedureListener() != null) {
                    outer.getProcedureListener().onSuccess(data);

                }


                if (outer.getProcedureListener() != null) {
                    outer.getProcedureListener().onFinish(data);
                }

            }
        }

    }

    /**
     * Set by MyHandler to the index of the step about to run.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
