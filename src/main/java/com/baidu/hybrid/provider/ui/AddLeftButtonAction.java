/*
 * Places a page-defined button on the left of the title bar and hides the default back icon.
 * doAction applies the same checks as AddButtonAction: a non-default tag, icon and text for style
 * 1, and a resolvable icon. It then casts the title view to DefaultTitleView and adds a left menu
 * item whose clicks answer the callback with success. Finally it hides the back view and refreshes
 * the left action bar.
 */
package com.baidu.hybrid.provider.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.view.DefaultFadeTitleView;
import com.baidu.hybrid.context.view.DefaultTitleView;
import com.baidu.hybrid.context.view.MenuItemHolder;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 增加左侧Action的接口
 */

public class AddLeftButtonAction extends UIBaseAction {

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
        // Whether the title view fades only changes which icon lookup is used below.
        boolean fade = hybridContainer.getTitleView() instanceof DefaultFadeTitleView;
        String text = data.optString("text", "action");
        String color = data.optString("color", "");
        boolean enable = data.optBoolean("enable", true);
        String tag = data.optString("tag", "action");
        String icon = data.optString("icon", "");

        // A missing tag falls back to "action" and is rejected the same way as an explicit
        // "action".
        if (tag.equals("action")) {
            if (DcpsEnv.isDebug()) {
                  Toast.makeText(hybridContainer.getActivityContext(), "tag is null!!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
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
        // The icon must be empty, a drawable resource name or an existing file; anything else
        // stops the action.
        String iconRes = fade ? findIconResNameForFade(icon, component, hybridContainer.getActivityContext()) : findIconResName(icon, component, hybridContainer.getActivityContext());
        if (!TextUtils.isEmpty(iconRes) && DcpsEnv.getResource(iconRes, "drawable") <= 0
                && !FileUtils.fileIsExist(iconRes)) {
            return;
        }
        // The left-menu methods are called on DefaultTitleView, so this cast requires the title
        // view to be that class or a subclass of it.
        DefaultTitleView titleViewInterface = (DefaultTitleView) hybridContainer.getTitleView();
        //如果左侧有按钮的情况
        titleViewInterface.addLeftActioneMenu(new MenuItemHolder(tag, text, iconRes, style, color, enable) {
            @Override
            public void onMenuItemClicked() {
                callback.callback(NativeResponse.success());
            }
        });
        //隐藏 导航栏 客户端默认的返回键icon

        titleViewInterface.showBackView(false);
        // The back view is hidden before the left bar is refreshed, so the refresh reflects both
        // changes.
        titleViewInterface.updateLeftActionBar();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
