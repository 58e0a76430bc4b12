/*
 * Callback a Procedure uses to tell its manager to advance or to fail.
 */
package com.baidu.crm.library;

interface OnNextProcedureListener {

    void onNext(Object data);

    void onError(Object data);
}
