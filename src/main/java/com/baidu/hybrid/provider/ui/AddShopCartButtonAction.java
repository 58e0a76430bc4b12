/*
 * Adds a shopping-cart button with an item-count badge to the title bar, and sends a plain success
 * response to the page each time it is tapped. A fade-style title bar gets a layout whose icon,
 * badge background and count text cross-fade with the bar; any other title bar gets a plain
 * layout. The count comes from shopCount, and the tag param, defaulting to "action", keys both the
 * menu item and the fade listener.
 */
package com.baidu.hybrid.provider.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.hybrid.R;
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

public class AddShopCartButtonAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject param, final AsyncCallback callback, Component component, String tag) {
    	// Without a title view this only logs and returns, with no callback; a failed lifecycle
    	// check instead reports error 50012.
    	TitleViewInterface mTitleView = container.getTitleView();
        if (mTitleView == null) {
        	Log.e("AddCustomizedMenuAction", "titleView is null!!");
            return;
        }
        
        final boolean isFadeTitleStyle = container.getTitleView() instanceof DefaultFadeTitleView;
        
        if (!container.checkLifecycle()) {
            callback.callback(NativeResponse.fail(50012,"get context error"));
            return;
        }

        LayoutInflater inflater = container.getActivityContext().getLayoutInflater();
        View view = null;
        
        final TextView cartNum;
        final CrossFadeIcon cartNumBg;
        final CrossFadeIcon cartIcon;
        // In the fade layout the badge is shown or hidden through its background icon; in the
        // plain layout through the count text itself, and the two fade views stay null.
        if(isFadeTitleStyle){
        	view = inflater.inflate(R.layout.component_shoppingcart_actionbar_container_for_fade, null);
        	cartNum = (TextView) view.findViewById(R.id.icon_shoppingcart_count_fade);
        	cartIcon = (CrossFadeIcon) view.findViewById(R.id.icon_shoppingcart_fade);
        	cartNumBg = (CrossFadeIcon) view.findViewById(R.id.icon_shoppingcart_count_bg_fade);
        }else{
        	view = inflater.inflate(R.layout.component_shoppingcart_actionbar_container, null);
        	cartNum = (TextView) view.findViewById(R.id.icon_shoppingcart_count);
        	cartNumBg = null;
        	cartIcon = null;
        }
        
        
        // A missing shopCount, or one that getInt cannot read as an int, counts as 0, which hides
        // the badge.
        int shopCartNum = 0;
        if(param.has("shopCount")){
        	try {
        		shopCartNum = param.getInt("shopCount");
        	} catch (JSONException e) {
        		shopCartNum = 0;
        	}
        }
        String tag4ShoppingCart = param.optString("tag","action");
        if(shopCartNum > 0){
        	if(isFadeTitleStyle){
        		cartNumBg.setVisibility(View.VISIBLE);
        	}else{
        		cartNum.setVisibility(View.VISIBLE);
        	}
			// The badge text is capped: 150 shows "99+" and 42 shows "42".
			if (shopCartNum > 99) {
				cartNum.setText("99+");
			} else {
				cartNum.setText(shopCartNum + "");
			}
        }else{
        	if(isFadeTitleStyle){
        		cartNumBg.setVisibility(View.GONE);
        	}else{
        		cartNum.setVisibility(View.GONE);
        	}
        }
        
        // 添加actionbar
        mTitleView.addActioneMenu(new MenuItemHolder(tag4ShoppingCart, view) {

            @Override
            public void onMenuItemClicked() {
                callback.callback(NativeResponse.success());
            }
        });
        
        //给购物车图标设置渐变监听器
        if(isFadeTitleStyle){
            // doFade turns the alpha into a whole percentage for both icons, so 0.357 becomes 35
            // after truncation, and recolours the count text. This requires the fade layout's
            // count view to be a CrossFadeTextView.
            TitleViewFadeInterface fadeTitleView = (TitleViewFadeInterface) mTitleView;
            fadeTitleView.setSpecialIconFadeListener(tag4ShoppingCart, new SpecialIconFadeListener() {
                @Override
				public void doFade(float changeAlhpa) {
                	((CrossFadeTextView)cartNum).changeTextColor(changeAlhpa);
        			cartNumBg.setCrossFadePercentage((int) (changeAlhpa * 100));
                    cartIcon.setCrossFadePercentage((int) (changeAlhpa * 100));
				}
            });
        }
        
        // Refreshes the action bar so the newly added menu item appears.
        mTitleView.updateActionBar();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }


}
