/*
 * Holds one menu entry's id, title, icon, state flags and click listener, which BdMenu reads when
 * filling its view and handling clicks.
 */
package com.baidu.swan.apps.res.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BdMenuItem {

    protected final int mId;
    protected Context mContext;
    protected boolean mEnabled = true;
    protected boolean mChecked = false;
    protected boolean mHighlighted = false;
    /**
     * When false, BdMenu's click wrapper skips dismissal, and the delay below is then not used.
     */
    protected boolean mDismissOnClick = true;

    // 点击行为的延后时间
    protected long mDismissDelay = 0;

    protected Drawable mIconDrawable;
    protected int mIconResId = 0;

    protected CharSequence mTitle;


    protected OnItemClickListener mOnItemClickListener;

    private BdMenu mMenu;

    /**
     * Package-private, so only code in this package can construct items directly.
     */
    BdMenuItem(Context context, int id, CharSequence title, Drawable iconDrawable) {
        mContext = context;
        mId = id;
        mTitle = title;
        mIconDrawable = iconDrawable;
    }

    public void setMenu(BdMenu menu) {
        mMenu = menu;
    }

    public int getItemId() {
        return mId;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public boolean shouldDismissOnClick() {
        return mDismissOnClick;
    }

    /**
     * An explicit drawable wins; otherwise the resource id is loaded on the first call and reset
     * to 0, so later calls return the cached drawable without loading again. Returns null when
     * neither is set.
     */
    public Drawable getIcon() {
        if (mIconDrawable != null) {
            return mIconDrawable;
        }
        if (mIconResId != 0) {
            mIconDrawable = mContext.getResources().getDrawable(mIconResId);
            mIconResId = 0;
            return mIconDrawable;
        }
        return null;
    }

    public long getDismissDelay() {
        return mDismissDelay;
    }


    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BdMenuItem item);
    }
}
