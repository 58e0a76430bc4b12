/*
 * Base for popup menus tied to an anchor view: subclasses build the content view, fill it from the
 * item list and decide where the PopupWindow appears, while this class owns the items, the window
 * and its dismissal. Items are added before show(), which reports the items, fills the view,
 * dismisses any open window, lazily creates one PopupWindow around the view and posts the actual
 * display to the anchor's queue. Item clicks, the back and menu keys and delayed dismissals all
 * lead to dismiss(), and the window's dismiss listener then removes the optional dim overlay and
 * tells the state listener. The content view is rebuilt when night mode has changed between shows.
 */
package com.baidu.swan.apps.res.widget.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.ioc.SwanAppRuntime;

import java.util.ArrayList;
import java.util.List;

public abstract class BdMenu {

    protected final View mAnchorView;
    protected Context mContext;
    protected Resources mResources;

    protected List<BdMenuItem> mItems;
    /**
     * Chooses in addMenuItem between a wrapping listener that dismisses the menu and the caller's
     * listener set directly on the item.
     */
    private boolean mCloseOnItemClick = true;

    protected BdMenuItem.OnItemClickListener mItemClickListener;
    protected BdMenuStateChangeListener mStateChangeListener;
    protected View.OnKeyListener mKeyListener;

    protected PopupWindow mPopupWindow;
    private View mMenuView;

    /**
     * Passed to the PopupWindow only when it is created, so setPopupWidth takes effect only before
     * the first show or after a night mode change drops the window.
     */
    private int mPopupWidth;


    /**
     * Night mode state at construction or at the last show, compared in show() to detect a theme
     * switch.
     */
    private boolean mLastNightMode;

    private boolean mDimBackground = false;
    private float mDimAlpha = 0.5f;

    private boolean mAnimationEnabled = false;
    private int mAnimationStyle = R.style.cRc;

    private OnMenuItemsUpdateListener mItemsUpdateListener;

    /**
     * Builds the content view immediately, so a subclass's createMenuView runs before the subclass
     * constructor body and cannot rely on that subclass's own fields being set.
     */
    public BdMenu(View v) {
        mAnchorView = v;
        mContext = v.getContext();
        mResources = v.getResources();
        mItems = new ArrayList<>();
        mPopupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        mLastNightMode = SwanAppRuntime.getNightMode().isNightMode();

        initMenuView(mContext);
    }

    protected abstract void populateMenuItems(View menuView, List<BdMenuItem> items);

    protected abstract void showPopupWindow(PopupWindow popupWindow);

    protected abstract View createMenuView(Context context);

    public void setOnItemClickListener(BdMenuItem.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setPopupWidth(int width) {
        mPopupWidth = width;
    }


    /**
     * Marker that content views must implement; initMenuView enforces it only in debug builds.
     */
    public interface OnMenuSetChangedListener {}

    public interface OnMenuItemsUpdateListener {
        void onItemsUpdated(List<BdMenuItem> list);
    }

    /**
     * Attaches the item to this menu and appends it without a duplicate check, so adding one item
     * twice lists it twice. With the wrapping listener, mItemClickListener is read at click time,
     * so a listener set after adding still gets clicks; in the other branch the listener current
     * at add time is copied onto the item.
     */
    public BdMenuItem addMenuItem(BdMenuItem item) {
        item.setMenu(this);
        if (mCloseOnItemClick) {
            item.setOnItemClickListener(new BdMenuItem.OnItemClickListener() {
                @Override
                public void onItemClick(BdMenuItem item) {
                    // Dismissal is scheduled before the caller is notified, using the item's own
                    // delay, where 0 dismisses at once.
                    if (item.shouldDismissOnClick()) {
                        dismissDelayed(item.getDismissDelay());
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(item);
                    }
                }
            });
        } else {
            item.setOnItemClickListener(mItemClickListener);
        }

        mItems.add(item);
        return item;
    }

    public BdMenuItem addItem(int itemId, CharSequence title) {
        return addItemWithIcon(itemId, title, null);
    }

    /**
     * Resources.getString throws Resources.NotFoundException if the id has no string.
     */
    public BdMenuItem addItemByResId(int itemId, int titleResId) {
        String title = mResources.getString(titleResId);
        return addItemWithIcon(itemId, title, null);
    }

    public void show() {
        // Rebuild the menu view when the night mode changed since the last show
        if (SwanAppRuntime.getNightMode().isNightMode() != mLastNightMode) {
            initMenuView(mContext);
            // Dropping the window makes showPopup build a new one around the rebuilt view; the old
            // window would still hold the previous view.
            mPopupWindow = null;
        }
        showPopup(true);
        // Recorded after showing, so the next show compares against the theme this show used.
        mLastNightMode = SwanAppRuntime.getNightMode().isNightMode();
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            // Any exception from dismissing is swallowed and only logged in debug builds.
            try {
                mPopupWindow.dismiss();
            } catch (Exception e) {
                if (SwanAppLibConfig.DEBUG) {
                    Log.w("PopupWindow", "Exception", e);
                }
            }
        }
    }

    public void dismissDelayed(long delayMillis) {
        if (mAnchorView != null) {
            // Cancels an earlier pending dismissal, so at most one is queued and only the latest
            // delay counts; a delay of 0 or less dismisses synchronously.
            mAnchorView.removeCallbacks(mDismissRunnable);
            if (delayMillis > 0) {
                mAnchorView.postDelayed(mDismissRunnable, delayMillis);
            } else {
                dismiss();
            }
        }
    }

    /**
     * A single shared instance is what lets removeCallbacks in dismissDelayed find and cancel the
     * earlier post.
     */
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    protected void initMenuView(Context context) {
        mMenuView = createMenuView(context);

        // Focus lets the view receive the key events handled below.
        mMenuView.setFocusable(true);
        mMenuView.setFocusableInTouchMode(true);

        if (!(mMenuView instanceof OnMenuSetChangedListener)) {
            if (SwanAppLibConfig.DEBUG) {
                throw new IllegalArgumentException("The view returned by getMenuView() MUST implement OnMenuSetChangedListener!");
            }
        }

        mMenuView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key up means one press is handled once, and the down event is
                // left unconsumed.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }

                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    dismiss();
                    // mKeyListener is told after the dismissal, its return value is ignored, and
                    // the key is consumed either way.
                    if (mKeyListener != null) {
                        mKeyListener.onKey(v, keyCode, event);
                    }
                    return true;
                }

                return false;
            }
        });
    }

    protected void setDimBackground(boolean dim) {
        mDimBackground = dim;
    }

    protected void setAnimationEnabled(boolean enabled) {
        mAnimationEnabled = enabled;
    }

    protected BdMenuItem addItemWithIcon(int itemId, CharSequence title, Drawable icon) {
        BdMenuItem item = new BdMenuItem(mContext, itemId, title, icon);
        addMenuItem(item);
        return item;
    }

    protected void dispatchItemsUpdate(List<BdMenuItem> items) {
        if (mItemsUpdateListener != null) {
            mItemsUpdateListener.onItemsUpdated(items);
        }
    }

    /**
     * touchable decides whether the window gets a background drawable and accepts touches; show()
     * always passes true.
     */
    private void showPopup(boolean touchable) {
        if (mStateChangeListener != null) {
            mStateChangeListener.onMenuWillShow();
        }

        // Listeners and the subclass see the current items before the view is filled, and any open
        // window is dismissed so the show below starts fresh.
        dispatchItemsUpdate(mItems);
        populateMenuItems(mMenuView, mItems);
        dismiss();

        if (mPopupWindow == null) {
            // The window is created once and reused, so later animation or width settings do not
            // reach it until it is recreated; the final true makes it focusable, so key events
            // reach the content view's key listener.
            mPopupWindow = new PopupWindow(mMenuView, mPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            if (mAnimationEnabled) {
                mPopupWindow.setAnimationStyle(mAnimationStyle);
            }

            if (touchable) {
                mPopupWindow.setBackgroundDrawable(mResources.getDrawable(R.drawable.cBS));
                mPopupWindow.setTouchable(true);
            } else {
                mPopupWindow.setTouchable(false);
            }

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mDimBackground) {
                        clearDimOverlay();
                    }
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onMenuDismissed();
                    }
                }
            });
        }

        if (mAnchorView != null) {
            // Posting defers the dim and the display to the anchor's message queue, so they run
            // after the current call returns; failures there are swallowed as in dismiss.
            mAnchorView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mDimBackground) {
                            applyDimOverlay(mDimAlpha);
                        }
                        showPopupWindow(mPopupWindow);
                    } catch (Exception e) {
                        if (SwanAppLibConfig.DEBUG) {
                            Log.w("PopupWindow", "Exception", e);
                        }
                    }
                }
            });
            mMenuView.postInvalidate();
        } else {
            // Without an anchor nothing is shown, so the dismissed callback balances the earlier
            // will-show notification.
            if (mStateChangeListener != null) {
                mStateChangeListener.onMenuDismissed();
            }
        }
    }


    /**
     * Adds a black drawable sized to the root's current size to the root view's overlay; with the
     * default 0.5 the alpha is (int) (255 * 0.5) = 127. The root view must be a ViewGroup for the
     * cast.
     */
    private void applyDimOverlay(float dimAlpha) {
        if (mAnchorView != null) {
            ViewGroup rootView = (ViewGroup) mAnchorView.getRootView();
            ColorDrawable dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
            dim.setAlpha((int) (255 * dimAlpha));
            rootView.getOverlay().add(dim);
        }
    }

    /**
     * Clears the whole root overlay, so any other drawables there are removed along with the dim
     * layer.
     */
    private void clearDimOverlay() {
        if (mAnchorView != null) {
            ViewGroup rootView = (ViewGroup) mAnchorView.getRootView();
            rootView.getOverlay().clear();
        }
    }
}
