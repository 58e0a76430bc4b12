/*
 * Gathers the shared types for customer screens that deal with private (masked) numbers and calls.
 * It holds an empty presenter and a listener that receives each private-number event: tips,
 * warnings, errors, bind, unbind and rebind, call results, submit steps and the final return. It
 * also holds a view that shows call and bind results, number info and confirm dialogs. Small
 * one-method callback types carry the user's choice back out of the dialogs.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.scrumdomain.client.customer.model.SubmitModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface CustomerBaseContract {

    /**
     * A marker annotation with no members, kept only in source and allowed only on parameters. It
     * tags a customer-type argument without limiting its values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface CustomerType {
    }

    interface Presenter extends BasePresenter {

    }

    /**
     * Each message kind (tip, warning, error, info) arrives through its own method. Bind, unbind
     * and rebind each receive the phone number together with the private number.
     */
    interface OnPrivateNumReturnListener {
        void onPrivateNumTip(String msg);

        void onPrivateNumWarn(String msg);

        void onPrivateNumError(String msg);

        void onPrivateNumInfo(String msg);

        void onPrivateNumBind(String phoneNumber, String privateNum);

        void onPrivateNumUnbind(String phoneNumber, String privateNum);

        void onPrivateNumRebind(String phoneNumber, String privateNum);

        /**
         * Reports a call's outcome with the dialled number, a status code, a record id and a sub
         * id. These are the same four values that View.showCallResult takes.
         */
        void onPrivateNumCall(String phoneNumber, int callStatus, long id, String subId);

        void onPrivateNumSubmit(SubmitModel submitModel);

        void onPrivateNumSubmitDone(SubmitModel submitModel);

        void onPrivateNumLoadStart();

        /**
         * The catch-all result carries the private number, type, status, error code, id and error
         * message together, so a single callback covers both success and failure.
         */
        void onPrivateNumReturn(String privateNum, int type, int status,
                                int errorCode, long id, String errorMessage);
    }

    /**
     * Unlike most views in this package, it does not extend BaseView, so it has no presenter
     * binding of its own.
     */
    interface View {

        void dismissDialog();

        void showMessage(String msg);

        void showCallResult(String phoneNumber, int callStatus, long id, String subId);

        void showBindResult(String subId, long id, int action);

        void showSubmit(SubmitModel submitModel);

        void showSubmitDone(SubmitModel submitModel);

        void showNumberInfo(String privateNum, String callPrivate, int bindCallPrivate, int type, int status, long id);

        /**
         * Shows a dialog with a checkbox. The checked state is sent back through the given
         * callback.
         */
        void showCheckedDialog(String title, String msg, String checkedStr, CheckedDialogCallBack callBack);

        void showLoading();

        void showEmptyView();

        void hideEmptyView();

        /**
         * The private and real confirm dialogs each take their own callback type. The two
         * callbacks cannot be swapped even though both have a single call() method.
         */
        void showPrivateConfirm(String privateNum, String tipMsg, CallPrivateBack callBack);

        void showRealConfirm(String phoneNum, String tipMsg, CallRealBack callBack);

        void showTipDialog(String btnName, String msg, String tel, TipOneBtnHandleListener listener);

        void showPrivateCallDialog(String tel, CallPrivateBack callBack);

        void showRealCallDialog(String tel, String tip, CallRealBack callBack);
    }

    /**
     * Only the cancel action is reported back to the caller.
     */
    interface TipOneBtnHandleListener {

        void onCancel();
    }

    interface CheckedDialogCallBack {
        /**
         * The parameter is a boxed Boolean, so null can be passed as well as true or false.
         */
        void onChecked(Boolean isChecked);
    }

    /**
     * Runs once the user agrees to call through the private number.
     */
    interface CallPrivateBack {

        void call();

    }

    /**
     * Runs once the user agrees to call the real number directly.
     */
    interface CallRealBack {

        void call();

    }

    interface RealNumOpertionListener {

        void onYesClick();
    }
}
