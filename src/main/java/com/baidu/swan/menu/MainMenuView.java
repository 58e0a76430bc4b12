/*
 * Builds the main bottom menu as a vertical stack: an optional header, a horizontal item row, a
 * thin divider and a second horizontal row, all attached as the base view's content. setMenuData
 * applies the theme, swaps the header, then shows one row or two depending on the app flag and the
 * group count. Each row gets a MenuContentAdapter, created only on first use and reused after
 * that. reset scrolls both rows back to the start, and notifyDataChanged only refreshes adapters
 * that already exist.
 */
package com.baidu.swan.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MainMenuView extends BaseMenuView {
    private LinearLayout contentLayout;
    private RecyclerView firstRecyclerView, secondRecyclerView;
    private MenuContentAdapter firstContentAdapter, secondContentAdapter;
    private boolean multiColumn;
    private List<List<SwanAppMenuItem>> menuGroups; //group
    private View mHeaderView;
    private View mDivider;
    private View coverView;

    public MainMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentLayout = new LinearLayout(context, attrs, defStyle);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        firstRecyclerView = new RecyclerView(context, attrs, defStyle);
        firstRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the first row gets top padding, so the spacing applies whether or not the second
        // row is shown.
        firstRecyclerView.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.menuContentPaddingTop), 0, 0);
        contentLayout.addView(firstRecyclerView, contentLayoutParams);

        mDivider = new View(context);
        mDivider.setVisibility(View.GONE);

        // The divider is one pixel tall and stays hidden until two rows are shown.
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerLayoutParams.rightMargin = dividerLayoutParams.leftMargin = getResources().getDimensionPixelSize(
                R.dimen.menuDividerMargin);
        contentLayout.addView(mDivider, dividerLayoutParams);

        secondRecyclerView = new RecyclerView(context, attrs, defStyle);
        secondRecyclerView.setVisibility(View.GONE);
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        contentLayout.addView(secondRecyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // addContent replaces this bottom margin with the base view's resource margin.
        addContent(contentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean hasMultipleGroups() {
        // Stays false until setMenuData has run. MenuAnimationUtils uses it to choose 240 ms
        // rather than 200 ms for the show animations.
        return menuGroups != null && menuGroups.size() > 1;
    }

    public void setMenuData(List<List<SwanAppMenuItem>> groups, View menuHeaderView,
                            boolean isSwanApp, int direction) {
        // The theme is applied before the rows are filled, so each call restyles the mask and the
        // cancel button again.
        applyTheme();
        setMenuHeader(menuHeaderView);
        updateGroups(groups, isSwanApp, direction);
    }

    private void setMenuHeader(View menuHeaderView) {
        // A null header keeps the current header instead of removing it. Passing the same view
        // again is skipped, because adding a view that already has a parent throws
        // IllegalStateException.
        if (menuHeaderView == null) {
            return;
        }
        if (menuHeaderView == mHeaderView) {
            return;
        }
        if (mHeaderView != null) {
            contentLayout.removeView(mHeaderView);
        }
        mHeaderView = menuHeaderView;
        // Index 0 places the header above the first row.
        contentLayout.addView(mHeaderView, 0);
    }

    private void updateGroups(List<List<SwanAppMenuItem>> groups, boolean isSwanApp, int direction) {
        menuGroups = groups;
        multiColumn = isSwanApp;
        // When isSwanApp is true, groups must be non-null because its size is read here. Example:
        // isSwanApp true with three groups gives two rows; isSwanApp false with two groups gives
        // one row that pairs both groups.
        if (!multiColumn || groups.size() <= 1) {
            showSingleColumn(direction);
        } else {
            showDoubleColumn(direction);
        }
    }

    private void showDoubleColumn(int direction) {
        mDivider.setVisibility(View.VISIBLE);
        secondRecyclerView.setVisibility(View.VISIBLE);

        if (firstContentAdapter == null) {
            firstContentAdapter = new MenuContentAdapter(getContext());
            firstRecyclerView.setAdapter(firstContentAdapter);
        }
        // The one-group sublist leaves the adapter's second list empty, so each cell's lower item
        // view becomes GONE.
        firstContentAdapter.setItems(menuGroups.subList(0, 1), multiColumn, direction);

        if (secondContentAdapter == null) {
            secondContentAdapter = new MenuContentAdapter(getContext());
            secondRecyclerView.setAdapter(secondContentAdapter);
        }
        // Only groups 0 and 1 are shown; any later group is left out.
        secondContentAdapter.setItems(menuGroups.subList(1, 2), multiColumn, direction);
    }

    private void showSingleColumn(int direction) {
        mDivider.setVisibility(View.GONE);
        secondRecyclerView.setVisibility(View.GONE);
        if (firstContentAdapter == null) {
            firstContentAdapter = new MenuContentAdapter(getContext());
            firstRecyclerView.setAdapter(firstContentAdapter);
        }
        // All groups are passed in, but the adapter reads only the first two and pairs item i of
        // each group in one cell.
        firstContentAdapter.setItems(menuGroups, multiColumn, direction);
    }

    void reset() {
        if (firstRecyclerView != null) {
            firstRecyclerView.scrollToPosition(0);
        }
        if (secondRecyclerView != null) {
            secondRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Rebinds only with the item width already computed; a new width needs setItems to run through
     * setMenuData.
     */
    void notifyDataChanged() {
        if (firstContentAdapter != null) {
            firstContentAdapter.notifyDataSetChanged();
        }
        if (secondContentAdapter != null) {
            secondContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The cover view is only stored and returned here.
     */
    public View getCoverView() {
        return coverView;
    }

    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }
}
