/*
 * Keeps a separate stack of page fragments for each embed view, keyed by embed id, and drives
 * their lifecycle, visibility and view operations. Lifecycle and configuration calls name a key
 * directly, while the lookup methods and new transactions act on the embed view that
 * SwanEmbedFrameManager reports as current. A transaction builder changes the stack at once,
 * queues visibility changes in the shared pendingTasks queue, and records add, remove, show and
 * hide operations on a SwanPageTransaction. On commit the queued visibility tasks run first. Show
 * or hide operations are then recorded for the final stack, and the transaction is handed to its
 * executor.
 */
package com.baidu.swan.apps.embed.page;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.fragment.SwanAppAboutFragment;
import com.baidu.swan.apps.core.fragment.SwanAppAuthoritySettingFragment;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.core.fragment.SwanAppPluginFunPageFragment;
import com.baidu.swan.apps.core.fragment.SwanAppRunningInfoFragment;
import com.baidu.swan.apps.core.fragment.SwanAppSettingsFragment;
import com.baidu.swan.apps.core.fragment.SwanAppWebViewFragment;
import com.baidu.swan.apps.embed.SwanEmbedFrameManager;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.model.SwanAppParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SwanEmbedPageManager implements ISwanPageManager {
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    // Page types that are opened in a web view fragment
    private static final Set<String> specialPageIds;

    static {
        // Membership is an exact, case-sensitive set lookup done by isWhitelistedPage in addPage.
        specialPageIds = new HashSet<>();
        specialPageIds.add("adLanding");
        specialPageIds.add("wxPay");
        specialPageIds.add("default_webview");
        specialPageIds.add("allianceLogin");
        specialPageIds.add("web_mode");
        specialPageIds.add("allianceChooseAddress");
        specialPageIds.add("qrCodePay");
    }

    /**
     * Visibility tasks queued by every builder of this manager. They wait until some builder
     * commits, and that commit runs all of them in order, including tasks queued by other builders
     * that have not committed yet.
     */
    private Queue<Runnable> pendingTasks = new LinkedList<>();
    /**
     * One stack per embed id, with the bottom at index 0 and the top at the end. After DESTROY a
     * key keeps a null value, which every reader treats like a missing stack, and the next
     * addFragment for that id creates a fresh list.
     */
    private LinkedHashMap<String, ArrayList<SwanAppBaseFragment>> fragmentStacks = new LinkedHashMap<>();
    /**
     * Copy-on-write, so listeners can be added or removed while addFragment or setExitAnimation
     * iterates it without a ConcurrentModificationException.
     */
    private final List<FragmentOpListener> opListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addFragmentOpListener(FragmentOpListener listener) {
        // Null is ignored. The list allows duplicates, so a listener added twice is notified
        // twice, and each remove drops one occurrence.
        if (listener != null) {
            this.opListeners.add(listener);
        }
    }

    @Override
    public void removeFragmentOpListener(FragmentOpListener listener) {
        if (listener != null) {
            this.opListeners.remove(listener);
        }
    }

    @Override
    public PageContainerType getContainerType() {
        return PageContainerType.EMBED;
    }

    @Override
    public void setPageState(String key, PageState state) {
        // Does nothing when the key has no stack or an empty one. START and STOP reach every page
        // from bottom to top, while RESUME and PAUSE reach only the top page.
        ArrayList<SwanAppBaseFragment> fragmentStack = this.fragmentStacks.get(key);
        if (fragmentStack != null && !fragmentStack.isEmpty()) {
            int size = fragmentStack.size();
            int lastIndexOfStack = size - 1;
            SwanAppBaseFragment topFragment = fragmentStack.get(lastIndexOfStack);
            switch (state) {
                case START:
                    for (int i = 0; i < size; i++) {
                        ISwanPageContainer container = fragmentStack.get(i).getPageContainer();
                        container.onStart();
                    }
                    return;
                case RESUME:
                    topFragment.getPageContainer().onResume();
                    return;
                case PAUSE:
                    topFragment.getPageContainer().onPause();
                    return;
                case STOP:
                    for (int i = 0; i < size; i++) {
                        ISwanPageContainer container = fragmentStack.get(i).getPageContainer();
                        container.onStop();
                    }
                    return;
                case DESTROY:
                    // Tears down from the top page to the bottom one. The full pause, stop,
                    // destroy-view, destroy and detach sequence runs only on containers that still
                    // report being attached.
                    for (int i = lastIndexOfStack; i >= 0; i--) {
                        ISwanPageContainer container = fragmentStack.get(i).getPageContainer();
                        if (container.isAttached()) {
                            container.onPause();
                            container.onStop();
                            container.onDestroyView();
                            container.onDestroy();
                            container.onDetach();
                        }
                    }
                    // The key stays in the map with a null stack, so later lifecycle calls and
                    // lookups for it return early.
                    this.fragmentStacks.put(key, null);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void dispatchConfigurationChanged(String key, Configuration newConfig) {
        ArrayList<SwanAppBaseFragment> fragmentStack = this.fragmentStacks.get(key);
        if (fragmentStack != null && !fragmentStack.isEmpty()) {
            // Delivered from the top page down to the bottom one.
            for (int i = fragmentStack.size() - 1; i >= 0; i--) {
                fragmentStack.get(i).getPageContainer().onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public SwanAppBaseFragment getTopFragment() {
        // Unlike setPageState, which takes a key, this and the other lookups read the stack of
        // whichever embed view is current. They return null when there is no current view, or when
        // its stack is missing or empty.
        SwanAppEmbedView embedView = SwanEmbedFrameManager.getInstance().getCurrentEmbedView();
        if (embedView == null) {
            return null;
        }
        ArrayList<SwanAppBaseFragment> fragmentStack = this.fragmentStacks.get(embedView.getEmbedId());
        if (fragmentStack == null || fragmentStack.isEmpty()) {
            return null;
        }
        return fragmentStack.get(fragmentStack.size() - 1);
    }

    @Override
    public <T extends SwanAppBaseFragment> T findFragmentByClass(Class<T> mClass) {
        SwanAppEmbedView embedView = SwanEmbedFrameManager.getInstance().getCurrentEmbedView();
        if (embedView == null) {
            return null;
        }
        ArrayList<SwanAppBaseFragment> fragmentStack = this.fragmentStacks.get(embedView.getEmbedId());
        if (fragmentStack == null) {
            return null;
        }
        // Compares the exact runtime class, so a subclass of mClass is not matched. The match
        // nearest the top wins, and a null class gives null.
        if (mClass != null) {
            for (int i = fragmentStack.size() - 1; i >= 0; i--) {
                SwanAppBaseFragment fragment = fragmentStack.get(i);
                if (fragment.getClass() == mClass) {
                    return (T) fragment;
                }
            }
        }
        return null;
    }

    @Override
    public SwanAppFragment getHomeFragment() {
        SwanAppEmbedView embedView = SwanEmbedFrameManager.getInstance().getCurrentEmbedView();
        if (embedView == null) {
            return null;
        }
        ArrayList<SwanAppBaseFragment> fragmentStack = this.fragmentStacks.get(embedView.getEmbedId());
        if (fragmentStack == null) {
            return null;
        }
        // Searches from the top, so the SwanAppFragment nearest the top is returned.
        for (int i = fragmentStack.size() - 1; i >= 0; i--) {
            SwanAppBaseFragment fragment = fragmentStack.get(i);
            if (fragment instanceof SwanAppFragment) {
                return (SwanAppFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public SwanAppBaseFragment getFragmentByIndex(int index) {
        SwanAppEmbedView embedView = SwanEmbedFrameManager.getInstance().getCurrentEmbedView();
        if (embedView == null) {
            return null;
        }
        ArrayList<SwanAppBaseFragment> fragmentStack = this.fragmentStacks.get(embedView.getEmbedId());
        if (fragmentStack == null) {
            return null;
        }
        // Index 0 is the bottom of the stack. An out-of-range index gives null instead of
        // throwing.
        if (fragmentStack.isEmpty() || index < 0 || index >= fragmentStack.size()) {
            return null;
        }
        return fragmentStack.get(index);
    }

    @Override
    public SwanAppFragment getTopAppFragment() {
        SwanAppEmbedView embedView = SwanEmbedFrameManager.getInstance().getCurrentEmbedView();
        if (embedView == null) {
            return null;
        }
        ArrayList<SwanAppBaseFragment> fragmentStack = this.fragmentStacks.get(embedView.getEmbedId());
        if (fragmentStack == null || fragmentStack.isEmpty()) {
            return null;
        }
        int size = fragmentStack.size();
        // Scans from the bottom. For a stack of [app page A, settings page, app page B] this
        // returns A, the lowest page whose isSwanAppFragment() is true. The cast depends on that
        // method agreeing with the runtime type.
        for (int i = 0; i < size; i++) {
            if (fragmentStack.get(i).isSwanAppFragment()) {
                return (SwanAppFragment) fragmentStack.get(i);
            }
        }
        return null;
    }

    @Override
    public int getFragmentCount() {
        SwanAppEmbedView embedView = SwanEmbedFrameManager.getInstance().getCurrentEmbedView();
        if (embedView == null) {
            return 0;
        }
        // Counts the current embed view's stack. The result is 0 when there is no current view or
        // no stack for it.
        ArrayList<SwanAppBaseFragment> fragmentStack = this.fragmentStacks.get(embedView.getEmbedId());
        if (fragmentStack != null) {
            return fragmentStack.size();
        }
        return 0;
    }

    @Override
    public TransactionBuilder beginTransaction() {
        // With no current embed view, an EmptyTransactBuilder is returned so callers can chain
        // without a null check. The empty tag makes doCommit leave the route tag unchanged.
        SwanAppEmbedView embedView = SwanEmbedFrameManager.getInstance().getCurrentEmbedView();
        if (embedView == null) {
            return new EmptyTransactBuilder();
        }
        return new EmbedTransactionBuilder("", embedView);
    }

    @Override
    public TransactionBuilder beginPageTransaction(String tag) {
        SwanAppEmbedView embedView = SwanEmbedFrameManager.getInstance().getCurrentEmbedView();
        if (embedView == null) {
            return new EmptyTransactBuilder();
        }
        return new EmbedTransactionBuilder(tag, embedView);
    }

    /**
     * The embed id is read once at construction, so stack edits keep targeting that id even if the
     * current embed view changes before commit. The snapshots taken in prepareFragmentSwitch and
     * dispatchVisibilityUpdate, however, read the stack of the current embed view.
     */
    private class EmbedTransactionBuilder implements TransactionBuilder {
        private String embedId;
        private SwanPageTransaction transaction;
        private String tag;

        public EmbedTransactionBuilder(String tag, SwanAppEmbedView embedView) {
            this.tag = tag;
            this.embedId = embedView.getEmbedId();

            // One SwanPageTransaction per builder collects the view operations until commit.
            this.transaction = embedView.newPageTransaction();
        }

        @Override
        public TransactionBuilder setCustomAnimations(int enter, int exit) {
            this.transaction.setAnimations(enter, exit);
            return this;
        }

        @Override
        public TransactionBuilder replacePage(String scope, SwanAppPageParam extras) {
            // Adds a page of the given scope with showWebview false. Nothing is removed from the
            // stack here.
            return addPage(scope, extras, false);
        }

        @Override
        public TransactionBuilder addPage(String scope, SwanAppPageParam extras, boolean showWebview) {
            return addPage(scope, extras, showWebview, false);
        }

        @Override
        public TransactionBuilder addPage(String scope, SwanAppPageParam extras, boolean showWebview, boolean cacheFrame) {
            SwanAppBaseFragment fragment = null;
            // The scope picks the fragment type. extras must be non-null for pluginFunPage, the
            // web view scopes and normal, and cacheFrame takes effect only for normal pages. An
            // unknown scope returns null rather than this, so a caller chaining on the result must
            // check it.
            if ("about".equals(scope)) {
                fragment = SwanAppAboutFragment.newInstance(PageContainerType.EMBED);
            } else if ("authority".equals(scope)) {
                fragment = SwanAppAuthoritySettingFragment.newInstance(PageContainerType.EMBED);
            } else if ("pluginFunPage".equals(scope)) {
                fragment = SwanAppPluginFunPageFragment.newInstance(PageContainerType.EMBED, extras.mBaseUrl, extras.mParams);
            } else if (isWhitelistedPage(scope)) {
                fragment = SwanAppWebViewFragment.newInstance(PageContainerType.EMBED, extras, scope);
            } else if (TextUtils.equals("settings", scope)) {
                fragment = SwanAppSettingsFragment.newInstance(PageContainerType.EMBED);
            } else if ("normal".equals(scope)) {
                SwanAppParam params = new SwanAppParam.Builder()
                        .setPage(extras.mPage)
                        .setParams(extras.mParams)
                        .setBaseUrl(extras.mBaseUrl)
                        .setShowWebView(showWebview)
                        .setRouteTag(extras.mRouteTag)
                        .setExtraInfo(extras.mExtraInfo)
                        .build();
                fragment = SwanAppFragment.newInstance(PageContainerType.EMBED, params);
                // Set before addFragment so prepareFragmentSwitch can tell whether the new page
                // leaves the pages below it visible.
                fragment.frameCacheable = cacheFrame;
            } else if ("running_info".equals(scope)) {
                fragment = SwanAppRunningInfoFragment.newInstance(PageContainerType.EMBED);
            }
            if (fragment == null) {
                return null;
            }
            return addFragment(fragment);
        }

        @Override
        public TransactionBuilder addFragment(SwanAppBaseFragment fragment) {
            if (fragment == null) {
                return this;
            }
            // A fragment built for another container type is logged and dropped without touching
            // the stack.
            if (fragment.getPageContainer().getContainerType() != PageContainerType.EMBED) {
                SwanAppLog.log("SwanAppEmbedPageManager", "pushFragment type is illegal");
                return this;
            }

            // Runs before the push, so the snapshot of the current top and its visible pages does
            // not include the new fragment.
            prepareFragmentSwitch(fragment);

            ArrayList<SwanAppBaseFragment> fragmentStack = SwanEmbedPageManager.this.fragmentStacks.get(this.embedId);
            // The stack is created lazily on the first push for this id, including after DESTROY
            // has left a null value.
            if (fragmentStack == null) {
                fragmentStack = new ArrayList<>();
                SwanEmbedPageManager.this.fragmentStacks.put(this.embedId, fragmentStack);
            }
            fragmentStack.add(fragment);
            // Only records the attach. The page is added to the view when the transaction runs
            // after commit.
            this.transaction.attachFragment(fragment);

            // Listeners hear of the add at once, before commit, while the page is already on the
            // stack but not yet in the view.
            for (FragmentOpListener listener : SwanEmbedPageManager.this.opListeners) {
                if (listener != null) {
                    listener.onFragmentAdded(fragment);
                }
            }

            return this;
        }

        private boolean isWhitelistedPage(String scope) {
            return SwanEmbedPageManager.specialPageIds.contains(scope);
        }

        private void prepareFragmentSwitch(final SwanAppBaseFragment target) {
            final SwanAppBaseFragment topFragment = SwanEmbedPageManager.this.getTopFragment();
            final ArrayList<SwanAppBaseFragment> fragments = new ArrayList<>();
            // A cacheable target keeps the pages beneath it visible, so nothing is collected.
            // Otherwise the walk goes down from the top and stops after the first non-cacheable
            // page, the same set applyFragmentVisibility shows. For [A, B cacheable, C cacheable]
            // it collects C, B and A.
            if (!target.frameCacheable) {
                for (int i = SwanEmbedPageManager.this.getFragmentCount() - 1; i >= 0; i--) {
                    SwanAppBaseFragment fragment = SwanEmbedPageManager.this.getFragmentByIndex(i);
                    fragments.add(fragment);
                    if (!fragment.frameCacheable) {
                        break;
                    }
                }
            }
            // Deferred until commit, so the visibility flags change only when a builder commits,
            // and before the recorded view operations run.
            SwanEmbedPageManager.this.pendingTasks.offer(new Runnable() {
                @Override
                public void run() {
                    // The old top page learns whether it is covered by a cacheable frame and loses
                    // its user visible hint. The collected pages are hidden starting from the
                    // lowest one.
                    if (topFragment != null) {
                        topFragment.coveredByCacheableFrame = target.frameCacheable;

                        if (topFragment.getPageContainer().getUserVisibleHint()) {
                            topFragment.setUserVisibleHint(false);
                        }
                        for (int i = fragments.size() - 1; i >= 0; i--) {
                            if (fragments.get(i).getPageContainer().isPageVisible()) {
                                fragments.get(i).setPageVisible(false);
                            }
                        }
                        if (topFragment instanceof SwanAppFragment) {
                            ((SwanAppFragment) topFragment).onCovered();
                        }
                    }
                    // The new page is made visible even when the stack was empty and there was no
                    // top page.
                    target.setPageVisible(true);
                    target.setUserVisibleHint(true);
                }
            });
        }

        private void dispatchVisibilityUpdate() {
            final SwanAppBaseFragment topFragment = SwanEmbedPageManager.this.getTopFragment();
            final ArrayList<SwanAppBaseFragment> fragments = new ArrayList<>();
            // The caller has already removed its pages at this point, so the snapshot covers the
            // new top and every page down to and including the first non-cacheable one.
            for (int i = SwanEmbedPageManager.this.getFragmentCount() - 1; i >= 0; i--) {
                SwanAppBaseFragment fragment = SwanEmbedPageManager.this.getFragmentByIndex(i);
                fragments.add(SwanEmbedPageManager.this.getFragmentByIndex(i));
                if (!fragment.frameCacheable) {
                    break;
                }
            }
            SwanEmbedPageManager.this.pendingTasks.offer(new Runnable() {
                @Override
                public void run() {
                    // With an empty stack there is no top page, so nothing is shown.
                    if (topFragment != null) {
                        topFragment.coveredByCacheableFrame = false;

                        for (int i = fragments.size() - 1; i >= 0; i--) {
                            if (!fragments.get(i).isPageVisible()) {
                                fragments.get(i).setPageVisible(true);
                            }
                        }
                        topFragment.setUserVisibleHint(true);
                    }
                }
            });
        }

        @Override
        public TransactionBuilder setEnterAnimation(int index) {
            // Removes the fragment at the given position, where 0 is the bottom, and records its
            // detach. Listeners are not told and no visibility task is queued, unlike
            // setExitAnimation.
            ArrayList<SwanAppBaseFragment> fragmentStack = SwanEmbedPageManager.this.fragmentStacks.get(this.embedId);
            if (fragmentStack != null && !fragmentStack.isEmpty()) {
                int fragmentSize = fragmentStack.size();

                if (index >= 0 && index < fragmentSize) {
                    SwanAppBaseFragment fragment = fragmentStack.remove(index);
                    this.transaction.detachFragment(fragment);
                }
            }
            return this;
        }

        @Override
        public TransactionBuilder clearTop() {
            // Pops only the top page.
            return setExitAnimation(1);
        }

        @Override
        public TransactionBuilder setExitAnimation(int upCount) {
            ArrayList<SwanAppBaseFragment> fragmentStack = SwanEmbedPageManager.this.fragmentStacks.get(this.embedId);
            if (fragmentStack != null && !fragmentStack.isEmpty()) {
                // The clone keeps each original element at its index while the live stack shrinks,
                // so listeners and detachFragment still receive the right fragment.
                ArrayList<SwanAppBaseFragment> copyArrayList = (ArrayList) fragmentStack.clone();
                int fragmentSize = copyArrayList.size();

                // bottomIndex is the lowest index removed. With 4 pages and upCount 2 it is 2, so
                // pages 3 and 2 are removed top first, and previousFragment is page 2, the last
                // one removed. An upCount above the size removes every page and leaves
                // previousFragment null. An upCount of 0 or less removes nothing.
                int bottomIndex = fragmentSize - upCount;
                final SwanAppBaseFragment previousFragment = (bottomIndex < 0 || upCount <= 0) ? null : copyArrayList.get(bottomIndex);

                // Listeners are told about each page before it leaves the stack.
                for (int i = --fragmentSize; i > bottomIndex - 1 && i >= 0; i--) {
                    for (FragmentOpListener listener : SwanEmbedPageManager.this.opListeners) {
                        if (listener != null) {
                            listener.onFragmentRemoved(copyArrayList.get(i));
                        }
                    }
                    SwanAppBaseFragment oldFragment = copyArrayList.get(i);
                    fragmentStack.remove(i);
                    this.transaction.detachFragment(oldFragment);
                }

                // Queued ahead of dispatchVisibilityUpdate's task, so the lowest removed page is
                // hidden before the remaining pages are shown.
                SwanEmbedPageManager.this.pendingTasks.offer(new Runnable() {
                    @Override
                    public void run() {
                        if (previousFragment != null) {
                            previousFragment.setUserVisibleHint(false);
                            previousFragment.setPageVisible(false);
                        }
                    }
                });

                dispatchVisibilityUpdate();
            }
            return this;
        }

        @Override
        public TransactionBuilder setReplace() {
            ArrayList<SwanAppBaseFragment> fragmentStack = SwanEmbedPageManager.this.fragmentStacks.get(this.embedId);
            if (fragmentStack != null && !fragmentStack.isEmpty()) {
                // Keeps only pages whose isSwanAppFragment() is true, in their order, and
                // listeners are not told. Walking the copy from the top lets the live list be
                // trimmed by index, because removing a higher index never shifts a lower one.
                ArrayList<SwanAppBaseFragment> copyArrayList = (ArrayList) fragmentStack.clone();

                for (int i = copyArrayList.size() - 1; i >= 0; i--) {
                    if (!copyArrayList.get(i).isSwanAppFragment()) {
                        fragmentStack.remove(i);
                        this.transaction.detachFragment(copyArrayList.get(i));
                    }
                }

                dispatchVisibilityUpdate();
            }
            return this;
        }

        @Override
        public TransactionBuilder setNoAnimation() {
            ArrayList<SwanAppBaseFragment> fragmentStack = SwanEmbedPageManager.this.fragmentStacks.get(this.embedId);
            // Passing the full size pops the whole stack: bottomIndex becomes 0, and the bottom
            // page becomes previousFragment.
            if (fragmentStack == null || fragmentStack.isEmpty()) {
                return this;
            }
            int stackCount = fragmentStack.size();
            return setExitAnimation(stackCount);
        }

        @Override
        public TransactionBuilder setParam(SwanAppPageParam extras) {
            // Updates the lowest app page found by getTopAppFragment. When there is none, the
            // params become a new normal page instead.
            SwanAppFragment topAppFragment = SwanEmbedPageManager.this.getTopAppFragment();
            if (topAppFragment != null) {
                topAppFragment.updatePageParam(extras);
                return this;
            } else {
                return replacePage("normal", extras);
            }
        }

        // Shows the top page and every page below a cacheable one; hides the rest
        private void applyFragmentVisibility() {
            // With C on top and not cacheable, C is shown while B and A are hidden. With C
            // cacheable over B cacheable over A, all three are shown. A hidden page never resets
            // previousCacheable, so every page under it stays hidden too.
            ArrayList<SwanAppBaseFragment> fragmentStack = SwanEmbedPageManager.this.fragmentStacks.get(this.embedId);
            if (fragmentStack == null || fragmentStack.isEmpty()) {
                return;
            }
            int fragmentSize = fragmentStack.size();
            boolean previousCacheable = false;
            for (int i = fragmentSize - 1; i >= 0; i--) {
                SwanAppBaseFragment fragment = fragmentStack.get(i);
                if (i >= fragmentSize - 1) {
                    if (SwanEmbedPageManager.DEBUG) {
                        Log.d("SwanAppEmbedPageManager", "show fragment i " + i + " ,size: " + fragmentSize);
                    }
                    if (fragment != null) {
                        this.transaction.showFragment(fragment);
                        previousCacheable = fragment.frameCacheable;
                    }
                } else {
                    if (fragment != null) {
                        if (previousCacheable) {
                            this.transaction.showFragment(fragment);
                            previousCacheable = fragment.frameCacheable;
                        } else {
                            this.transaction.hideFragment(fragment);
                        }
                    }
                }
            }
        }

        @Override
        public void removeFragment(SwanAppBaseFragment fragment) {
            if (fragment == null) {
                return;
            }
            // Records a show operation for the fragment and commits at once through commitNow. On
            // the main thread this also runs any transactions already pending in the executor.
            this.transaction.showFragment(fragment).commitNow();
        }

        @Override
        public void removeFragments(List<SwanAppBaseFragment> fragments) {
            if (fragments == null) {
                return;
            }
            // Each fragment gets a show operation, and a single commitNow applies them together.
            // Null elements are skipped by the transaction.
            for (int i = 0; i < fragments.size(); i++) {
                SwanAppBaseFragment fragment = fragments.get(i);
                this.transaction.showFragment(fragment);
            }
            this.transaction.commitNow();
        }

        @Override
        public void showFragment(SwanAppBaseFragment fragment) {
            if (fragment == null) {
                return;
            }
            // Records a hide operation for the fragment and commits at once.
            this.transaction.hideFragment(fragment).commitNow();
        }

        @Override
        public void commit() {
            // The transaction's boolean result is dropped. Pending visibility tasks are still
            // drained and visibility is still applied.
            doCommit(false);
        }

        @Override
        public boolean isEmpty() {
            // Commits synchronously and returns the result of commitNow. That result is false off
            // the main thread or when the embed view is gone.
            return doCommit(true);
        }

        private boolean doCommit(boolean now) {
            // The route tag goes through SwanAppFragment's static setter, before any queued work
            // runs.
            if (!TextUtils.isEmpty(this.tag)) {
                SwanAppFragment.setRouteTag(this.tag);
            }

            // Runs each queued visibility task on the calling thread in queue order, including
            // tasks queued by other builders of this manager.
            while (!SwanEmbedPageManager.this.pendingTasks.isEmpty()) {
                if (SwanEmbedPageManager.this.pendingTasks.peek() != null) {
                    SwanEmbedPageManager.this.pendingTasks.poll().run();
                }
            }
            // Called after the tasks and after all stack edits. The show and hide operations
            // therefore queue behind the attach and detach operations and reflect the final stack.
            applyFragmentVisibility();

            // commitNow runs the transaction at once when called on the main thread. commit only
            // enqueues it for the run posted to the main looper.
            if (now) {
                return this.transaction.commitNow();
            } else {
                return this.transaction.commit();
            }
        }
    }
}
