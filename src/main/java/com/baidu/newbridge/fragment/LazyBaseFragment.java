/*
 * Fragment base that lets subclasses supply their view through setContentView from prepareView,
 * since onCreateView is final. onCreateView stores the inflater and container, calls prepareView
 * and returns the view set there, falling back to the default when none was set. onDestroyView
 * drops these references. It also caches the application context in onCreate and reports lifecycle
 * and visibility changes to the analytics tracker.
 */
package com.baidu.newbridge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import java.lang.reflect.Field;

public class LazyBaseFragment extends Fragment {

    protected LayoutInflater inflater;
    private Context context;
    private View contentView;
    private ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the hosting activity's application context, read once at creation.
        context = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        prepareView(savedInstanceState);
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        inflater = null;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * 资源文件Id
     *
     * @param layoutId
     */
    public void setContentView(int layoutId) {
        // Works only while inflater is set, that is from onCreateView until onDestroyView, and the
        // layout root must be a ViewGroup for the cast. The layout is inflated against the
        // container for its layout params but is not attached.
        setContentView((ViewGroup) inflater.inflate(layoutId, container, false));
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Returns null before a view is set or after onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    protected void prepareView(Bundle savedInstanceState) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // On detach, clears androidx Fragment's private mChildFragmentManager field by reflection;
        // if the field cannot be found or set, onDetach rethrows the error as a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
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
}
