/*
 * Implements ISwanPageContainer with fragment-style lifecycle methods and three pieces of state:
 * an arguments Bundle and two visibility flags. Each of these is changed only by its setter and
 * read back by its getter. The other queries answer null or false, and the lifecycle callbacks
 * leave all state unchanged.
 */
package com.baidu.swan.apps.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.baidu.swan.apps.embed.page.ISwanPageContainer;
import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanFragmentPage implements ISwanPageContainer {
    public SwanFragmentPage() {
    }

    public SwanFragmentPage(SwanAppBaseFragment swanAppBaseFragment) {
    }

    /**
     * Kept by reference: getArguments returns the very Bundle passed to setArguments, so later
     * edits to it show through; null until set.
     */
    private Bundle arguments;
    /**
     * Both flags start false and are independent; setting one never changes the other.
     */
    private boolean pageVisible;
    private boolean userVisibleHint;

    public Activity getActivity() {
        return null;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public PageContainerType getContainerType() {
        return null;
    }

    public Context getContext() {
        return null;
    }

    public Resources getResources() {
        return null;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    public View getView() {
        return null;
    }

    public boolean isAttached() {
        return false;
    }

    public boolean isDetached() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    /**
     * The base answer is false for every touch event.
     */
    public boolean isSlidable(MotionEvent motionEvent) {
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
     * Replaces any earlier Bundle; passing null clears it.
     */
    public void setArguments(Bundle bundle) {
        this.arguments = bundle;
    }

    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
    }

    public void setUserVisibleHint(boolean userVisibleHint) {
        this.userVisibleHint = userVisibleHint;
    }
}
