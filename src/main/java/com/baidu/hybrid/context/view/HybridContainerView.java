/*
 * Base container view for hybrid pages: it binds to an Activity or a Fragment through weak
 * references and hands most requests to a ContainerEventHandler. Calls that arrive before attach
 * (listener changes, back, launching activities, async actions) are queued in tasksOnAttach.
 * attach stores the handler, sets the attached flag and replays the queue in order while holding
 * attatchLock, so each replayed call reaches the handler directly. The view also shows a bottom
 * text box limited to 200 characters. It watches the window content view's layout to remove that
 * box when the layout grows back, and turns the page's pull-to-refresh off and on again through
 * the same async action path.
 */
package com.baidu.hybrid.context.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.hybrid.R;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.LifeCycleListener;
import com.baidu.hybrid.context.OnActivityResultListener;
import com.baidu.hybrid.context.RuntimeJournalRecorder;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.provider.ui.ShowKeyboardAction;
import com.baidu.hybrid.utils.LifecycleChecker;
import com.baidu.hybrid.utils.NoProguard;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

/**
 * hybridContainer的展示层，对外提供各种能力：
 * 1、注册生命周期回调
 * 2、唤起系统/第三方页面
 * 3、页面跳转
 * 4、页面关闭
 * 5、回调数据接收（onActivityResult）
 * 6、代理Js交互
 * 7、Dialog功能
 */
public abstract class HybridContainerView extends FrameLayout implements View.OnLayoutChangeListener, HybridContainer {
    /**
     * Weak references keep this view from holding a closed page in memory; getAttachActivity
     * prefers this reference and falls back to the fragment's activity.
     */
    private WeakReference<Activity> activityWeakReference;
    private WeakReference<Fragment> fragmentWeakReference;
    private ContainerEventHandler mContainerEventHandler;
    /**
     * attatchLock guards attached and tasksOnAttach together, so a call cannot be queued after the
     * queue has been drained for the same attach.
     */
    private Object attatchLock = new Object();
    /**
     * Public methods read this flag outside the lock as a fast path and check it again inside the
     * lock before queueing.
     */
    private Boolean attached = false;
    private DialogView dialogView;
    /**
     * FIFO of deferred calls; each entry calls its public method again with the original arguments
     * once attach runs.
     */
    private Queue<Runnable> tasksOnAttach = new LinkedList<Runnable>();
    private RuntimeJournalRecorder mRuntimeJournalRecorder;
    private View inputBox;
    /**
     * Holds the pullDown value the page itself last requested; enablePullToRefresh only sends
     * toggles while this is true.
     */
    private boolean pullToRefreshEnabled;

    public HybridContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HybridContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridContainerView(Context context) {
        super(context);
    }

    /**
     * HybridViewContainer与Activity关联
     */
    public void attach(Activity activity, ContainerEventHandler containerEventHandler) {
        // Both arguments are required; a null throws IllegalArgumentException with no message and
        // changes no state.
        if (containerEventHandler == null || activity == null) {
            throw new IllegalArgumentException();
        }
        activityWeakReference = new WeakReference<Activity>(activity);
        mContainerEventHandler = containerEventHandler;
        // The handler is stored before attached becomes true, so replayed tasks find it. The tasks
        // run on the caller's thread while the lock is held, and each sees attached as true, so
        // none is queued again.
        synchronized (attatchLock) {
            attached = true;
            while (true) {
                Runnable task = tasksOnAttach.poll();
                if (task == null) break;
                task.run();
            }
        }
    }

    /**
     * HybirdViewContainer与Fragment绑定
     */
    public void attach(Fragment fragment, ContainerEventHandler containerEventHandler) {
        if(containerEventHandler == null || fragment == null) {
            throw new IllegalArgumentException();
        }
        fragmentWeakReference = new WeakReference<>(fragment);

        // The fragment may not have an activity yet; in that case getAttachActivity later asks the
        // fragment again.
        FragmentActivity activity = fragment.getActivity();
        if(activity != null) {
            activityWeakReference = new WeakReference<Activity>(activity);
        }
        mContainerEventHandler = containerEventHandler;
        synchronized (attatchLock) {
            attached = true;
            while (true) {
                Runnable task = tasksOnAttach.poll();
                if (task == null) break;
                task.run();
            }
        }
    }

    /**
     * HybridViewContainer与Activity解绑
     */
    public void detach() {
        // Only the flag is cleared: the references and the handler stay set, so later deferrable
        // calls queue again until the next attach, while onHybridActionCall, getTitleView and
        // getContentView keep using the stored handler.
        synchronized (attatchLock) {
            attached = false;
        }
    }

    /**
     * 判断HybridViewContainer是否绑定
     *
     * @return true--->绑定  false--->没绑定
     */
    public boolean isAttachHyrbridViewContext(){
        // Unsynchronized read of the flag, so it may lag a concurrent attach or detach.
        return attached;
    }

    /**
     * 设置OnActivityResultListener
     */
    public void replaceOnActivityResultListener(final OnActivityResultListener listener) {
        // Before attach, the call is wrapped in a task that repeats it with the same listener and
        // the method returns; the task delegates to the handler once attach drains the queue.
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {
                        @Override
                        public void run() {
                            replaceOnActivityResultListener(listener);
                        }
                    });
                }
            }
            return;
        }

        mContainerEventHandler.setOnActivityResultListener(listener);
    }

    /**
     * 注册HybridContainer的生命周期回调
     */
    public void registerLifeCycleListener(final LifeCycleListener listener) {
        // Deferred until attach in the same way; replayed registrations keep the order in which
        // they were made.
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {
                        @Override
                        public void run() {
                            registerLifeCycleListener(listener);
                        }
                    });
                }
            }
            return;
        }

        mContainerEventHandler.registerLifeCycleListener(listener);
    }

    /**
     * 删除HybridContainer的生命周期回调
     */
    public void removeLifeCycleListener(final LifeCycleListener listener) {
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {
                        @Override
                        public void run() {
                            removeLifeCycleListener(listener);
                        }
                    });
                }
            }
            return;
        }

        mContainerEventHandler.removeLifeCycleListener(listener);
    }

    /**
     * 页面的返回（未绑定时延后到绑定后执行）
     */
    public void back(final boolean status, final boolean close) {
        // The handler's boolean result is dropped here, and queued back requests return nothing to
        // the caller.
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {
                        @Override
                        public void run() {
                            back(status, close);
                        }
                    });
                }
            }
            return;
        }

        mContainerEventHandler.back(status, close);
    }

    /**
     * 获取当前关联的Activity
     */
    public Activity getActivityContext() {
        // When attached, returns the bound activity, which can be null once both references are
        // cleared; otherwise returns the view's own context only if it is an Activity.
        if (attached) {
            return getAttachActivity();
        }
        if (Activity.class.isInstance(getContext())) {
            return (Activity) getContext();
        }

        return null;
    }

    /**
     * An attached fragment that is still present is checked in preference to the activity. When
     * unattached with a non-Activity context there is nothing to check, so the result is true.
     */
    public boolean checkLifecycle() {
        if(attached) {
            if(getAttachFragment() != null) {
                return LifecycleChecker.checkLifecycle(getAttachFragment());
            }
            return LifecycleChecker.checkLifecycle(getAttachActivity());
        } else {
            if(Activity.class.isInstance(getContext())) {
                return LifecycleChecker.checkLifecycle((Activity) getContext());
            }
            return true;
        }
    }

    /**
     * 打开某个页面
     */
    public void startActivity(final Intent intent) {
        // Launch failures, including one thrown while a queued launch is replayed, are caught and
        // printed, so the caller sees no exception.
        try {
            if (!attached) {
                synchronized (attatchLock) {
                    if (!attached) {
                        tasksOnAttach.offer(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(intent);
                            }
                        });
                    }
                }
                return;
            }
            // The fragment launches when its lifecycle check passes; otherwise the activity is
            // tried, and if neither passes the intent is dropped with no callback.
            Fragment fragment = getAttachFragment();
            if(LifecycleChecker.checkLifecycle(fragment)) {
                fragment.startActivity(intent);
            } else {
                Activity activity = getAttachActivity();
                if(LifecycleChecker.checkLifecycle(activity)) {
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据requestCode来打开某个页面，并允许返回值
     */
    public void startActivityForResult(final Intent intent, final int requestCode) {
        // Unlike startActivity, exceptions from the launch are not caught here.
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {
                        @Override
                        public void run() {
                            startActivityForResult(intent, requestCode);
                        }
                    });
                }
            }
            return;
        }
        Fragment fragment = getAttachFragment();
        // Launching from the fragment routes the result to the fragment rather than the activity.
        if(LifecycleChecker.checkLifecycle(fragment)) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            Activity activity = getAttachActivity();
            if(LifecycleChecker.checkLifecycle(activity)) {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * JS能力调用Hybrid的能力，通过HybirdViewContainer代理完成
     */
    public NativeResponse onHybridActionCall(String methodName, JSONObject param) {
        // Synchronous calls cannot be queued because they must return a response, so they require
        // a handler and throw before the first attach.
        if (mContainerEventHandler == null) {
            throw new IllegalStateException("attach ContainerEventHandler first!");
        }
        return mContainerEventHandler.onHybridActionCall(methodName, param);
    }

    /**
     * JS能力异步调用Hybrid的能力
     */
    public void onHybridActionAsyncCall(final String methodName,
                                        final JSONObject param,
                                        final BaseAction.AsyncCallback asyncCallback) {
        // Deferred until attach like the other calls; the callback fires only after the replay.
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {
                        @Override
                        public void run() {
                            onHybridActionAsyncCall(methodName, param, asyncCallback);
                        }
                    });
                }
            }
            return;
        }

        // The page's own enablePullToRefresh request is recorded. Calls sent by
        // enablePullToRefresh carry __comp_input=true and are skipped, so a temporary toggle from
        // the input box never overwrites the page's setting. Example: the page sends
        // {"pullDown":true}, so the flag becomes true; the input box then sends
        // {"pullDown":false,"__comp_input":true} and the flag stays true. A missing pullDown reads
        // as false.
        if("enablePullToRefresh".equals(methodName)){
            if(param != null && !param.optBoolean("__comp_input", false)) {
                pullToRefreshEnabled = param.optBoolean("pullDown");
            }
        }

        mContainerEventHandler.onHybridActionAsyncCall(methodName, param, asyncCallback);
    }

    /**
     * 获取弹框的类
     */
    public DialogView getDialogView() {
        // Returns null while the page fails its lifecycle check. Otherwise a dialog is created
        // once from getActivityContext and then reused, unless customDialogView has replaced it.
        if(!checkLifecycle()) {
            return null;
        }
        if (dialogView == null) {
            dialogView = new DialogView(getActivityContext());
        }
        return dialogView;
    }

    /**
     * 获取自定义头部
     */
    public TitleViewInterface getTitleView() {
        // Throws until a handler has been supplied by attach.
        if (mContainerEventHandler == null) {
            throw new IllegalStateException("attach ContainerEventHandler first!");
        }
        return mContainerEventHandler.getTitleView();
    }

    /**
     * 是否显示返回键
     */
    public void showBackView(boolean visibility) {
        // Throws through getTitleView if no handler is set; a null title view makes this a no-op.
        TitleViewInterface titleViewInterface = getTitleView();
        if (titleViewInterface == null) {
            return;
        }
        titleViewInterface.showBackView(visibility);
    }

    /**
     * 获取内容展示View
     */
    public View getContentView() {
        if (mContainerEventHandler == null) {
            throw new IllegalStateException("attach ContainerEventHandler first!");
        }
        return mContainerEventHandler.getContentView();
    }

    /**
     * 获取关联的Activity
     */
    protected Activity getAttachActivity() {
        // The activity reference comes first, then the fragment's current activity; returns null
        // when both are gone.
        if (activityWeakReference != null) {
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                return activity;
            }
        }

        if(fragmentWeakReference != null) {
            Fragment fragment = fragmentWeakReference.get();
            if(fragment != null) {
                return fragment.getActivity();
            }
        }

        return null;
    }

    /**
     * 获取关联的Fragment
     */
    protected Fragment getAttachFragment() {
        if(fragmentWeakReference != null) {
            Fragment fragment = fragmentWeakReference.get();
            if(fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * 获取运行日志记录器
     */
    public RuntimeJournalRecorder getJournalRecorder() {
        // The handler's recorder is fetched and cached on first use. If no handler is set yet, or
        // it returns null, a new recorder is created and cached, and from then on the handler is
        // not asked again.
        if (mRuntimeJournalRecorder == null) {
            if (mContainerEventHandler != null) {
                mRuntimeJournalRecorder = mContainerEventHandler
                        .getJournalRecorder();
            }
        }
        if (mRuntimeJournalRecorder == null) {
            mRuntimeJournalRecorder = new RuntimeJournalRecorder();
        }
        return mRuntimeJournalRecorder;
    }

    /**
     * Replaces the cached dialog; getDialogView returns it as long as the lifecycle check passes.
     */
    public void customDialogView(DialogView dialogView) {
        this.dialogView = dialogView;
    }

    public ContainerEventHandler getContainerEventHandler() {
        return mContainerEventHandler;
    }
    /**
     * 显示底部输入框，最多输入200字
     */
    @Override
    public void showInputBox(int align,
                             String hint,
                             String content,
                             ShowKeyboardAction.InputListener inputListener) {
        // The activity is looked up once and held weakly for the delayed keyboard request below.
        final Activity activity = getActivityContext();
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);

        // Only one box exists at a time: a previous one is removed before a new one is inflated.
        if(inputBox != null) {
            removeView(inputBox);
        }
        int layoutId = R.layout.component_input;
        // A resource id that is not positive skips inflation, leaving inputBox as the previous,
        // already removed, view.
        if (layoutId > 0) {
            inputBox = LayoutInflater.from(getContext()).inflate(
                    layoutId, null, false);
            if (inputBox == null) {
                return;
            }

            // The box spans the full width at the bottom. align 0 inserts it at child index 0,
            // below the other children in drawing order; any other value appends it above them.
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            if(align == 0) {
                addView(inputBox, 0, layoutParams);
            } else {
                addView(inputBox, layoutParams);
            }
            if (activity != null) {
                Window window = activity.getWindow();
                View contentView = window.getDecorView().findViewById(android.R.id.content);
                // Adjust-resize makes the content view shrink while the keyboard is open and grow
                // back when it closes, which is the change onLayoutChange looks for.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                if(contentView != null) {
                    contentView.addOnLayoutChangeListener(HybridContainerView.this);
                }

            }
        }

        if(inputBox != null) {
            EditText inputView = inputBox.findViewById(R.id.comp_input);
            if(inputView != null) {
                TextView sendView = inputBox.findViewById(R.id.comp_send);
                TextView remainView = inputBox.findViewById(R.id.comp_remain);

                // Listeners keep only weak references, so they do not keep the views alive after
                // the box is removed.
                final WeakReference<EditText> textRef = new WeakReference<>(inputView);
                final WeakReference<TextView> sendRef = new WeakReference<>(sendView);
                final WeakReference<TextView> remainRef = new WeakReference<>(remainView);

                // Only align 1 disables pull-to-refresh and wires the send button; the button
                // hands the current text to onFinished. With other values, tapping send does
                // nothing here.
                if(align == 1) {
                    enablePullToRefresh(false);
                    if(sendView != null) {
                        sendView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText editText = textRef.get();
                                if(editText != null && inputListener != null) {
                                    inputListener.onFinished(editText.getText().toString());
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }

                // The watcher is added after setText, so the initial content does not call
                // onTextChanged, and it does not update the send or remaining views until the
                // first edit.
                inputView.setText(content);
                inputView.setHint(hint);
                inputView.requestFocus();
                inputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Text longer than 200 characters is cut back to 200, and the remaining
                        // count then shows 0. For example, pasting to 230 characters deletes
                        // positions 200 to 230. That deletion runs afterTextChanged again with the
                        // trimmed 200 characters, so the listener is called once from the inner
                        // call and once from this one.
                        String curString = s.toString();
                        int length = curString.length();
                        int maxLength = 200;
                        if(curString.length() > maxLength){
                            s.delete(maxLength, length);
                            curString = s.toString();
                            length = maxLength;
                        }

                        if(inputListener != null) {
                            inputListener.onTextChanged(curString);
                        }

                        TextView sendTv = sendRef.get();
                        if(sendTv != null) {
                            // Send is enabled only for non-empty text.
                            sendTv.setEnabled(length > 0);
                        }

                        TextView remainTv = remainRef.get();
                        if(remainTv != null) {
                            // Shows how many characters are left; for example, 150 typed
                            // characters show "50".
                            remainTv.setText(String.valueOf(maxLength - length));
                        }
                    }
                });

                // The Handler is bound to the calling thread's looper. After 300 ms the keyboard
                // is forced open, but only if the activity and the field are still reachable.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity act = activityRef.get();
                        EditText editText = textRef.get();
                        if(act != null && editText != null) {
                            InputMethodManager manager = (InputMethodManager) act
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                        }
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if(inputBox != null) {
            // The box is removed only when the content view's bottom grows by at least one fifth
            // of the screen height, with both values non-zero. For example, on a 2000 px screen
            // the threshold is 400; a bottom moving from 1200 to 2000 grows by 800, so the box is
            // removed and pull-to-refresh is restored. A shrink, or growth of 100, is ignored.
            if(oldBottom != 0 && bottom != 0 && oldBottom < bottom &&
                    Math.abs(bottom - oldBottom) >= DcpsEnv.screenHeight() / 5) {
                removeView(inputBox);
                enablePullToRefresh(true);
                inputBox = null;
            }
        }
    }

    @Override
    public Fragment getAttachedFragment() {
        // Returns the same value as getAttachFragment.
        return fragmentWeakReference != null ? fragmentWeakReference.get() : null;
    }

    /**
     * Everything the view hands on once attached; each method here is reached through the matching
     * public method above.
     */
    public interface ContainerEventHandler extends NoProguard {
        void setOnActivityResultListener(OnActivityResultListener onActivityResultListener);

        void registerLifeCycleListener(LifeCycleListener lifeCycleListener);

        void removeLifeCycleListener(LifeCycleListener lifeCycleListener);

        TitleViewInterface getTitleView();

        View getContentView();

        NativeResponse onHybridActionCall(String methodName, JSONObject param);

        void onHybridActionAsyncCall(String methodName,
                                     JSONObject param,
                                     BaseAction.AsyncCallback asyncCallback);

        /**
         * The boolean result is not used by HybridContainerView.back.
         */
        boolean back(boolean jump, boolean close);

        RuntimeJournalRecorder getJournalRecorder();
    }

    /**
     * Toggles are sent only when the page has enabled pull-to-refresh. The __comp_input marker
     * keeps onHybridActionAsyncCall from overwriting the page's setting, and the call has no
     * callback. Before attach the toggle is queued like any other async call, and JSON errors are
     * printed.
     */
    private void enablePullToRefresh(boolean pullable) {
        if(pullToRefreshEnabled) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pullDown", pullable);
                jsonObject.put("__comp_input", true);
                onHybridActionAsyncCall("enablePullToRefresh", jsonObject, null);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
