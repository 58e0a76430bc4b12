/*
 * A FrameLayout that hosts one embedded app and routes a launch to it by this view's embed id. A
 * launch starts either from loadApp with a ready Bundle or from the launch event that
 * registerEventSubscriber accepts. Both attach the view to the SwanEmbedFrameManager singleton and
 * take its SwanEmbedContainer. The host forwards activity callbacks here: the container gets them
 * directly, and the page manager gets them as PageState changes keyed by the embed id. Pages are
 * fragments whose page containers addPage, removePage, showPage and hidePage drive by hand inside
 * contentLayout. Detaching from the window calls finish(). Reattaching reloads the last app URL.
 */
package com.baidu.swan.apps.embed.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.embed.SwanEmbedContainer;
import com.baidu.swan.apps.embed.SwanEmbedFrameManager;
import com.baidu.swan.apps.embed.interfaces.ISwanEmbed;
import com.baidu.swan.apps.embed.page.ISwanPageContainer;
import com.baidu.swan.apps.embed.page.PageState;
import com.baidu.swan.apps.embed.page.SwanPageTransactExecutor;
import com.baidu.swan.apps.embed.page.SwanPageTransaction;
import com.baidu.swan.apps.framework.SwanFrameConfig;
import com.baidu.swan.apps.runtime.EventSubscriber;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanEvent;
import com.baidu.swan.apps.scheme.intercept.SwanAppLaunchInterceptor;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apps.util.typedbox.TypedMapping;

/**
 * 小程序容器view
 */
public class SwanAppEmbedView extends FrameLayout implements ISwanEmbed {
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    /**
     * Event name the subscriber listens for. Only events whose EMBED_ID value equals this view's
     * id launch an app here.
     */
    private static final String EVENT_LAUNCH_EMBED = "event_launch_embed";
    private static final String EMBED_ID = "embed_id";

    private static final String SCHEME_SUBTYPE_INSIDE = "inside";

    /**
     * Assigned once in the constructor and never changed. It keys launch routing, page states and
     * configuration changes to this view.
     */
    private String embedId;
    /**
     * Remembered so that onAttachedToWindow can reload the same app after a detach has destroyed
     * it.
     */
    private String appUrl;

    private SwanFrameConfig frameConfig;
    private FrameLayout contentLayout;
    /**
     * Taken from the frame manager on each launch and nulled by onDestroy. Every forwarding method
     * checks for null, so callbacks before a launch or after destruction are no-ops.
     */
    private SwanEmbedContainer embedContainer;
    /**
     * Non-null only while registered. The constructor and onAttachedToWindow both register, and
     * this field keeps the second call from adding a duplicate.
     */
    private EventSubscriber eventSubscriber;
    private SwanLifecycleCallback lifecycleCallback;
    /**
     * The Bundle of the current launch. getLaunchAppId reads the app id from it for the exit
     * callback.
     */
    private Bundle launchBundle;

    private SwanPageTransactExecutor pageTransactExecutor = new SwanPageTransactExecutor();

    private Activity mActivity;
    /**
     * Makes onDestroy run once per launch and makes addPage refuse pages. Each launch path resets
     * it to false.
     */
    private boolean mIsDestroyed;
    /**
     * Set on detach so that the next attach knows the app was finished and must be reloaded.
     */
    private boolean mDetached;

    public SwanAppEmbedView(Context context) {
        this(context, null);
    }

    public SwanAppEmbedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwanAppEmbedView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Falls back to match-parent layout params only when none are set yet, then assigns the id
        // before the subscriber that compares against it.
        ensureLayoutParams();
        initEmbedId();
        registerEventSubscriber();
        createContentView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onAttachedToWindow:" + getEmbedId());
        }
        // Re-registers the subscriber that the last detach removed. On the first attach this is a
        // no-op because the constructor already registered.
        registerEventSubscriber();
        if (mDetached) {
            // finish() tore the app down on detach, so the last URL is replayed with the last
            // activity. If loadAppUrl never stored a non-empty URL and activity, loadAppUrl
            // returns at once.
            loadAppUrl(appUrl, mActivity);
        }
        mDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onDetachedFromWindow:" + getEmbedId());
        }
        unregisterEventSubscriber();
        // Runs pause, stop and destroy in order, so detaching fully releases the container and its
        // pages.
        finish();
        mDetached = true;
    }

    /**
     * Does not set up a container itself. It wraps the URL in a scheme entity with sub-type
     * "inside" and hands it to the launch interceptor with this view's embed id. The app is loaded
     * later by the subscriber when a launch event carrying that id arrives.
     */
    public void loadAppUrl(String appUrl, Activity activity) {
        // A null activity or an empty URL is ignored without changing mActivity or appUrl.
        if (activity == null || TextUtils.isEmpty(appUrl)) {
            return;
        }
        SwanAppLog.info("SwanAppEmbedView", "loadApp:" + appUrl);
        mActivity = activity;
        this.appUrl = appUrl;
        UnitedSchemeEntity unitedSchemeEntity = new UnitedSchemeEntity(Uri.parse(appUrl), SCHEME_SUBTYPE_INSIDE);
        unitedSchemeEntity.setSchemeFlag(false);
        SwanAppLaunchInterceptor.interceptLaunch(unitedSchemeEntity, null, getEmbedId());
    }

    /**
     * Direct launch with a prepared Bundle, skipping the interceptor. Unlike the subscriber path,
     * it does not call onStart/onResume, so the host must drive those.
     */
    public void loadApp(Bundle launchBundle, Activity activity) {
        if (activity == null || launchBundle == null) {
            return;
        }
        SwanAppLog.info("SwanAppEmbedView", "loadApp:" + launchBundle);

        // Clears the destroyed flag so addPage accepts pages again and a later onDestroy runs in
        // full.
        mIsDestroyed = false;

        mActivity = activity;
        this.launchBundle = launchBundle;
        SwanEmbedFrameManager.getInstance().attachEmbedView(SwanAppEmbedView.this);
        embedContainer = SwanEmbedFrameManager.getInstance().getEmbedContainer();

        // frameConfig is whatever setFrameConfig stored before this call, and is null if it was
        // never set.
        embedContainer.setFrameConfig(frameConfig);
        embedContainer.loadApp(launchBundle, mActivity);
    }

    public void onStart() {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onStart:" + getEmbedId());
        }
        if (embedContainer != null) {
            embedContainer.onStart();
        }
        // The container starts before pages get START. In onStop pages get STOP before the
        // container stops, so pages come up last and go down first.
        dispatchPageState(PageState.START);

    }

    public void onStop() {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onStop:" + getEmbedId());
        }
        dispatchPageState(PageState.STOP);
        if (embedContainer != null) {
            embedContainer.onStop();
        }
    }

    public void onResume() {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onResume:" + getEmbedId());
        }
        if (embedContainer != null) {
            embedContainer.onResume();
        }
        // Pages get RESUME only when this view and all its ancestors are visible, so a hidden view
        // resumes the container but leaves its pages paused.
        if (isShown()) {
            dispatchPageState(PageState.RESUME);
        }
    }

    public void onPause() {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onPause:" + getEmbedId());
        }
        dispatchPageState(PageState.PAUSE);
        if (embedContainer != null) {
            embedContainer.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (embedContainer != null) {
            // Returns the container's answer. Without a loaded app it returns false, so the caller
            // handles the key.
            return embedContainer.onKeyDown(keyCode, event);
        }
        return false;
    }

    public boolean onBackPressed() {
        if (embedContainer != null) {
            return embedContainer.onBackPressed();
        }
        return false;
    }

    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onActivityResult:" + getEmbedId() + ",requestCode:" + requestCode);
        }
        if (embedContainer != null) {
            // Returns whether the container consumed the result, or false when no app is loaded.
            return embedContainer.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onConfigurationChanged:" + getEmbedId());
        }
        if (embedContainer != null && embedContainer.getPageManager() != null) {
            // Configuration changes go only to the page manager, addressed by this view's embed
            // id, and only while a container with a page manager exists.
            embedContainer.getPageManager().dispatchConfigurationChanged(getEmbedId(), configuration);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onRequestPermissionsResult:" + getEmbedId() + ";requestCode:"
                    + requestCode);
        }
        if (embedContainer != null) {
            embedContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onTrimMemory(int level) {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onTrimMemory:" + getEmbedId());
        }
        if (embedContainer != null) {
            embedContainer.onTrimMemory(level);
        }
    }

    @Override
    public ActivityResultDispatcher getResultDispatcher() {
        if (embedContainer != null) {
            return embedContainer.getResultDispatcher();
        }
        // Null when no app is loaded.
        return null;
    }

    public void onDestroy() {
        // Repeated calls after the first are ignored until a new launch clears the flag.
        if (mIsDestroyed) {
            return;
        }
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onDestroy removeAllViews:" + getEmbedId());
        }
        mIsDestroyed = true;
        // Must run while embedContainer is still set, because the override below clears pages
        // through the container's page manager before dropping the child views.
        removeAllViews();
        SwanEmbedFrameManager.getInstance().detachEmbedView(SwanAppEmbedView.this);
        // The view is detached from the shared manager before the container is released, and only
        // then is the local reference nulled.
        SwanEmbedFrameManager.getInstance().releaseEmbedContainer();
        embedContainer = null;

        // removeAllViews also removed contentLayout. A fresh empty one is added so pages of a
        // later launch have somewhere to go.
        createContentView();

        if (lifecycleCallback != null) {
            // The exit event carries the app id from launchBundle, or "" when no Bundle was ever
            // set.
            lifecycleCallback.handleAppExit(new SwanAppLifecycleEvent(getLaunchAppId(), "onAppExit"));
        }
    }

    public void finish() {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "finish:" + getEmbedId());
        }
        // Pause then stop then destroy, mirroring an activity ending. After the first finish the
        // container is null, so repeated calls dispatch nothing and onDestroy returns early.
        onPause();
        onStop();
        onDestroy();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onSaveInstanceState:" + getEmbedId());
        }

        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onRestoreInstanceState:" + getEmbedId());
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "onVisibilityChanged:" + getEmbedId() + ",changedView:" + changedView +
                    ",visibility:" + visibility);
        }
        // Fires also when an ancestor's visibility changes. Hiding sends PAUSE then STOP, and
        // showing sends START then RESUME, in the same order as the activity callbacks.
        if (visibility != VISIBLE) {
            dispatchPageState(PageState.PAUSE);
            dispatchPageState(PageState.STOP);
        } else {
            dispatchPageState(PageState.START);
            dispatchPageState(PageState.RESUME);
        }
    }
    
    public String getEmbedId() {
        return embedId;
    }

    public SwanPageTransaction newPageTransaction() {
        // Each transaction is bound to this view, and all of them share the single executor below.
        return new SwanPageTransaction(this);
    }

    public SwanPageTransactExecutor getPageTransactExecutor() {
        return pageTransactExecutor;
    }

    /**
     * Drives a page container through attach, create, createView and viewCreated. It then starts
     * and resumes the page only when the view is shown and the container is in the foreground.
     * Calls while destroyed, without an activity, or without a live container are ignored.
     */
    public void addPage(SwanAppBaseFragment fragment, int enter) {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "addPage:" + getEmbedId() + ",mIsDestroyed:" + mIsDestroyed);
        }
        if (mIsDestroyed) {
            return;
        }
        if (mActivity == null || fragment == null) {
            return;
        }
        if (embedContainer == null || embedContainer.isDestroyed()) {
            return;
        }

        ISwanPageContainer pageContainer = fragment.getPageContainer();
        // An already attached page is skipped, so adding the same fragment twice attaches it once.
        if (pageContainer.isAttached()) {
            return;
        }

        pageContainer.onAttach(mActivity);

        pageContainer.onCreate(null);
        View view = pageContainer.onCreateView(LayoutInflater.from(getContext()), SwanAppEmbedView.this, null);

        if (view != null) {
            // An enter id of 0 gives no animation, and the view is added at once.
            Animation enterAnimation = createAnimation(enter);
            if (enterAnimation != null) {
                view.startAnimation(enterAnimation);
            }
            contentLayout.addView(view);
        }
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "mContentView addPage:" + getEmbedId());
        }

        // Called even when onCreateView returned null; that page then gets no child view and is
        // never started here.
        pageContainer.onViewCreated(view, null);
        if (view != null && isShown()) {
            // If the view is hidden or the container is in the background, the page is left
            // created but not started or resumed.
            if (!embedContainer.isInBackground()) {
                pageContainer.onStart();
                pageContainer.onResume();
            }
        }
    }

    /**
     * Reverses addPage for attached pages only: pause, stop and destroyView, then the view is
     * removed from contentLayout, then destroy and detach.
     */
    public void removePage(SwanAppBaseFragment fragment, int exit) {
        if (DEBUG) {
            Log.d("SwanAppEmbedView", "removePage:" + getEmbedId());
        }
        if (fragment == null) {
            return;
        }
        ISwanPageContainer pageContainer = fragment.getPageContainer();
        if (!pageContainer.isAttached()) {
            return;
        }

        pageContainer.onPause();
        pageContainer.onStop();
        pageContainer.onDestroyView();
        View view = pageContainer.getView();
        if (view != null) {
            Animation exitAnimation = createAnimation(exit);
            if (exitAnimation != null) {
                view.startAnimation(exitAnimation);
            }
            contentLayout.removeView(view);
        }

        if (DEBUG) {
            Log.d("SwanAppEmbedView", "mContentView removePage:" + getEmbedId());
        }
        pageContainer.onDestroy();
        pageContainer.onDetach();
    }

    public void showPage(SwanAppBaseFragment fragment, int enter) {
        if (fragment == null) {
            return;
        }
        ISwanPageContainer pageContainer = fragment.getPageContainer();
        // Only a hidden page is shown. A visible page is left alone, so showing twice runs the
        // animation and onHiddenChanged once.
        if (!pageContainer.isHidden()) {
            return;
        }
        View view = pageContainer.getView();
        if (view != null) {
            Animation enterAnimation = createAnimation(enter);

            if (enterAnimation != null) {
                view.startAnimation(enterAnimation);
            }
            // The page becomes VISIBLE after its enter animation is started, then the container is
            // told it is no longer hidden.
            view.setVisibility(VISIBLE);
        }
        pageContainer.onHiddenChanged(false);
    }

    public void hidePage(SwanAppBaseFragment fragment, int exit) {
        if (fragment == null) {
            return;
        }
        ISwanPageContainer pageContainer = fragment.getPageContainer();
        // Mirror of showPage: only a visible page is hidden, and its view is set to GONE so it
        // takes no space in contentLayout.
        if (pageContainer.isHidden()) {
            return;
        }
        View view = pageContainer.getView();
        if (view != null) {
            Animation exitAnimation = createAnimation(exit);
            if (exitAnimation != null) {
                view.startAnimation(exitAnimation);
            }
            view.setVisibility(GONE);
        }
        pageContainer.onHiddenChanged(true);
    }

    @Override
    public void removeAllViews() {
        // Clear all pages of the container without animation before removing the views
        if (embedContainer != null && embedContainer.getPageManager() != null) {
            embedContainer.getPageManager()
                    .beginTransaction()
                    .setCustomAnimations(0, 0)
                    .removeAllPages()
                    .commit();
        }
        // The parent call removes every child, contentLayout included. Callers that keep using the
        // view must add a new one, as onDestroy does with createContentView.
        super.removeAllViews();
    }

    public void setFrameConfig(SwanFrameConfig frameConfig) {
        // Passed to the container only on the next loadApp or launch event, so it must be set
        // before loading.
        this.frameConfig = frameConfig;
    }

    public void setEmbedCallback(SwanLifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    public SwanLifecycleCallback getEmbedCallback() {
        return lifecycleCallback;
    }

    public String getLaunchAppId() {
        // "" when nothing was launched. Otherwise the "mAppId" entry, which is null if the Bundle
        // lacks that key.
        if (launchBundle == null) {
            return "";
        }
        return launchBundle.getString("mAppId");
    }

    private void initEmbedId() {
        embedId = EmbedIdGenerator.next();
    }

    private void createContentView() {
        contentLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The match-parent child into which addPage puts page views. It is rebuilt after each
        // destroy.
        addView(contentLayout, contentLayoutParams);
    }

    private void registerEventSubscriber() {
        if (eventSubscriber != null) {
            return;
        }
        eventSubscriber = new EventSubscriber();
        // Only launch events addressed to this view's embed id while the activity is alive
        eventSubscriber.addFilter(new TypedMapping() {
            @Override
            public Object map(Object o) {
                return checkEmbed((SwanEvent.Impl) o);
            }

            public Boolean checkEmbed(SwanEvent.Impl eventObj) {
                // Accepts an event only when its embed_id equals this view's id and the activity
                // is set, not finishing and not destroyed. mActivity is set only by loadAppUrl or
                // loadApp, so events before either are dropped.
                return TextUtils.equals(eventObj.getString(EMBED_ID),
                        getEmbedId()) && mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
            }
        }).addSubscriber(new TypedCallback() {
            @Override
            public void onCallback(Object o) {
                launchApp((SwanEvent.Impl) o);
            }

            // Same steps as loadApp, using the event's Bundle. It also starts and resumes at once
            // when the container is in the foreground, since no host callback will come for this
            // launch.
            public void launchApp(SwanEvent.Impl eventObj) {
                mIsDestroyed = false;

                Bundle bundle = eventObj.toBundle();
                SwanAppLog.info("SwanAppEmbedView", "launchApp:" + bundle);
                launchBundle = bundle;
                SwanEmbedFrameManager.getInstance().attachEmbedView(SwanAppEmbedView.this);
                embedContainer = SwanEmbedFrameManager.getInstance().getEmbedContainer();

                embedContainer.setFrameConfig(frameConfig);
                embedContainer.loadApp(bundle, mActivity);
                if (!embedContainer.isInBackground()) {
                    onStart();
                    onResume();
                }
            }
        }, EVENT_LAUNCH_EMBED);
        Swan.getInstance().register(eventSubscriber);
    }

    private void unregisterEventSubscriber() {
        if (eventSubscriber != null) {
            Swan.getInstance().unregister(eventSubscriber);
            // Cleared so that the next registerEventSubscriber builds and registers a new
            // subscriber.
            eventSubscriber = null;
        }
    }

    private void dispatchPageState(PageState pageState) {
        if (pageState == null) {
            return;
        }
        if (embedContainer != null && embedContainer.getPageManager() != null) {
            // Page states are addressed by embed id. Before a launch or after destroy there is no
            // container and nothing is sent.
            embedContainer.getPageManager().setPageState(getEmbedId(), pageState);
        }
    }

    private void ensureLayoutParams() {
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private Animation createAnimation(int animId) {
        // 0 means "no animation", for example the ids from setCustomAnimations(0, 0). A resource
        // that fails to load is logged and also yields null, so the page changes without
        // animation.
        if (animId == 0) {
            return null;
        }
        try {
            return AnimationUtils.loadAnimation(getContext(), animId);
        } catch (Exception e) {
            SwanAppLog.info("SwanAppEmbedView", Log.getStackTraceString(e));
            return null;
        }
    }
}
