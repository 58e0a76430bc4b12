/*
 * Shows a list of related people inside a tab fragment, with the loading done by a
 * RelationPeoplePresenter that init builds and starts. Subclasses choose the list through getType,
 * and that value goes to the presenter once, when it is created. setKeyWord stores a search word
 * and restarts the presenter, which can read the word back through getKeyWord. Content goes into
 * the container that getContentView returns.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.newbridge.common.BaseTabFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.RelationPeoplePresenter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.RelationPeopleView;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.RelationPeopleActivity;

public abstract class BaseRelationFragment extends BaseTabFragment implements RelationPeopleView {

    private FrameLayout container;
    private RelationPeoplePresenter presenter;
    private String keyWord;
    private boolean hasLoaded;

    @Override
    protected void init() {
        container = rootView.findViewById(2131297891);

        // The type from the subclass is fixed here for the fragment's lifetime; later setKeyWord
        // calls reuse this same presenter instead of building a new one.
        presenter = new RelationPeoplePresenter(this, getType());
        presenter.start();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    public void setHasLoaded(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }

    public abstract int getType();

    @Override
    public String getKeyWord() {
        return keyWord;
    }

    @Override
    public int getLayoutId() {
        return 2131493326;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public View getContentView() {
        return container;
    }

    @Override
    public void onLoadSuccess() {
        if (context instanceof RelationPeopleActivity) {
            ((RelationPeopleActivity) context).reportLoadTime();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on init having run, since the presenter is only created there.
        presenter.unregisterListener();
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        // Before init there is no presenter, so the word is only stored; init's start call then
        // runs with it.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
