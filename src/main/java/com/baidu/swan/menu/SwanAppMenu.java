package com.baidu.swan.menu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.swan.menu.viewpager.OnSwanAppMenuItemLongClickListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A {@link SwanAppMenu} consists of {@link SwanAppMenuItem}s that the user can interact with.
 */
public class SwanAppMenu implements View.OnKeyListener, OnSwanAppMenuItemClickListener,
        OnSwanAppMenuItemLongClickListener {

    private Context mContext;
    private OnSwanAppMenuItemClickListener itemClickListener;
    private OnSwanAppMenuItemLongClickListener itemLongClickListener;
    private View.OnKeyListener keyListener;
    private SwanAppMenuPopWindow popupWindow;
    private int mStyle;
    MenuDisplayCallback displayCallback;
    private ISwanAppMenuExtension extension;
    private boolean splitEvenly = false;
    private int anchorOffset = 0;

    private List<SwanAppMenuItem> allItems = new ArrayList<>();
    private List<SwanAppMenuItem> visibleItems = new ArrayList<>();
    private List<List<SwanAppMenuItem>> itemPages = new ArrayList<>();
    private int splitIndex = -1;
    public boolean isExtended = false;
    /**
     * 收藏或者取消收藏的状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FavoriteState {
    }


    private boolean showExtraItem;

    /**
     * Creates the menu.
     *
     * @param context   context
     * @param style     style
     * @param extension extension
     */
    public SwanAppMenu(Context context, View anchorView, int style, ISwanAppMenuExtension extension,
                       ISwanAppMenuDecorate decorate) {
        if (style < 0) {
            return;
        }
        mContext = context;
        mStyle = style;
        this.extension = extension;
        isExtended = extension.isMenuEnabled();
        allItems = SwanAppMenuStyle.getMenuItems(mStyle);
        this.extension.addMenuItems(mStyle, allItems);
        this.extension.insertMenuItems(mStyle, allItems);
        if (this.extension.isMenuEnabled()) {
            this.extension.updateMenuItems(mStyle, allItems);
        }

        popupWindow = new SwanAppMenuPopWindow(mContext, anchorView, decorate);
        popupWindow.initView(this.extension.isMenuVisible());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (displayCallback != null) {
                    displayCallback.onMenuVisibilityChanged(SwanAppMenu.this, false);
                }
            }
        });
    }

    public void reloadItems() {
        if (extension == null) {
            return;
        }
        allItems.clear();
        allItems = SwanAppMenuStyle.getMenuItems(mStyle);
        extension.addMenuItems(mStyle, allItems);
        extension.insertMenuItems(mStyle, allItems);
        if (extension.isMenuEnabled()) {
            extension.updateMenuItems(mStyle, allItems);
        }
        splitItemsIntoPages();
        notifyDataChanged();
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setExtraItemsEnabled(boolean enabled) {
        showExtraItem = enabled;
    }

    /**
     * generate itemPages
     */
    private void splitItemsIntoPages() {
        itemPages.clear();
        final int MENU_PAGE_MAX_ITEMS = 5;
        if (extension.isMenuEnabled()) {
            itemPages.add(visibleItems);
            return;
        }

        int size = visibleItems.size();
        if (size > 0 && size <= MENU_PAGE_MAX_ITEMS) {
            itemPages.add(visibleItems);
        } else if (size > MENU_PAGE_MAX_ITEMS && size <= MENU_PAGE_MAX_ITEMS * 2) {
            int pagePlace = splitEvenly ? MENU_PAGE_MAX_ITEMS : splitIndex;
            itemPages.add(visibleItems.subList(0, pagePlace));
            itemPages.add(visibleItems.subList(pagePlace, size));
        } else if (size > MENU_PAGE_MAX_ITEMS * 2) {
            int pagePlace = splitEvenly ? (int) Math.ceil(size / 2.f) : splitIndex;
            itemPages.add(visibleItems.subList(0, pagePlace));
            itemPages.add(visibleItems.subList(pagePlace, size));
        }
    }

    /**
     * Shows the menu.
     */
    public void show(boolean reloadIcon) {
        showWithOffset(reloadIcon, 0);
    }

    /**
     * showWithOffset
     *
     * @param reloadIcon reloadIcon
     * @param index      index
     */
    public void showWithOffset(boolean reloadIcon, int index) {
        showAtAnchor(reloadIcon, index, null, false);
    }

    /**
     * Shows the menu, or hides it if it is already showing.
     *
     * @param reloadIcon       reloadIcon
     * @param index            index
     * @param anchor           anchor view
     * @param showBottomLayout whether to show the bottom layout
     */
    public void showAtAnchor(boolean reloadIcon, int index, View anchor, boolean showBottomLayout) {
        if (isShowing()) {
            hidePopup(true);
            return;
        }
        buildVisibleItems(reloadIcon, index);
        splitItemsIntoPages();
        popupWindow.show(itemPages, anchor, showBottomLayout, anchorOffset);
        if (displayCallback != null) {
            displayCallback.onMenuVisibilityChanged(this, true);
        }
    }

    /**
     * setItemClickListener
     *
     * @param listener listener
     */
    public void setItemClickListener(OnSwanAppMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * onItemClick
     *
     * @param view v
     * @param item item
     * @return boolean
     */
    @Override
    public boolean onItemClick(View view, SwanAppMenuItem item) {
        if (!item.isEnable()) {
            return true;
        }
        boolean shouldClose = shouldCloseOnSelect(item);
        if (shouldClose) {
            hidePopup(true);
        }
        return itemClickListener != null && itemClickListener.onItemClick(view, item);
    }

    @Override
    public boolean onItemLongClick(SwanAppMenuItem item) {
        if (shouldCloseOnSelect(item) && !splitEvenly) {
            hidePopup(true);
        }
        return itemLongClickListener != null && itemLongClickListener.onItemLongClick(item);
    }

    private boolean shouldCloseOnSelect(SwanAppMenuItem item) {
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyListener != null) {
            return keyListener.onKey(v, keyCode, event);
        }
        return false;
    }

    /**
     * Updates the title and icon of item 5, rebuilds the pages and refreshes the popup.
     */
    public void reshowWithUpdate(boolean updateFavorite) {
        SwanAppMenuItem haloItem = findItemById(5);
        applyToggleIcon(haloItem, updateFavorite);
        splitItemsIntoPages();
        popupWindow.applyDecorator();
        notifyDataChanged();
    }

    public void dismiss() {
        hidePopup(true);
    }

    /**
     * Hide the popup
     */
    public void hidePopup(boolean showTips) {
        popupWindow.dismissWithAnimation(showTips);
        if (displayCallback != null) {
            displayCallback.onMenuVisibilityChanged(SwanAppMenu.this, false);
        }
    }

    /**
     * @return whether the current popup menu is showing
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void notifyDataChanged() {
        if (popupWindow != null) {
            popupWindow.notifyDataChanged();
        }
    }

    public void removeItemById(int id) {
        if (allItems == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getItemId() == id) {
                index = i;
            }
        }
        if (index > -1) {
            allItems.remove(index);
        }
    }

    private void buildVisibleItems(boolean reloadHaloIcon, int reset) {
        if (allItems == null) {
            return;
        }
        visibleItems.clear();
        addItemById(41);
        SwanAppMenuItem resetItem = applyIconForIndex(findItemById(38), reset);
        if (resetItem != null && resetItem.isVisible()) {
            visibleItems.add(resetItem);
        }
        addItemById(48);
        addItemById(45);
        addItemById(4);
        addItemById(101);
        SwanAppMenuItem item = findItemById(35);
        if (item != null && item.isVisible()) {
            visibleItems.add(item);
        }
        addItemById(39);
        addItemById(42);

        boolean hasHistory = addItemById(47);
        if (!splitEvenly) {
            splitIndex = hasHistory ? visibleItems.size() - 1 : visibleItems.size();
        }
        addItemById(9);
        addItemById(37);
        if (showExtraItem) {
            addItemById(43);
        }
        SwanAppMenuItem favoriteItem = findItemById(5);
        applyToggleIcon(favoriteItem, reloadHaloIcon);
        if (favoriteItem != null && favoriteItem.isVisible()) {
            visibleItems.add(favoriteItem);
        }
        addItemById(51);
        addItemById(49);
        addItemById(50);
        if (extension != null) {
            extension.loadMenuItems(mStyle, allItems, new ISwanAppMenuExtension.IMenuItemsByIdPutterListener() {
                @Override
                public void onMenuItemsPut(int id) {
                    addItemById(id);
                }
            });
        }
    }

    /**
     * update PA unread Counts
     *
     * @param extra extra
     */
    public void updateUnreadCounts(JSONObject extra) {
        int type = extra.optInt("pa_type");
        Long counts = extra.optLong("pa_unread_sums");

        int id;
        switch (type) {
            case 555:
                id = 47;
                break;
            case 7:
                id = 45;
                break;
            case 999:
                id = 48;
                break;
            default:
                id = -1;
                break;
        }

        if (id < 0) {
            return;
        }

        for (SwanAppMenuItem item : visibleItems) {
            if (item.getItemId() != id) {
                continue;
            }

            counts += item.getBadgeNum();
            item.setState(counts > 0 ? 1 : 0);
            item.setBadgeNum(counts);
        }
    }

    private SwanAppMenuItem applyIconForIndex(SwanAppMenuItem item1, int index) {
        if (item1 == null) {
            return null;
        }

        if (index == 2) {
            item1.setTitleResId(R.string.stringMenuLabel8);
            item1.setIconResId(R.drawable.drawableMenuIcon5);
        } else if (index == 1) {
            item1.setTitleResId(R.string.stringMenuLabel10);
            item1.setIconResId(R.drawable.drawableMenuIcon1);
        } else if (index == 0) {
            return null;
        }
        return item1;
    }

    private SwanAppMenuItem applyToggleIcon(SwanAppMenuItem item1, boolean updateFavorite) {
        if (item1 == null) {
            return null;
        }
        int titleId = updateFavorite ? R.string.stringMenuLabel9 : R.string.stringMenuLabel12;
        item1.setTitleResId(titleId);

        int iconId = updateFavorite ? R.drawable.drawableMenuIcon6 : R.drawable.drawableMenuIcon9;
        item1.setIconResId(iconId);
        return item1;
    }

    /**
     * findItemById
     *
     * @param id id
     * @return SwanAppMenuItem
     */
    public SwanAppMenuItem findItemById(int id) {
        for (int i = 0; i < allItems.size(); i++) {
            SwanAppMenuItem item = allItems.get(i);
            if (item != null && item.getItemId() == id) {
                item.setBadgeNum(0L);
                item.setClickListener(this);
                return item;
            }
        }
        return null;
    }

    private boolean addItemById(int id) {
        SwanAppMenuItem item = findItemById(id);
        if (item != null && item.isVisible()) {
            visibleItems.add(item);
            return true;
        }
        return false;
    }


    /**
     * A callback for menu opens and closes.
     */
    public interface MenuDisplayCallback {
        /**
         * Subclass will execute callback when menu opens and closes
         *
         * @param value {@code true} menu opens , {@code false} closes.
         */
        void onMenuVisibilityChanged(SwanAppMenu menu, boolean value);
    }

}
