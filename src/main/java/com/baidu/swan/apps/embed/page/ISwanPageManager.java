/*
 * Declares the contract for a stack of app pages. Callers read the stack by index, top, home or
 * class, and can register listeners for fragments being added or removed. They change the stack
 * through a TransactionBuilder obtained from beginTransaction or beginPageTransaction. Builder
 * steps return a builder so they can be chained, and commit, which returns nothing, ends the
 * chain. The three animation constants are resource ids that implementations can share.
 */
package com.baidu.swan.apps.embed.page;

import android.content.res.Configuration;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.model.SwanAppPageParam;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface ISwanPageManager {
    int ANIM_ENTER = R.anim.cyk;
    int ANIM_EXIT = R.anim.cym;
    int ANIM_POP = R.anim.cyj;

    TransactionBuilder beginTransaction();

    TransactionBuilder beginPageTransaction(String url);

    SwanAppBaseFragment getFragmentByIndex(int index);

    PageContainerType getContainerType();

    int getFragmentCount();

    SwanAppBaseFragment getTopFragment();

    SwanAppFragment getTopAppFragment();

    SwanAppFragment getHomeFragment();

    <T extends SwanAppBaseFragment> T findFragmentByClass(Class<T> clazz);

    void addFragmentOpListener(ISwanPageManager.FragmentOpListener listener);

    void removeFragmentOpListener(ISwanPageManager.FragmentOpListener listener);

    void dispatchConfigurationChanged(String tag, Configuration newConfig);

    void setPageState(String appId, PageState pageState);
    /**
     * Callback type that addFragmentOpListener registers and removeFragmentOpListener unregisters,
     * with one method for an added fragment and one for a removed fragment.
     */
    interface FragmentOpListener {
        void onFragmentAdded(SwanAppBaseFragment fragment);

        void onFragmentRemoved(SwanAppBaseFragment fragment);
    }

    /**
     * Source retention means this annotation is dropped at compile time and has no presence at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface WebFragmentType {

    }

    /**
     * Setters return a TransactionBuilder rather than void, so a transaction reads as one chain
     * ending in commit; EmptyTransactBuilder is an implementation that ignores every step.
     */
    interface TransactionBuilder {

        TransactionBuilder setParam(SwanAppPageParam pageParam);

        TransactionBuilder setEnterAnimation(int enterAnimRes);

        TransactionBuilder setExitAnimation(int exitAnimRes);

        TransactionBuilder addFragment(SwanAppBaseFragment fragment);

        TransactionBuilder setCustomAnimations(int enterAnimRes, int exitAnimRes);

        TransactionBuilder clearTop();

        TransactionBuilder setReplace();

        TransactionBuilder setNoAnimation();

        /**
         * Removes every page of the container; the page manager's setNoAnimation does this.
         */
        default TransactionBuilder removeAllPages() {
            return setNoAnimation();
        }

        boolean isEmpty();

        void removeFragment(SwanAppBaseFragment fragment);

        TransactionBuilder addPage(String url, SwanAppPageParam pageParam, boolean isBackTo);
        TransactionBuilder addPage(String url, SwanAppPageParam pageParam, boolean isBackTo, boolean replace);
        TransactionBuilder replacePage(String url, SwanAppPageParam pageParam);
        void removeFragments(List<SwanAppBaseFragment> fragmentList);

        void showFragment(SwanAppBaseFragment fragment);

        void commit();

    }
}
