/*
 * Base activity that builds each screen through a fixed sequence of hooks and keeps shared
 * bookkeeping. onCreate pushes the activity onto a static stack, inflates getLayoutId and binds
 * views. It then calls init, prepareHeaderView, prepareContentView, prepareFooterView and
 * initEvent in that order, so a later hook can use views found by an earlier one. onResume and
 * onPause register and unregister the connectivity receiver, time the visit per orientation and
 * log page views. onDestroy removes the stack entry, dismisses dialogs, unbinds views and cancels
 * requests tagged by getNetWorkTag.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.baidu.commonkit.httprequester.internal.RequestManager;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.listener.DialogClickListener;
import com.baidu.newbridge.login.utils.ProgressDialogUtils;
import com.baidu.newbridge.receiver.NetworkChangeReceiver;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.LoadingUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.baseview.PrepareView;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 基类，包含了众多通用功能
 */

public abstract class BaseFragActivity extends FragmentActivity implements NetworkChangeReceiver.OnNetworkChangedCallback,
        PrepareView {
    /**
     * Progress dialog held by this activity; showDialog replaces it and dismissDialog releases it.
     */
    private AlertDialog mProgressDialog;


    protected Context context;
    public boolean mHasShownKickOut = false;
    public Dialog  mKickOutDialog;
    private boolean                    tracePVEnable           = true;
    DialogClickListener      dialogClickListenrer;
    private Unbinder unbinder;
    /**
     * Set in onResume and reset on each orientation change, so each reported duration counts from
     * the later of those two events.
     */
    private long startTime;
    /**
     * Static stack shared by every subclass instance; the most recently created activity that has
     * not been destroyed sits on top.
     */
    private static Stack<Activity>     activities              = new Stack<>();

    public static void addActivity(Activity a) {
        activities.push(a);
        a.getWindow().getDecorView();
    }

    public static Activity getTopActivity() {
        if (activities == null || activities.empty()) {
            return null;
        }
        return activities.peek();
    }

    /**
     * Removes the activity wherever it sits in the stack, not only from the top, since activities
     * can be destroyed in any order.
     */
    public static void removeActivity(Activity a) {
        if (activities.contains(a)) {
            activities.remove(a);
        }
    }

    public static Stack<Activity> getActivityStack() {
        return activities;
    }

    /**
     * Finishes every tracked activity, then empties the stack so it holds no references to them.
     */
    public static void closeApplication() {
        if (!activities.empty()) {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                iterator.next().finish();

            }
            activities.clear();
        }
    }

    private NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver(this);

    public static Activity getActivityByClassName(String simpleName) {
        if (activities == null || activities.empty()) {
            return null;
        } else {
            // Searches from the top down, so if two instances of one class exist, the newer one is
            // returned. Only the simple class name is compared.
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).getClass().getSimpleName().equals(simpleName)) {
                    return activities.get(i);
                }
            }
        }
        return null;
    }

    private AuthFailureError error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        // A layout id of 0 skips inflation and setContentView.
        int layoutResId = getLayoutId();
        BridgeApplication.getInstance().initStyleAttributes(this);
        if (layoutResId != 0) {
            mainView = (ViewGroup) getLayoutInflater().inflate(layoutResId, null);
            setContentView(mainView);
        }
        unbinder = ButterKnife.bind(this, mainView);

        // Assigned before the hooks run, because onResume and onPause use context to register and
        // unregister the receiver.
        context = this;
        init();
        prepareHeaderView();
        prepareContentView();
        prepareFooterView();
        initEvent();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //从后台重新回到这个页面，调用onPageForeground
        RequestManager.getInstance().onPageForeground(getNetWorkTag());
    }

    @Override
    protected void onDestroy() {
        if (mKickOutDialog != null) {
            mKickOutDialog.dismiss();
        }
        dismissDialog();
        LoadingUtils.getInstance().dismissDialog();
        removeActivity(this);
        System.gc();
        unbinder.unbind();
        // Cancels requests started under this activity's tag when the screen is destroyed.
        RequestManager.getInstance().cancelAll(getNetWorkTag());
        super.onDestroy();
    }

    protected ViewGroup mainView;


    protected abstract void init();

    protected abstract void initEvent();


    @Override
    public void onNetworkChanged(int state) {

    }

    @Override
    protected void onResume() {
        StatUtil.onActivityResumed(this);
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on every resume and unregistered in onPause, so the receiver is active only
        // while the activity is in the foreground.
        context.registerReceiver(networkChangeReceiver, intentFilter);
        if(!(this instanceof LoginActivity) && !(this instanceof SplashActivity)){
        }

        LogUtil.d("userAction", "【Open " + this.getClass().getSimpleName() + "】");
        startTime = System.currentTimeMillis();
        tracePV();
    }

    @Override
    protected void onPause() {
        StatUtil.onActivityPaused(this);
        super.onPause();

        context.unregisterReceiver(networkChangeReceiver);
        // Time since onResume or the last orientation change is reported under the current
        // orientation; for example, 5000 ms spent in portrait goes to PORTRAIT_DURATION.
        long passTime = System.currentTimeMillis() - startTime;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            StatUtil.reportTimedEvent("LANDSCAPE_DURATION","pass",passTime);
        }else {
            StatUtil.reportTimedEvent("PORTRAIT_DURATION","pass",passTime);
        }
        LogUtil.d("userAction", "【Close " + this.getClass().getSimpleName() + "】");
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        long perPassTime = System.currentTimeMillis() - startTime;
        startTime = System.currentTimeMillis();
        // If the new orientation is landscape, the time that just ended was spent in portrait,
        // hence the swapped labels. The timer then restarts for the new orientation.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){
            StatUtil.reportTimedEvent("PORTRAIT_DURATION","pass",perPassTime);
        }else {
            StatUtil.reportTimedEvent("LANDSCAPE_DURATION","pass",perPassTime);
        }
    }

    public void showDialog(String msg) {
        showDialog(msg, true);
    }

    public void showDialog(String msg, boolean cancelFlag) {
        showDialog(msg, cancelFlag, true);
    }

    public void showDialog(String msg, boolean cancelFlag, boolean isCancellable) {
        // Any earlier dialog is dismissed first, so only one progress dialog is held at a time.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ProgressDialogUtils.createDialog(this, isCancellable, cancelFlag);
    }

    public void dismissDialog() {
        // Only a dialog that is showing is dismissed and released. An exception from dismiss is
        // printed, not thrown.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgressDialog = null;
        }
    }

    private void tracePV() {
        // Page views are skipped for FragmentShellActivity and when setTracePVEnable turned them
        // off. The event name carries the full class name, e.g.
        // native_auto_com.baidu.newbridge.activity.AccountActivity.
        if (!(this instanceof FragmentShellActivity) && tracePVEnable) {
            TrackUtil.trackEvent("native_auto_" + getClass().getName(), "pv");
        }
    }

    public void setTracePVEnable(boolean tracePVEnable) {
        this.tracePVEnable = tracePVEnable;
    }

    /**
     * The activity itself serves as the request tag: onRestart uses it to resume requests and
     * onDestroy uses it to cancel them. Subclasses may override it.
     */
    public Object getNetWorkTag() {
        return this;
    }
}
