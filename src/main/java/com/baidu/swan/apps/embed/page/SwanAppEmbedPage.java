/*
 * Hosts a SwanAppBaseFragment outside the Android fragment manager, forwarding each container
 * lifecycle call to it while keeping its own attached, started, resumed, hidden and visibility
 * flags. onAttach must come first: start, resume, pause and stop are ignored before it and again
 * after onDetach. The started and resumed flags make those four calls idempotent, so the fragment
 * sees each transition once even if the host repeats it. Create, view, configuration, hidden and
 * destroy calls pass through unguarded.
 */
package com.baidu.swan.apps.embed.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;

/**
 * SwanAppPageFragment  for  embed
 */
public class SwanAppEmbedPage implements ISwanPageContainer {
    /**
     * Taken from PageIdGenerator at construction, so each page built in the process gets a
     * distinct id.
     */
    private int mPageId;

    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    private SwanAppBaseFragment mFragment;
    private Context mContext;
    private boolean mAttached = false;
    boolean mDetached = false;
    /**
     * Starts true and is reset to true on every attach, independently of mVisible.
     */
    boolean mUserVisibleHint = true;
    boolean mVisible = true;

    boolean mHidden = false;

    boolean mResumed = false;
    /**
     * Together with mResumed, records what the wrapped fragment was last told, so a repeated start
     * or resume is not forwarded twice.
     */
    boolean started = false;
    private SwanAppBaseFragment mTargetFragment;
    private int mTargetRequestCode;
    private View mView;
    private Bundle arguments;

    public SwanAppEmbedPage(SwanAppBaseFragment fragment) {
        mFragment = fragment;
        mPageId = PageIdGenerator.next();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d("SwanAppEmbedPage", "onCreate:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }

        mFragment.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d("SwanAppEmbedPage", "onCreateView:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }

        // Stores the created view so getView can return it later; destroy and detach do not clear
        // it.
        return mView = mFragment.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d("SwanAppEmbedPage", "onViewCreated:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }

        mFragment.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {

        if (DEBUG) {
            Log.d("SwanAppEmbedPage", "onAttach:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }

        // Reattaching resets the detached flag and the visible hint, so a page can go through
        // attach and detach more than once.
        mContext = context;
        mAttached = true;
        mDetached = false;
        mUserVisibleHint = true;
        mFragment.onAttach(context);
    }

    @Override
    public void onDetach() {
        if (DEBUG) {
            Log.d("SwanAppEmbedPage", "onDetach:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        // The fragment is detached while mContext is still set; only afterwards are the context
        // and target fields cleared, which makes getActivity return null.
        mFragment.onDetach();
        mContext = null;
        mAttached = false;
        mDetached = true;
        mTargetFragment = null;
        mTargetRequestCode = 0;
    }

    @Override
    public void onStart() {
        // Before attach or after detach the call is dropped without touching started, so a later
        // start still reaches the fragment.
        if (!mAttached) {
            return;
        }
        // For example, two onStart calls in a row forward only the first; an onStop in between
        // resets started and lets the next one through.
        if (!started) {
            if (DEBUG) {
                Log.d("SwanAppEmbedPage", "onStart:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
            }

            mFragment.onStart();
        }
        started = true;
    }

    @Override
    public void onResume() {
        if (!mAttached) {
            return;
        }
        if (!mResumed) {
            if (DEBUG) {
                Log.d("SwanAppEmbedPage", "onResume:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
            }

            mFragment.onResume();
        }
        mResumed = true;
    }

    @Override
    public void onPause() {
        if (!mAttached) {
            return;
        }
        // Only a resumed page is paused, so a pause with no prior resume does not reach the
        // fragment.
        if (mResumed) {
            if (DEBUG) {
                Log.d("SwanAppEmbedPage", "onPause:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
            }

            mFragment.onPause();
        }
        mResumed = false;
    }

    @Override
    public void onStop() {
        if (!mAttached) {
            return;
        }
        if (started) {
            if (DEBUG) {
                Log.d("SwanAppEmbedPage", "onStop:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
            }

            mFragment.onStop();
        }
        started = false;
    }

    @Override
    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    /**
     * Set whether the page is visible
     *
     * @param visible true, visible; false; invisible
     */
    @Override
    public void setPageVisible(boolean visible) {
        mVisible = visible;
    }

    /**
     * Judge whether the page is visible
     */
    @Override
    public boolean isPageVisible() {
        return mVisible;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (DEBUG) {
            Log.d("SwanAppEmbedPage", "onConfigurationChanged:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }

        mFragment.onConfigurationChanged(newConfig);
    }

    @Override
    public Activity getActivity() {
        // Returns null when the context is missing, before attach or after detach, or when it is
        // not an Activity, such as an application context.
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public PageContainerType getContainerType() {
        return PageContainerType.EMBED;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean isAttached() {
        return mAttached;
    }

    @Override
    public Resources getResources() {
        // Needs an attached page, because with mContext null this throws a NullPointerException.
        return mContext.getResources();
    }


    @Override
    public void setArguments(Bundle arguments) {
        this.arguments = arguments;

    }

    @Override
    public Bundle getArguments() {
        return arguments;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (DEBUG) {
            Log.d("SwanAppEmbedPage", "onRequestPermissionsResult:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        // The request code is passed through unchanged here; EmbedPagePermissionCallback masks it
        // to 16 bits before calling this method.
        mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The flag is set before the fragment is notified, so isHidden already reports the new
        // state inside the fragment's callback.
        mHidden = hidden;
        mFragment.onHiddenChanged(hidden);
    }

    @Override
    public boolean isHidden() {
        return mHidden;
    }

    @Override
    public boolean isDetached() {
        return mDetached;
    }

    @Override
    public void onDestroyView() {
        if (DEBUG) {
            Log.d("SwanAppEmbedPage", "onDestroyView:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        mFragment.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (DEBUG) {
            Log.d("SwanAppEmbedPage", "onDestroy:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        mFragment.onDestroy();
    }

    @Override
    public boolean isSlidable(MotionEvent event) {
        // Every touch event is reported as slidable, without inspecting the event.
        return true;
    }

}
