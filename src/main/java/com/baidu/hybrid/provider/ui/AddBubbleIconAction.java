/*
 * Adds an icon with a numeric badge to the hybrid page's title bar and reports each click back to
 * the page. doAction picks one of two layouts depending on whether the title view is a
 * DefaultFadeTitleView, and maps the page's icon keyword to a drawable name through
 * findIconResName or findIconResNameForFade. It fills the badge from the count field and registers
 * the view under its tag as an action menu item. In the fade case it also registers a listener
 * that blends the icon, badge text and badge background as the title bar fades, then refreshes the
 * bar.
 */
package com.baidu.hybrid.provider.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.view.DefaultFadeTitleView;
import com.baidu.hybrid.context.view.MenuItemHolder;
import com.baidu.hybrid.context.view.SpecialIconFadeListener;
import com.baidu.hybrid.context.view.TitleViewFadeInterface;
import com.baidu.hybrid.context.view.TitleViewInterface;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.widget.CrossFadeIcon;
import com.baidu.hybrid.widget.CrossFadeTextView;
import com.baidu.tuan.core.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加气泡图标
 */

public class AddBubbleIconAction extends BaseAction {

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject data, AsyncCallback callback,
                         Component component, String compId) {
        if (hybridContainer.getTitleView() == null) {
            Log.e("AddCustomizedMenuAction", "titleView is null!!");
            return;
        }
        // This flag decides the layout, the icon lookup and whether a fade listener is registered,
        // so it is computed before any view is built.
        final boolean fade = hybridContainer.getTitleView() instanceof DefaultFadeTitleView;
        if (!hybridContainer.checkLifecycle()) {
            Log.e("AddCustomizedMenuAction", "get context error");
            return;
        }
        View rootView = null;
        CrossFadeIcon bubbleIcon = null;
        TextView bubbleCount = null;
        CrossFadeIcon crossFadeIconBg = null;
        LayoutInflater inflater = hybridContainer.getActivityContext().getLayoutInflater();
        if (fade) {
            int layOutId = R.layout.component_bubbleicon_actionbar_container_for_fade;
            if (layOutId <= 0) {
                return;
            }
            rootView = inflater.inflate(layOutId, null);
            bubbleIcon = (CrossFadeIcon) rootView.findViewById(R.id.icon_bubbleicon_fade);
            // Only the keywords "email" and "shopcart" resolve; any other or missing icon ends the
            // action without adding anything.
            String iconName = findIconResNameForFade(data.optString("icon", ""));
            if (iconName == null) {
                return;
            }
            // The fade icon uses two drawables: the name itself for the high layer and the name
            // plus "_low" for the low layer, e.g. "component_icon_email_normal" and
            // "component_icon_email_normal_low". A layer whose drawable is not found is left
            // unset.
            int higLayerIconResId = DcpsEnv.getResource(iconName, "drawable");
            if (higLayerIconResId > 0) {
                bubbleIcon.setHighLayerIconResId(higLayerIconResId);
            }
            int lowLayerIconResId = DcpsEnv.getResource(iconName + CROSS_FADE_LOW_ICON, "drawable");
            if (lowLayerIconResId > 0) {
                bubbleIcon.setLowLayerIconResId(lowLayerIconResId);
            }
            bubbleCount = (TextView) rootView.findViewById(R.id.icon_bubbleicon_count_fade);
            crossFadeIconBg = (CrossFadeIcon) rootView.findViewById(R.id.icon_bubbleicon_count_bg_fade);
        } else {
            int layOutId = R.layout.component_bubbleicon_actionbar_container;
            if (layOutId <= 0) {
                return;
            }
            rootView = inflater.inflate(layOutId, null);
            ImageView imageView = null;
            String iconName = findIconResName(data.optString("icon", ""));
            if (iconName == null) {
                return;
            }
            int resId = DcpsEnv.getResource(iconName, "drawable");
            // iconName is non-empty at this point, so the action stops whenever its drawable
            // cannot be found.
            if (!TextUtils.isEmpty(iconName) && resId <= 0) {
                return;
            }
            bubbleCount = (TextView) rootView.findViewById(R.id.icon_bubbleicon_count);
            imageView = (ImageView) rootView.findViewById(R.id.icon_bubbleicon);
            if (imageView != null) {
                imageView.setImageResource(resId);
            } else {
                Log.e("AddCustomizedMenuAction", "imageView is null!!");
            }
        }
        int count = 0;
        // A count that cannot be read as an int, such as "abc", falls back to 0 and hides the
        // badge.
        if (data.has("count")) {
            try {
                count = data.getInt("count");
            } catch (JSONException e) {
                count = 0;
            }
        }
        String tag = data.optString("tag", "action");
        // In fade mode only the badge background's visibility is switched; in plain mode the count
        // text itself is shown or hidden.
        if (count > 0) {
            if (fade) {
                crossFadeIconBg.setVisibility(View.VISIBLE);
            } else {
                bubbleCount.setVisibility(View.VISIBLE);
            }
            // Counts above 99 are capped in the text: 150 shows "99+", and 42 shows "42".
            if (count > 99) {
                bubbleCount.setText("99+");
            } else {
                bubbleCount.setText("" + count);
            }
        } else {
            if (fade) {
                crossFadeIconBg.setVisibility(View.GONE);
            } else {
                bubbleCount.setVisibility(View.GONE);
            }
        }
        // Final copies let the fade listener below reach the views created in this call.
        final TextView countViewRef = bubbleCount;
        final CrossFadeIcon countBgRef = crossFadeIconBg;
        final CrossFadeIcon fadeIconRef = bubbleIcon;
        TitleViewInterface titleViewInterface = hybridContainer.getTitleView();
        // The tag, which defaults to "action", keys both the menu item and its fade listener; each
        // click answers the page's callback with success.
        titleViewInterface.addActioneMenu(new MenuItemHolder(tag, rootView) {
            @Override
            public void onMenuItemClicked() {
                callback.callback(NativeResponse.success());
            }
        });
        if (fade) {
            ((TitleViewFadeInterface) titleViewInterface).setSpecialIconFadeListener(tag, new SpecialIconFadeListener() {
                @Override
                public void doFade(float fraction) {
                    ((CrossFadeTextView) countViewRef).changeTextColor(fraction);
                    // The fade fraction is scaled to a whole percentage by truncation, e.g. 0.257
                    // gives 25.
                    countBgRef.setCrossFadePercentage((int) (fraction * 100));
                    fadeIconRef.setCrossFadePercentage((int) (fraction * 100));
                }
            });
        }
        // The bar is refreshed last so it picks up the new menu item.
        titleViewInterface.updateActionBar();
    }

    protected String findIconResName(String iconName) {
        if (TextUtils.isEmpty(iconName)) {
            return null;
        }
        if ("email".equals(iconName)) {
            return "component_selector_icon_email";
        } else if ("shopcart".equals(iconName)) {
            return "component_selector_icon_shoppingcart_pink";
        } else {
            return null;
        }
    }

    protected String findIconResNameForFade(String iconName) {
        if (TextUtils.isEmpty(iconName)) {
            return null;
        }
        if ("email".equals(iconName)) {
            return "component_icon_email_normal";
        } else if ("shopcart".equals(iconName)) {
            return "component_icon_shoppingcart_pink_normal";
        } else {
            return null;
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    private static final String CROSS_FADE_LOW_ICON = "_low";
}
