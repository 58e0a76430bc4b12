/*
 * Contract for a pluggable source of menu items and menu behaviour. It is set up with a context
 * and JSON menu data and is told when that data is ready. It fills, appends, inserts or updates
 * item lists for a given layer, and it is asked about visibility, enablement, card backgrounds and
 * item clicks. loadMenuItems reports completion through the nested listener with the layer it
 * filled.
 */
package com.baidu.swan.menu;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public interface ISwanAppMenuExtension {

    void initExtension(Context context, JSONObject menuData);

    void onDataReady(JSONObject menuData);

    void loadMenuItems(int layer, List<SwanAppMenuItem> dataSource,
                       IMenuItemsByIdPutterListener listener);

    void onMenuItemClick(Activity activity, SwanAppMenuItem itemData);

    boolean isMenuItemVisible(SwanAppMenuItem itemData);

    boolean isMenuEnabled();

    boolean isMenuVisible();

    void addMenuItems(int layer, List<SwanAppMenuItem> dataSource);

    void insertMenuItems(int layer, List<SwanAppMenuItem> dataSource);

    void updateMenuItems(int layer, List<SwanAppMenuItem> dataSource);

    boolean shouldShowMenu(boolean isMain, int layer);

    interface IMenuItemsByIdPutterListener {
        void onMenuItemsPut(int layer);
    }

    /**
     * 菜单是否使用卡片背景
     *
     * @return true 使用卡片背景
     */
    boolean isCardBackgroundEnabled();
}
