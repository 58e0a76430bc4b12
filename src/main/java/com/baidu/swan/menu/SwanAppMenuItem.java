/*
 * Holds the data for one menu entry: an id, title and icon resource ids, enabled and visible
 * flags, a badge state and count, and click and long-click listeners. Views read the title and
 * icon through getTitle and getIcon, which prefer an explicit string or Drawable and otherwise
 * resolve the resource id against the Context they are given. The static copy helpers build new
 * items from a template but carry over only the id, title, icon and enabled flag, so badge state,
 * count and listeners start at their defaults.
 */
package com.baidu.swan.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.swan.menu.viewpager.OnSwanAppMenuItemLongClickListener;

/**
 * 菜单项
 */
public class SwanAppMenuItem {
    private int titleResId = -1;
    private int mIconResId = -1;
    private boolean visible = true;
    private boolean mEnable = true;
    private int iconLevel = 0;
    private String mTitle;
    private Drawable mIcon;
    private OnSwanAppMenuItemClickListener clickListener;
    private OnSwanAppMenuItemLongClickListener longClickListener;
    private int unusedResId = -1;
    // 0 无，1 数字，2 小红点
    public int state = 0;
    /**
     * Only meaningful when state is 1; the item view shows values above 99 as "99+".
     */
    private long badgeNum = 0;
    private int mId;

    public SwanAppMenuItem(int id, int titleRes, int iconRes, boolean enable) {
        mId = id;
        titleResId = titleRes;
        mIconResId = iconRes;
        mEnable = enable;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getBadgeNum() {
        return badgeNum;
    }

    public void setBadgeNum(long badgeNum) {
        this.badgeNum = badgeNum;
    }

    public int getItemId() {
        return mId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setIconResId(int iconResId) {
        this.mIconResId = iconResId;
    }

    public boolean isEnable() {
        return mEnable;
    }

    /**
     * Returns mTitle when it is set; otherwise a resource id of zero or below, including the
     * default -1, gives null instead of a resource lookup.
     */
    public String getTitle(Context context) {
        if (mTitle != null) {
            return mTitle;
        }
        if (titleResId <= 0) {
            return null;
        }
        return context.getResources().getString(titleResId);
    }

    /**
     * Follows the same order as getTitle: the explicit Drawable first, then the icon resource, and
     * null when that id is not positive.
     */
    public Drawable getIcon(Context context) {
        if (mIcon != null) {
            return mIcon;
        }
        if (mIconResId <= 0) {
            return null;
        }
        return context.getResources().getDrawable(mIconResId);
    }

    public int getIconLevel() {
        return iconLevel;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setClickListener(OnSwanAppMenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OnSwanAppMenuItemClickListener getClickListener() {
        return clickListener;
    }

    public OnSwanAppMenuItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    /**
     * A null template gives null; otherwise a new item with the template's id, title, icon and
     * enabled flag.
     */
    static SwanAppMenuItem copy(SwanAppMenuItem other) {
        if (other == null) {
            return null;
        }
        return new SwanAppMenuItem(other.mId, other.titleResId,
                other.mIconResId, other.mEnable);
    }

    /**
     * Same as copy except that the enabled flag comes from the argument, e.g. an enabled template
     * copied with false gives a disabled item with the same id and resources.
     */
    static SwanAppMenuItem copyWithEnable(SwanAppMenuItem other, boolean enable) {
        if (other == null) {
            return null;
        }
        return new SwanAppMenuItem(other.mId, other.titleResId,
                other.mIconResId, enable);
    }
}
