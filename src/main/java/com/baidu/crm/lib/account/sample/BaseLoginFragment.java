/*
 * Base for the login fragments. It holds the ILoginListener that hosts supply, shows toasts only
 * while an activity is attached, and calls onNeedBind when the arguments carry INTENT_NEED_BIND.
 * It also forwards view creation, pause, resume, hidden and visibility changes to the analytics
 * FragmentTrackHelper.
 */
package com.baidu.crm.lib.account.sample;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public abstract class BaseLoginFragment extends Fragment implements IBaseFragment {

    /**
     * Null until setLoginListener is called. Subclasses call it without checking, so hosts must
     * set it before using the fragment.
     */
    protected ILoginListener loginListener;

    protected void showToast(String msg) {
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached, so the toast is skipped rather
        // than built without a context.
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 处理绑定事件
        Bundle bundle = getArguments();
        // A missing flag defaults to false, so onNeedBind runs only when the arguments explicitly
        // request binding.
        if (bundle != null && bundle.getBoolean("INTENT_NEED_BIND", false)) {
            onNeedBind();
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /** 需要绑定时回调 */
    public abstract void onNeedBind();

    public abstract void onCancel();

    protected void showErrorToast(String errorMsg, String msg) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The server message wins when present. For example, errorMsg "" with msg "登录失败，请重试" shows
        // the fallback, while a non-empty errorMsg shows the server text.
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void setLoginListener(ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
