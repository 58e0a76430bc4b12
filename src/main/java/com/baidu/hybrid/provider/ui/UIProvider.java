/*
 * Registers the interface bridge actions at construction, pairing each name a page calls with the
 * class that handles it.
 */
package com.baidu.hybrid.provider.ui;

import com.baidu.hybrid.provider.ActionProvider;

/**
 * Native&Javascript桥处理类，处理标题栏、弹窗和原生视图等界面相关桥.
 */
public class UIProvider extends ActionProvider {

    public UIProvider() {
        // The names are the exact strings pages send; renaming one here breaks every page that
        // still calls the old name.
        addAction("addBubbleIcon", AddBubbleIconAction.class);
        addAction("addActionButton", AddButtonAction.class);
        addAction("addLeftButton", AddLeftButtonAction.class);
        addAction("addSearchBar", AddSearchBarAction.class);
        addAction("addSearchForm", AddSearchFormAction.class);
        addAction("addShopCartButton", AddShopCartButtonAction.class);
        addAction("addTagList", AddTagListAction.class);
        addAction("closePullDownRefresh", ClosePullDownRefreshAction.class);
        addAction("copyText", CopyTextAction.class);
        // createView, destroyView and updateView work as a set on the same native views placed in
        // a page.
        addAction("createView", CreateViewAction.class);
        addAction("destroyView", DestroyViewAction.class);
        addAction("updateView", UpdateViewAction.class);
        addAction("getBarHeight", GetBarHeightAction.class);
        addAction("hideLoadingPage", HideLoadingPageAction.class);
        addAction("nativeInterface", NativeInterfaceAction.class);
        addAction("setTitleClick", SetTitleClickAction.class);
        addAction("showActionSheet", ShowActionSheetDialogAction.class);
        addAction("showDialog", ShowDialogAction.class);
        addAction("showKeyboard", ShowKeyboardAction.class);
        addAction("toggleBtnBack", ToggleBtnBackAction.class);
    }
}
