/*
 * Hosts a single BaseFragment that a subclass supplies through initFragment, inside a full-screen
 * FrameLayout that the activity builds in code. The fragment is kept under a fixed tag so that a
 * recreated activity reuses the one the fragment manager restored, and back presses go to that
 * fragment first.
 */
package com.baidu.hybrid.context;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Method;

public abstract class BaseActivity extends FragmentActivity {

    protected BaseFragment fragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView below; requesting it after
        // content is added makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout content = new FrameLayout(this);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // This id is the container that the fragment transaction below replaces into.
        content.setId(android.R.id.primary);
        setContentView(content);
        setDrawDuringWindowsAnimating(content);
        if (!isFinishing()) {
            // After recreation the fragment manager has already restored the fragment under this
            // tag; reusing it avoids adding a second copy.
            if (savedInstanceState != null) {
                fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("CompWebFragment");
            }
            if (fragment == null) {
                fragment = initFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(android.R.id.primary, fragment, "CompWebFragment");
                // Allowing state loss lets the commit go ahead even if state has already been
                // saved, at the cost of possibly losing the commit on restore.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    protected abstract BaseFragment initFragment();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The activity handles back itself only when the fragment is null or returns false.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 通过反射调用父 view 的隐藏方法，仅在 API 18~23 上执行
    private void setDrawDuringWindowsAnimating(View child) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
            return;
        try {
            ViewParent decorView_ = child.getParent();
            Class<?> decorViewCLass = decorView_.getClass();
            // getDeclaredMethod searches only the parent's own class, not its superclasses. Any
            // failure, including a missing method, is only printed, and the call is skipped.
            Method declaredMethod = decorViewCLass.getDeclaredMethod("setDrawDuringWindowsAnimating", boolean.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(decorView_, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
