/*
 * Delays a fragment's real setup until it is first visible to the user, judged by the user-visible
 * hint a pager sets. prepareView either runs onLazyInit at once (already visible, or lazy loading
 * turned off through arguments) or installs an empty FrameLayout as the view. A later visible hint
 * then runs onLazyInit and onLazyResume, and setContentView swaps the real layout into that frame.
 * The final lifecycle methods forward to the onLazy hooks only after init, and onDestroyView
 * resets init so a recreated view initialises again.
 */
package com.baidu.newbridge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 延迟加载的Fragment
 */
public class LazyFragment extends LazyBaseFragment {
    private boolean isInit = false;
    /**
     * Tracks whether onLazyStart was the last of start or stop sent, so the two hooks stay paired
     * across hint and lifecycle changes.
     */
    private boolean started = false;
    private boolean lazyLoad = true;// 是否延迟加载
    private FrameLayout contentFrame;
    private Bundle savedState;// 保存的状态

    @Override
    @Deprecated
    protected final void prepareView(Bundle savedInstanceState) {
        super.prepareView(savedInstanceState);
        this.savedState = savedInstanceState;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key keeps the default true.
            lazyLoad = bundle.getBoolean("intent_boolean_lazyLoad", lazyLoad);// 不指定时默认为延迟加载
        }

        if (lazyLoad) {
            // If the fragment is already visible at view creation, the subclass builds its view
            // now; no frame exists yet, so its setContentView goes straight to the base class.
            if (getUserVisibleHint() && !isInit) {
                isInit = true;
                onLazyInit(savedInstanceState);
            } else {
                LayoutInflater inflater = this.inflater != null ? this.inflater : LayoutInflater
                        .from(getApplicationContext());
                contentFrame = new FrameLayout(inflater.getContext());
                View view = createLazyView(inflater, contentFrame);
                if (view != null) {
                    contentFrame.addView(view);
                }
                contentFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                super.setContentView(contentFrame);
            }
        } else {
            isInit = true;
            onLazyInit(savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A view must exist, so hints that arrive before onCreateView do nothing here and are
        // picked up by prepareView instead.
        if (isVisibleToUser && !isInit && getContentView() != null) {
            isInit = true;
            onLazyInit(savedState);
            onLazyResume();
        }
        // Once initialised, every hint change sends start or stop, and right after a lazy init
        // this also sends onLazyStart.
        if (isInit && getContentView() != null) {
            if (isVisibleToUser) {
                started = true;
                onLazyStart();
            } else {
                started = false;
                onLazyStop();
            }
        }
    }

    @Override
    @Deprecated
    public final void onStart() {
        super.onStart();
        if (isInit && !started && getUserVisibleHint()) {
            started = true;
            onLazyStart();
        }
    }

    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        if (isInit && started && getUserVisibleHint()) {
            started = false;
            onLazyStop();
        }
    }

    @Override
    public void setContentView(int layoutId) {
        // Swaps into the placeholder frame only when the lazy view already has a parent; otherwise
        // the given layout becomes the fragment's view directly.
        if (lazyLoad && getContentView() != null && getContentView().getParent() != null) {
            contentFrame.removeAllViews();
            View view = inflater.inflate(layoutId, contentFrame, false);
            contentFrame.addView(view);
        } else {
            super.setContentView(layoutId);
        }
    }

    @Override
    public void setContentView(View view) {
        if (lazyLoad && getContentView() != null && getContentView().getParent() != null) {
            contentFrame.removeAllViews();
            contentFrame.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    /**
     * 在第一次显示时初始化
     *
     * @param savedInstanceState
     */
    protected void onLazyInit(Bundle savedInstanceState) {
    }

    @Override
    @Deprecated
    public final void onResume() {
        super.onResume();
        if (isInit) {
            onLazyResume();
        }
    }

    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();
        if (isInit) {
            onLazyPause();
        }
    }

    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onLazyDestroyView();
        }
        // Reset so that a new view after onDestroyView runs onLazyInit again.
        isInit = false;
    }

    /**
     * 在第一次显示时创建View
     *
     * @param inflater
     * @param container
     * @return
     */
    protected View createLazyView(LayoutInflater inflater, ViewGroup container) {
        // Returning null leaves the placeholder frame empty until init.
        return null;
    }

    protected void onLazyDestroyView() {
    }

    protected void onLazyStart() {
    }

    protected void onLazyStop() {
    }

    protected void onLazyResume() {
    }

    protected void onLazyPause() {
    }

}
