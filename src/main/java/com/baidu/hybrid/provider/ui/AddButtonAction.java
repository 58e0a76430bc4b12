/*
 * Adds a text and/or icon button to the title bar's action menu at a page's request, and answers
 * the page's callback with success on each click. doAction validates the payload and resolves the
 * icon name through the UIBaseAction lookup that matches the title view type. It then registers a
 * MenuItemHolder under the given tag and refreshes the action bar. Invalid input returns without
 * any callback, with a toast shown only in debug builds.
 */
package com.baidu.hybrid.provider.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.view.DefaultFadeTitleView;
import com.baidu.hybrid.context.view.MenuItemHolder;
import com.baidu.hybrid.context.view.TitleViewInterface;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 供定制UI使用
 */

public class AddButtonAction extends UIBaseAction {

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject data, final AsyncCallback callback,
                         Component component, String compId) {
        if (null == hybridContainer.getTitleView()) {
            Log.e("UIProvider", "titleView is null!!");
            if (DcpsEnv.isDebug()) {
                  Toast.makeText(hybridContainer.getActivityContext(), "titleView is null!!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        boolean fade = hybridContainer.getTitleView() instanceof DefaultFadeTitleView;
        String text = data.optString("text", "action");
        String color = data.optString("color", "");
        boolean enable = data.optBoolean("enable", true);
        String tag = data.optString("tag", "action");
        String icon = data.optString("icon", "");

        // The tag falls back to "action", so a payload without a tag, or with tag "action", is
        // rejected.
        if (tag.equals("action")) {
            if (DcpsEnv.isDebug()) {
                  Toast.makeText(hybridContainer.getActivityContext(), "tag is null!!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Style stays -1 when absent. Style 1 needs both a non-empty icon and text, but text
        // defaults to "action", so only an explicitly empty text fails.
        int style = -1;
        if (data.has("style")) {
            style = data.optInt("style");
        }
        if (style == 1 && (TextUtils.isEmpty(icon) || TextUtils.isEmpty(text))){
            if (DcpsEnv.isDebug()) {
                  Toast.makeText(hybridContainer.getActivityContext(), "if style is 1 ,icon and text must be not null!!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String iconRes = fade ? findIconResNameForFade(icon, component, hybridContainer.getActivityContext()) : findIconResName(icon, component, hybridContainer.getActivityContext());
        // An icon name is accepted if it is empty, a drawable resource, or an existing file path;
        // otherwise nothing is added.
        if (!TextUtils.isEmpty(iconRes) && DcpsEnv.getResource(iconRes, "drawable") <= 0
                && !FileUtils.fileIsExist(iconRes)) {
            return;
        }

        TitleViewInterface titleViewInterface = hybridContainer.getTitleView();
        titleViewInterface.addActioneMenu(new MenuItemHolder(tag, text, iconRes, style, color, enable) {
            @Override
            public void onMenuItemClicked() {
                callback.callback(NativeResponse.success());
            }
        });

        titleViewInterface.updateActionBar();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
