/*
 * Base activity that builds its screen in code when getLayoutId returns 0. That screen is a
 * vertical layout with a title bar 48 dp tall above a FrameLayout, which stacks the content
 * container under a PageLoadingView. init picks the path and then always calls initView and
 * initData; on the built path, initContentViews and loadData run first, once the views exist. The
 * title-bar setters fall back or do nothing when no bar was built, and the BaseLoadingView methods
 * forward to the loading view, which is null on the custom-layout path.
 */
package com.baidu.newbridge.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.view.BGATitleBar;

/**
 * A page with a title bar over its content, and a loading view that covers the content while
 * it loads, is empty or failed. Subclasses give the content layout, find their views and load
 * their data; a click on the error state loads again. A subclass that gives a whole layout of
 * its own ({@link #getLayoutId()}) gets no title bar or loading view and sets itself up in
 * {@link #initView()} and {@link #initData()}.
 */
public abstract class LoadingBaseActivity extends BaseFragActivity implements BaseLoadingView {

    protected BGATitleBar mTitleBar;
    protected PageLoadingView pageLoadingView;
    protected FrameLayout contentLayout;

    /**
     * The content layout, or 0 for none (content may come from {@link #setFragment(Fragment)}).
     */
    public int getContentLayoutId() {
        return 0;
    }

    public void initContentViews() {
    }

    public void loadData() {
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareContentView() {
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    protected void init() {
        // Only the built path creates the title bar, the loading view and the content container.
        // With a custom layout, mTitleBar, pageLoadingView and contentLayout stay null, which is
        // why every helper below checks them.
        if (getLayoutId() == 0) {
            initLoadingLayout();
        }
        initView();
        initData();
    }

    private void initLoadingLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        mTitleBar = new BGATitleBar(this);
        mTitleBar.setLeftText("返回");
        mTitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // A left click goes through onLeftClick, which finishes the activity by default;
                // subclasses override it to change that.
                onLeftClick();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
                onRightClick();
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
        // Converts 48 dp to pixels. At density 2.0 the bar is 96 px tall, and the cast drops
        // fractions, so 48 times 1.75 gives 84.
        int titleHeight = (int) (48 * getResources().getDisplayMetrics().density);
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));

        FrameLayout body = new FrameLayout(this);
        contentLayout = new FrameLayout(this);
        // A generated id is needed so that setFragment can target this container in a fragment
        // transaction.
        contentLayout.setId(View.generateViewId());
        body.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pageLoadingView = new PageLoadingView(this);
        // A click on the error state calls loadData again, so loadData must cope with being called
        // more than once.
        pageLoadingView.setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Added after the content container, so the loading view is drawn above it and covers it.
        body.addView(pageLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 makes the body fill all the space below the title bar.
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (getContentLayoutId() != 0) {
            // Inflated with attachToRoot true, straight into the container, before setContentView
            // runs.
            getLayoutInflater().inflate(getContentLayoutId(), contentLayout, true);
        }
        // mainView is inherited from BaseFragActivity and is given the built root.
        mainView = root;
        setContentView(root);
        // initContentViews runs after setContentView, so findViewById works, and before loadData,
        // so the views exist when the data arrives.
        initContentViews();
        loadData();
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Shows a fragment as the content.
     */
    public void setFragment(Fragment fragment) {
        // Works only on the built path, where contentLayout exists. commitAllowingStateLoss does
        // not throw after the state is saved, but then the change may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(contentLayout.getId(), fragment).commitAllowingStateLoss();
    }

    protected void onLeftClick() {
        finish();
    }

    protected void onRightClick() {
    }

    /**
     * Without a built title bar, the activity's own title is set instead.
     */
    public void setTitleText(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitleText(title);
        } else {
            setTitle(title);
        }
    }

    public void setLeftText(String text) {
        if (mTitleBar != null) {
            mTitleBar.setLeftText(text);
        }
    }

    public void setRightText(String text) {
        if (mTitleBar != null) {
            mTitleBar.setRightText(text);
        }
    }

    public void setLeftDrawable(Drawable drawable) {
        if (mTitleBar != null) {
            mTitleBar.setLeftDrawable(drawable);
        }
    }

    public void setRightDrawable(int resId) {
        if (mTitleBar != null) {
            mTitleBar.setRightDrawable(resId);
        }
    }

    @Override
    public void showLoadingView() {
        if (pageLoadingView != null) {
            pageLoadingView.showLoadingView();
        }
    }

    @Override
    public void showContentView() {
        if (pageLoadingView != null) {
            // Showing the content means hiding the whole overlay.
            pageLoadingView.hideAllViews();
        }
    }

    @Override
    public void showErrorView(String msg) {
        if (pageLoadingView != null) {
            pageLoadingView.showErrorView(msg);
        }
    }

    public void showEmptyView(String msg) {
        if (pageLoadingView != null) {
            pageLoadingView.showEmptyView(msg);
        }
    }

    /**
     * The page is not open to this user.
     */
    public void showNoPermissionView() {
        if (pageLoadingView != null) {
            pageLoadingView.showEmptyView("暂无权限查看");
        }
    }

    @Override
    public void showProgressDialog() {
        // Passes an empty message to the inherited showDialog.
        showDialog("");
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    /**
     * Same effect as the default left click of the title bar.
     */
    public void finishView() {
        finish();
    }
}
