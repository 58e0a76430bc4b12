/*
 * Feeds a horizontal RecyclerView in which each cell stacks up to two item views: position i shows
 * item i of the first group above item i of the second. setItems copies the groups, works out one
 * cell width from the screen size and refreshes. The item count is the longer list's length. The
 * shorter list's empty positions keep their space, so the two rows line up.
 */
package com.baidu.swan.menu;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.swan.utils.SwanAppFoldScreenAdaptUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuContentAdapter extends RecyclerView.Adapter<MenuContentAdapter.ViewHolder> {
    private Context mContext;
    private List<SwanAppMenuItem> firstColumnItems = new ArrayList<>();
    private List<SwanAppMenuItem> secondColumnItems = new ArrayList<>();
    private int itemWidth;

    public MenuContentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies only the item references, so later changes to the caller's lists are not seen until
     * the next setItems call.
     */
    public void setItems(List<List<SwanAppMenuItem>> groups, boolean isSwanApp, int direction) {
        firstColumnItems.clear();
        secondColumnItems.clear();
        // Null groups leave both lists empty, so the count drops to 0.
        if (groups == null) {
            notifyDataSetChanged();
            return;
        }
        if (groups.size() > 0) {
            List<SwanAppMenuItem> firstGroup = groups.get(0);
            if (firstGroup != null) {
                firstColumnItems.addAll(firstGroup);
            }
        }
        if (groups.size() > 1) {
            List<SwanAppMenuItem> secondGroup = groups.get(1);
            if (secondGroup != null) {
                secondColumnItems.addAll(secondGroup);
            }
        }
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int screenWidth;
        // direction 0 uses the shorter screen side, any other value the longer one
        if (direction == 0) {
            screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            screenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        // Example: on a 1080x2340 screen with direction 0, the width is 1080, giving 1080/5.5 =
        // 196 px when compact and 1080/5 = 216 px otherwise.
        float divider = isCompactLayout(isSwanApp) ? 5.5f : 5;
        // When fold-screen adaptation applies, the adapted width replaces the value chosen by
        // direction.
        if (SwanAppFoldScreenAdaptUtils.isMateX() && mContext instanceof Activity
                && SwanAppFoldScreenAdaptUtils.isFoldScreenAdapted((Activity) mContext)) {
            screenWidth = SwanAppFoldScreenAdaptUtils.getAdaptedScreenWidth((Activity) mContext);
        }
        itemWidth = (int) ((double) screenWidth / divider);
        notifyDataSetChanged();
    }

    /**
     * Runs after the lists are filled, so the new data decides. For example, six items in either
     * group switch to 5.5 cells per screen.
     */
    private boolean isCompactLayout(boolean isSwanApp) {
        return isSwanApp || firstColumnItems.size() > 5 || secondColumnItems.size() > 5;
    }

    @Override
    public int getItemCount() {
        // Example: 7 first-group items and 3 second-group items give 7 cells.
        return Math.max(firstColumnItems.size(), secondColumnItems.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives layout params of the parent's type,
        // whose width is then forced to the computed cell width.
        View view = LayoutInflater.from(mContext).inflate(R.layout.menuItemPairLayout, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = itemWidth;
        }
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    public void bindItem(final ViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // A recycled view may still carry the width from an earlier setItems call, so the width is
        // checked again on every bind.
        if (lp != null && lp.width != itemWidth) {
            lp.width = itemWidth;
            holder.itemView.setLayoutParams(lp);
        }
        if (position < firstColumnItems.size()) {
            holder.firstItemView.setVisibility(View.VISIBLE);
            SwanAppMenuItem itemData = firstColumnItems.get(position);
            holder.firstItemView.bind(itemData, itemWidth);
            // Any click listener is cleared on every bind; no click handling is attached here.
            holder.firstItemView.setOnClickListener(null);
        } else {
            // INVISIBLE keeps the slot's space so the rows stay aligned, while an empty group
            // collapses with GONE. With 7 and 3 items, positions 3 to 6 hide the lower view but
            // keep its space.
            holder.firstItemView.setVisibility(firstColumnItems.size() == 0 ? View.GONE : View.INVISIBLE);
            holder.firstItemView.setOnClickListener(null);
        }
        if (position < secondColumnItems.size()) {
            holder.secondItemView.setVisibility(View.VISIBLE);
            SwanAppMenuItem itemData = secondColumnItems.get(position);
            holder.secondItemView.bind(itemData, itemWidth);
            holder.secondItemView.setOnClickListener(null);
        } else {
            holder.secondItemView.setVisibility(secondColumnItems.size() == 0 ? View.GONE : View.INVISIBLE);
            holder.secondItemView.setOnClickListener(null);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SwanAppMenuItemView firstItemView;
        SwanAppMenuItemView secondItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            firstItemView = itemView.findViewById(R.id.firstItemView);
            secondItemView = itemView.findViewById(R.id.secondItemView);
        }
    }
}
