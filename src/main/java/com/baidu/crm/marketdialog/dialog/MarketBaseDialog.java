/*
 * Base class for one queued marketing popup, ordered by an integer weight. attach stores the
 * context and config and then calls onAttach, and show marks the popup as showing, stores the
 * outcome listener and calls onShow, so attach must come first. A subclass builds its Dialog and
 * hands it to showDialog or showDialogWithListener. That either shows it now or, when a show
 * listener reports it cannot show yet, keeps it until showPending is called. Results reach the
 * OnMarketDialogListener as onShown, onFailed, onDismissed, and onCloseRequested.
 */
package com.baidu.crm.marketdialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.crm.marketdialog.OnMarketDialogShowListener;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;

/**
 * Natural order is ascending weight, so a sorted collection puts the lowest weight first.
 */
public abstract class MarketBaseDialog implements Comparable {
    
    protected Context mContext;
    protected MarketDialogConfigModel configModel;
    private OnMarketDialogListener dialogListener;
    private OnMarketDialogShowListener showListener;
    private Dialog pendingDialog;
    private boolean showing;
    private int weight;
    private boolean blocking;
    /**
     * Shared by every instance; -1 makes MarketDialog fall back to its built-in checkbox
     * drawables.
     */
    public static int checkedImageRes = -1;
    public static int uncheckedImageRes = -1;
    protected Object data;

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a MarketBaseDialog throws ClassCastException.
        MarketBaseDialog model2 = (MarketBaseDialog) o;
        return compareWeight(model2);
    }

    public void attach(Context context, MarketDialogConfigModel configModel) {
        this.configModel = configModel;
        this.mContext = context;
        // onAttach runs after both fields are set, so subclasses may read mContext and configModel
        // in it.
        onAttach(context, configModel);
    }

    public void setData2(Object obj) {
        this.data = obj;
    }

    public void show(OnMarketDialogListener dialogListener) {
        // The flag is set before onShow so a synchronous failure inside onShow, which calls
        // onShowFailed, leaves it false again.
        showing = true;
        this.dialogListener = dialogListener;
        onShow(mContext, configModel);
    }

    public void setShowListener(OnMarketDialogShowListener showListener) {
        this.showListener = showListener;
    }

    protected void onDialogShown() {
        if (dialogListener != null) {
            dialogListener.onShown();
        }
    }

    /**
     * With no listener a close request is refused.
     */
    public boolean canDismiss() {
        if (dialogListener != null) {
            return dialogListener.onCloseRequested();
        }
        return false;
    }

    /**
     * Clears the flag and notifies onDismissed; markDismissed below only clears the flag, for
     * paths that must not notify.
     */
    public void dismiss() {
        showing = false;
        if (dialogListener != null) {
            dialogListener.onDismissed();
        }
    }

    public void markDismissed() {
        showing = false;
    }

    protected void onShowFailed() {
        showing = false;
        if (dialogListener != null) {
            dialogListener.onFailed();
        }
    }

    protected abstract void onAttach(Context context, MarketDialogConfigModel configModel);

    protected abstract void onShow(Context context, MarketDialogConfigModel configModel);

    public MarketDialogConfigModel getConfigModel() {
        return configModel;
    }

    public boolean canShow() {
        return true;
    }

    public boolean isPersistent() {
        return false;
    }

    public boolean isShowing() {
        return showing;
    }

    protected void showDialog(Dialog dialog) {
        showDialogWithListener(dialog, null);
    }

    protected void showDialogWithListener(final Dialog dialog, final DialogInterface.OnDismissListener dismissListener) {
        // A null dialog counts as a failed show rather than an exception.
        if (dialog == null) {
            onShowFailed();
            return;
        }
        // Installed before showing so that any dismissal, by button or by code, clears the showing
        // flag before the caller's own listener runs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                markDismissed();
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
        // 有显示监听且暂不可显示时，先挂起，等待 showPending 调用
        if (showListener != null && showListener.canShow()) {
            showNow(dialog);
        } else if (showListener != null) {
            // Only one dialog is held; a second call while one is pending replaces it.
            pendingDialog = dialog;
        } else {
            showNow(dialog);
        }
    }

    /**
     * An exception from Dialog.show is logged and turned into onFailed instead of reaching the
     * caller.
     */
    private void showNow(Dialog dialog) {
        try {
            dialog.show();
            onDialogShown();
        } catch (Exception e) {
            e.printStackTrace();
            onShowFailed();
        }
    }

    public boolean showPending() {
        if (pendingDialog != null) {
            Dialog dialog = pendingDialog;
            // The field is cleared before showing, so the same dialog cannot be shown twice by
            // another showPending call. The return value tells whether anything was pending.
            pendingDialog = null;
            showNow(dialog);
            return true;
        }
        return false;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int compareWeight(MarketBaseDialog other) {
        // Weights 3 and 5 give -2, so the weight-3 popup sorts first.
        return this.getWeight() - other.getWeight();
    }

    public boolean isBlocking() {
        // MarketNormalDialog sets this from the tip checkbox when the close button is tapped.
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }
}
