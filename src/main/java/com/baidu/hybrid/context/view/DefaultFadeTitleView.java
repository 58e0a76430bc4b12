/*
 * A title bar that fades in as a fraction from 0 to 1 is pushed into doUpdateAlpha: the background
 * drawable's alpha and the cross-fade percentage of the back icon and menu icons follow the
 * fraction, and the title text shows only at exactly 1. initActionBar with the fade layout sets
 * the view fields that later calls use; removeActionMenu, removeAllActionMenu, updateActionBar and
 * doUpdateAlpha dereference them without checks. Menu holders are kept in a tag-keyed list, and
 * updateActionBar rebuilds their views and then reapplies the stored fraction. Listeners
 * registered per tag get the same fraction on every update.
 */
package com.baidu.hybrid.context.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.hybrid.widget.CrossFadeIcon;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.LinkedList;

public class DefaultFadeTitleView extends LinearLayout implements TitleViewFadeInterface {

	private ViewGroup actionbarLayout;
	private Drawable actionbarLayoutDrawable;
	private LinkedList<MenuItemHolder> menus;
	private View viewBack;
	private CrossFadeIcon homeBackView;
	private TextView titleView;
	private Context context;
	private boolean fade;
	/**
	 * Last fraction given to doUpdateAlpha, 0 until the first call; setTitle and updateActionBar
	 * reuse it so new views match the current fade.
	 */
	private float mPercent;
	/**
	 * Created lazily; entries are keyed by menu tag, so removeActionMenu and removeAllActionMenu
	 * can drop them alongside the menu views.
	 */
	private HashMap<String, SpecialIconFadeListener> specialIconFadeListeners;
	private static final String CROSS_FADE_LOW_ICON = "_low";

	public DefaultFadeTitleView(Context context) {
		super(context);
		this.context = context;
	}

	public DefaultFadeTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DefaultFadeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	public int hideTitle(int titleStyle, int layoutId) {
		// Style 1 hides the bar and returns -1 in place of a layout; otherwise -1 becomes the fade
		// layout and any other id passes through unchanged.
		if (1 == titleStyle) {
			if (null != actionbarLayout) {
				actionbarLayout.setVisibility(View.GONE);
			}
			layoutId = -1;

		} else {
			if (layoutId == -1) {
				layoutId = R.layout.component_actionbar_for_fade;
			}
		}

		return layoutId;
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean visible) {
		if (null != actionbarLayout && null != homeBackView) {
			if (visible) {
				homeBackView.setVisibility(View.VISIBLE);
			} else {
				homeBackView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void showBackView(boolean show) {
		if (null == viewBack) {
			return;
		}
		if (show) {
			viewBack.setVisibility(View.VISIBLE);
		} else {
			viewBack.setVisibility(View.GONE);
		}
	}

	public View initActionBar(int layoutId, String title, boolean fade) {

		LayoutInflater mInflater = LayoutInflater.from(context);
		// With a root given, inflate attaches the layout to this view and returns this view, so
		// the lookups below search the whole title view.
		View view = mInflater.inflate(layoutId, this);
		// 如果使用了fade
		if (layoutId == R.layout.component_actionbar_for_fade){
			this.fade = fade;
			// homeBackView and viewBack are looked up by the same id, so showBackView and
			// setDisplayHomeAsUpEnabled act on the same widget.
			homeBackView = (CrossFadeIcon) view.findViewById(R.id.comp_actionbar_fade_back);
			homeBackView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (context instanceof Activity) {
						((Activity) context).onBackPressed();
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			viewBack = view.findViewById(R.id.comp_actionbar_fade_back);
			titleView = (TextView) view.findViewById(R.id.comp_actionbar_fade_title);
			actionbarLayout = (ViewGroup) view.findViewById(R.id.comp_fade_actionbar);
			// Consuming every touch keeps taps on the bar from reaching views underneath it.
			actionbarLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			actionbarLayoutDrawable = getResources().getDrawable(R.drawable.component_title_bg);
			if (null != actionbarLayoutDrawable) {
				// Starts fully transparent, matching the initial fraction of 0.
				actionbarLayoutDrawable.setAlpha(0);
			}
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				actionbarLayout.setBackground(actionbarLayoutDrawable);
			} else {
				actionbarLayout.setBackgroundDrawable(actionbarLayoutDrawable);
			}
			ApplicationInfo info = context.getApplicationInfo();
			PackageManager pm = context.getPackageManager();
			// A null title falls back to the application label.
			titleView.setText(null == title ? info.loadLabel(pm) : title);
		} 
		return view;
	}


	@Override
	public void setHomeButtonEnable(boolean enable) {
	}

	@Override
	public void addActioneMenu(MenuItemHolder menuItem) {
		if (null == menus) {
			menus = new LinkedList<MenuItemHolder>();
		}
		// A holder with an existing tag replaces it in place and keeps its position; a new tag
		// goes to the front, so the newest new item is laid out first. Nothing is drawn until
		// updateActionBar.
		int idx = -1;
		for (int i = 0; i < menus.size(); i++) {
			if (menus.get(i).itemTag.equals(menuItem.itemTag)) {
				idx = i;
				break;
			}
		}
		if (idx == -1) {
			menus.addFirst(menuItem);
		} else {
			menus.set(idx, menuItem);
		}

	}

	@Override
	public void addTagList(View view) {
	}

	@Override
	public MenuItemHolder getActionMenu(String tag) {
		MenuItemHolder holder = null;
		if (null == menus) {
			return holder;
		}
		for (int i = 0; i < menus.size(); i++) {
			holder = menus.get(i);
			if (holder.itemTag.equals(tag)) {
				return holder;
			}
		}
		return null;
	}

	@Override
	public void removeActionMenu(String tag) {
		LinearLayout contentLayout = (LinearLayout) actionbarLayout.findViewById(R.id.comp_actionbar_fade_content);
		if (menus == null || contentLayout == null) {
			return;
		}
		// Leaving the loop right after remove avoids a ConcurrentModificationException from the
		// iterator; only the first holder with the tag is removed.
		for (MenuItemHolder menu : menus) {
			if (tag.equals(menu.itemTag)) {
				menus.remove(menu);
				break;
			}
		}
		// Menu views carry their item tag, set in updateActionBar, so the view can be found
		// without the holder.
		View removeView = contentLayout.findViewWithTag(tag);
		if (removeView != null) {
			contentLayout.removeView(removeView);
		}
		if (specialIconFadeListeners != null) {
			specialIconFadeListeners.remove(tag);
		}
	}

	@Override
	public void removeAllActionMenu() {
		LinearLayout contentLayout = (LinearLayout) actionbarLayout.findViewById(R.id.comp_actionbar_fade_content);
		if (menus == null || contentLayout == null) {
			return;
		}
		View removeView = null;
		for (MenuItemHolder menu : menus) {
			removeView = contentLayout.findViewWithTag(menu.itemTag);
			if (removeView != null) {
				contentLayout.removeView(removeView);
			}
		}
		menus.clear();
		// Dropping the list lets addActioneMenu start a fresh one.
		menus = null;
		// A custom center view replaces the title, so removing it makes the title visible again.
		View centerContentView = actionbarLayout.findViewWithTag("centerContentView");
		if (centerContentView != null) {
			actionbarLayout.removeView(centerContentView);
			titleView.setVisibility(VISIBLE);
		}
		if (specialIconFadeListeners != null) {
			specialIconFadeListeners.clear();
			specialIconFadeListeners = null;
		}
	}

	@Override
	public void updateActionBar() {
		LinearLayout contentLayout = (LinearLayout) actionbarLayout.findViewById(R.id.comp_actionbar_fade_content);
		// An empty list returns before doUpdateAlpha, leaving the current fade untouched.
		if (menus == null || menus.size() == 0 || contentLayout == null) {
			return;
		}
		View removeView = null;
		for (final MenuItemHolder abm : menus) {
			// Removing any existing view first lets repeated calls rebuild without duplicates;
			// re-adding appends, so on-screen order follows list order.
			removeView = contentLayout.findViewWithTag(abm.itemTag);
			if (null != removeView) {
				contentLayout.removeView(removeView);
			}

			// style 1: text with a non cross-fading icon
			if (null != abm.selfView || !TextUtils.isEmpty(abm.icon) || abm.style == 1) {
				View itemView = abm.selfView;
				// Style 1 always inflates a fresh text-and-icon row, even when selfView is set,
				// and its icon does not cross-fade.
				if (abm.style == 1) {
					itemView = View.inflate(context, R.layout.component_fade_actionbar_menu_text_with_icon, null);
					TextView itemText = (TextView) itemView.findViewById(R.id.comp_fade_actionbar_text);
					ImageView itemIcon = (ImageView) itemView.findViewById(R.id.comp_fade_actionbar_icon);
					itemText.setText(abm.title);
					if (!TextUtils.isEmpty(abm.title)) {
						itemText.setVisibility(View.VISIBLE);
					} else {
						itemText.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(abm.icon)) {
						itemIcon.setVisibility(View.VISIBLE);
						setNotCrossFadeImageResource(itemIcon, abm.icon);
					} else {
						itemIcon.setVisibility(View.GONE);
					}
					// Disabled items still show but use a different text colour; their clicks are
					// ignored below.
					if (!abm.enable) {
						itemText.setTextColor(Color.parseColor("#4cbbbbbb"));
					} else {
						itemText.setTextColor(Color.parseColor("#000000"));
					}
				} else {
					// A supplied selfView is used as is; only the inflated layout's icon is stored
					// in _crossFadeIcon, which doUpdateAlpha drives.
					if (null == itemView) {
						itemView = View.inflate(context, R.layout.component_actionbar_fade_menu_text_and_icon, null);
						CrossFadeIcon crossFadeIcon = (CrossFadeIcon) itemView.findViewById(R.id.comp_actionbar_fade_icon);
						abm._crossFadeIcon = crossFadeIcon;

						if (!TextUtils.isEmpty(abm.icon)) {
							crossFadeIcon.setVisibility(View.VISIBLE);
							setImageResource(crossFadeIcon, abm.icon);
						}

					}
				}
				// Padding is in pixels, giving 20 px on the right of each item.
				itemView.setPadding(0, 0, 20, 0);
				itemView.setTag(abm.itemTag);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (abm.enable) {
							abm.onMenuItemClicked();
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				contentLayout.addView(itemView, lp);
			}
		}
		// Applies the stored fraction to the icons just created, so a rebuild mid-fade does not
		// show them at the wrong stage.
		doUpdateAlpha(mPercent);

	}

	private void setNotCrossFadeImageResource(ImageView imageView, String icon) {
		if (TextUtils.isEmpty(icon)) {
			return;
		}
		// The icon string is first tried as a file path and decoded; otherwise it is looked up as
		// a drawable resource name, and that id is set without a check.
		if (FileUtils.fileIsExist(icon)) {
			try {
				imageView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(icon)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			int imgResId = DcpsEnv.getResource(icon, "drawable");
			imageView.setImageResource(imgResId);
		}
	}

	@Override
	public void setContentView(View view) {
	}

	private void setImageResource(CrossFadeIcon crossFadeIcon, String icon) {
		if (TextUtils.isEmpty(icon)) {
			return;
		}
		if (!TextUtils.isEmpty(icon)) {
			// The high layer is the icon shown at full opacity; file paths win over resource
			// names, as above.
			if (FileUtils.fileIsExist(icon)) {
				try {
					crossFadeIcon.setHighLayerIconRes(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(icon)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				int imgResId = DcpsEnv.getResource(icon, "drawable");
				// An id of 0 means no resource was found, so the layer is left unchanged.
				if (imgResId > 0) {
					crossFadeIcon.setHighLayerIconResId(imgResId);
				}
			}
		}
		// the low layer icon is the same name with the "_low" suffix before the extension
		int index = icon.lastIndexOf(".");
		// Example: "img/back.png" becomes "img/back_low.png" and "back" becomes "back_low"; a
		// leading dot at index 0 is not treated as an extension, so ".png" becomes ".png_low".
		String lowIcon = index > 0 ? icon.substring(0, index) + CROSS_FADE_LOW_ICON + icon.substring(index) : icon + CROSS_FADE_LOW_ICON;
		if (!TextUtils.isEmpty(lowIcon)) {
			if (FileUtils.fileIsExist(lowIcon)) {
				try {
					crossFadeIcon.setLowLayerIconRes(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(lowIcon)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				int imgResId = DcpsEnv.getResource(lowIcon, "drawable");
				if (imgResId > 0) {
					crossFadeIcon.setLowLayerIconResId(imgResId);
				}
			}
		}
	}

	@Override
	public void setTitle(String title) {
		if (null != titleView) {
			// Matches doUpdateAlpha: the title shows only when the fraction is exactly 1.
			if (mPercent == 1) {
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.INVISIBLE);
			}
			titleView.setText(title);
			if (null != actionbarLayout) {
				// Setting a plain title removes any custom center view that replaced it.
				View child = actionbarLayout.findViewWithTag("centerContentView");
				if (child != null) {
					actionbarLayout.removeView(child);
				}
			}
		}
	}

	@Override
	public View getContentView() {
		return actionbarLayout;
	}

	@Override
	public void getLocationInWindow(int[] location) {
		if (null != actionbarLayout) {
			actionbarLayout.getLocationInWindow(location);
		}
	}

	@Override
	public void setTitleViewVisible(boolean visible) {
		// Toggles this whole view, not just the bar layout, and GONE frees its space.
		if (visible) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	public boolean isActionBarFade() {
		return fade;
	}

	@Override
	public void doUpdateAlpha(float newAlpha) {
		mPercent = newAlpha;
		/* update alpha */
		if (null != actionbarLayoutDrawable) {
			// The fraction is scaled twice: 0.5 gives drawable alpha 127 and a cross-fade
			// percentage of 50; 1 gives 255 and 100.
			actionbarLayoutDrawable.setAlpha((int) (0xFF * newAlpha));
		}
		homeBackView.setCrossFadePercentage((int) (100 * newAlpha));

		if (menus != null) {
			// Only holders whose icon came from the inflated cross-fade layout are updated;
			// selfView and style 1 items keep their look.
			for (MenuItemHolder menuItem : menus) {
				if (menuItem._crossFadeIcon != null) {
					menuItem._crossFadeIcon.setCrossFadePercentage((int) (100 * newAlpha));
				}
			}
		}
		if (specialIconFadeListeners != null) {
			// Each listener gets the raw fraction, not the scaled percentage.
			for (String id : specialIconFadeListeners.keySet()) {
				specialIconFadeListeners.get(id).doFade(newAlpha);
			}
		}
		if (mPercent == 1) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setSpecialIconFadeListener(String tag, SpecialIconFadeListener specialIconFadeListener) {
		if (specialIconFadeListeners == null) {
			specialIconFadeListeners = new HashMap<String, SpecialIconFadeListener>();
		}
		// Registering again under the same tag replaces the earlier listener.
		specialIconFadeListeners.put(tag, specialIconFadeListener);
	}

}
