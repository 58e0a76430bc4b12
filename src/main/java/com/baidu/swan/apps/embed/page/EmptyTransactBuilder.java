/*
 * Implements the page manager's transaction builder with no effect. Every chaining method returns
 * this same unchanged instance, and the fragment, remove, show and commit methods do nothing. A
 * caller can therefore build and commit a transaction without any page being added, replaced,
 * shown or removed. The class holds no state, so one instance can serve any number of calls.
 */
package com.baidu.swan.apps.embed.page;

import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.model.SwanAppPageParam;

import java.util.List;

/**
 * 空
 */
public class EmptyTransactBuilder implements ISwanPageManager.TransactionBuilder {
    @Override
    public ISwanPageManager.TransactionBuilder replacePage(String url, SwanAppPageParam param) {
        return this;
    }

    @Override
    public ISwanPageManager.TransactionBuilder addPage(String url, SwanAppPageParam param, boolean enterAnimate) {
        return this;
    }

    @Override
    public ISwanPageManager.TransactionBuilder addPage(String url, SwanAppPageParam param, boolean isBackTo, boolean replace) {
        return this;
    }

    @Override
    public void removeFragments(List<SwanAppBaseFragment> fragmentList) {

    }

    @Override
    public void removeFragment(SwanAppBaseFragment fragment) {

    }

    @Override
    public void showFragment(SwanAppBaseFragment fragment) {

    }

    @Override
    public void commit() {

    }

    @Override
    public ISwanPageManager.TransactionBuilder setParam(SwanAppPageParam pageParam) {
        return this;
    }

    @Override
    public ISwanPageManager.TransactionBuilder setEnterAnimation(int enterAnimRes) {
        return this;
    }

    @Override
    public ISwanPageManager.TransactionBuilder setExitAnimation(int exitAnimRes) {
        return this;
    }

    @Override
    public ISwanPageManager.TransactionBuilder addFragment(SwanAppBaseFragment fragment) {
        return this;
    }

    @Override
    public ISwanPageManager.TransactionBuilder setCustomAnimations(int enterAnimRes, int exitAnimRes) {
        return this;
    }

    @Override
    public ISwanPageManager.TransactionBuilder clearTop() {
        return this;
    }

    @Override
    public ISwanPageManager.TransactionBuilder setReplace() {
        return this;
    }

    @Override
    public ISwanPageManager.TransactionBuilder setNoAnimation() {
        return this;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
