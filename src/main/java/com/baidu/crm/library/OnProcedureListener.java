/*
 * Optional lifecycle callbacks for a whole chain run; subclasses override only the ones they need.
 */
package com.baidu.crm.library;

public abstract class OnProcedureListener {
    public void onStart() {

    }
    public void onSuccess(Object data) {

    }

    public void onError(Object data) {

    }

    public void onFinish(Object data) {

    }
}
