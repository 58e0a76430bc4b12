/*
 * Plain base class, not an Android Fragment, that mirrors fragment lifecycle callbacks as methods
 * to override. Only the two setters change any state. It also carries two public cache flags and a
 * page-visible flag that isPageVisible reports.
 */
package com.baidu.swan.apps.core.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.baidu.swan.apps.embed.page.ISwanPageContainer;
import com.baidu.swan.apps.view.Immersion.SwanAppImmersionHelper;
import com.baidu.swan.apps.view.SwanAppActionBar;

public class SwanAppBaseFragment {
    public boolean coveredByCacheableFrame;
    public boolean frameCacheable;

    public SwanAppBaseFragment() {
    }

    /**
     * false until setPageVisible(true) is called; only setPageVisible changes it, and
     * isPageVisible reads it.
     */
    private boolean pageVisible;
    private boolean userVisibleHint;

    /**
     * The base answer is false, so a touch is not consumed unless a subclass overrides this
     * method.
     */
    public boolean consumesTouch(MotionEvent motionEvent, boolean flag) {
        return false;
    }

    /**
     * Returns null here, as the page-container and action-bar getters also do.
     */
    public SwanAppImmersionHelper getImmersionHelper() {
        return null;
    }

    public ISwanPageContainer getPageContainer() {
        return null;
    }

    public SwanAppActionBar getSwanAppActionBar() {
        return null;
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    /**
     * The base answer is false.
     */
    public boolean isSwanAppFragment() {
        return false;
    }

    public void onAttach(Context context) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onCreate(Bundle bundle) {
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return null;
    }

    public void onDestroy() {
    }

    public void onDestroyView() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onViewCreated(View view, Bundle bundle) {
    }

    /**
     * Stores the value as given; repeated calls with the same value change nothing.
     */
    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisibleHint = isVisibleToUser;
    }
}
