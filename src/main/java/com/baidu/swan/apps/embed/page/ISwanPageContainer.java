/*
 * Describes a page host that mirrors the Android fragment lifecycle, from onAttach through
 * creation, view setup, start and resume and their reverses to onDetach. It also exposes the
 * visibility, hidden and argument state. It extends the slide interceptor and permission callback
 * types, so every container also receives swipe checks and permission results. SwanAppPageFactory
 * picks the implementation by PageContainerType.
 */
package com.baidu.swan.apps.embed.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.widget.SlideInterceptor;
import com.baidu.swan.apps.permission.SwanAppPermission;

public interface ISwanPageContainer extends SlideInterceptor, SwanAppPermission.PermissionCallback {
    PageContainerType getContainerType();

    Activity getActivity();

    Context getContext();

    boolean isAttached();

    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();

    boolean getUserVisibleHint();

    void setUserVisibleHint(boolean isVisibleToUser);

    /**
     * In the embed implementation, page visibility is stored separately from the user-visible
     * hint.
     */
    void setPageVisible(boolean pageVisible);

    boolean isPageVisible();

    Resources getResources();

    void onConfigurationChanged(Configuration newConfig);

    void setArguments(Bundle arguments);

    Bundle getArguments();

    void onHiddenChanged(boolean hidden);

    boolean isHidden();

    boolean isDetached();

    View getView();

}
