/*
 * Builds and drives an in-app title bar. It inflates an action bar layout into itself, binds the
 * back, up, icon and title views, and keeps two tag-keyed lists of menu items, one for the right
 * side and one for the left. The menu lists hold only data until updateActionBar or
 * updateLeftActionBar turns each item into a tagged view in the matching container. The remove
 * methods then clear both the list entry and the view found by that tag. initActionBar must run
 * first with the default layout, because every view field is bound there; a custom center view
 * tagged "centerContentView" and the text title replace each other.
 */
package com.baidu.hybrid.context.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.tuan.core.util.BDUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedList;

public class DefaultTitleView extends LinearLayout implements TitleViewInterface {

    /**
     * Right-side items. New tags go to the front, so the first item added ends up last in list
     * order and is therefore appended to the container last. The list stays null until the first
     * addActioneMenu call and is reset to null by removeAllActionMenu.
     */
    private LinkedList<MenuItemHolder> menus;
    /**
     * Left-side items, appended in call order. The list is created lazily and reset to null in the
     * same way as menus.
     */
    private LinkedList<MenuItemHolder> leftMenus;
    /**
     * Bound only in initActionBar for the default layout; setDisplayHomeAsUpEnabled shows it or
     * makes it invisible.
     */
    private View homeUpView;
    /**
     * Null when the layout has no icon id; every use of it checks for null first.
     */
    private ImageView homeIconView;
    private View viewBack;
    /**
     * Root of the inflated bar, and null before initActionBar. The menu containers, the home area
     * and the custom center view are all looked up inside it.
     */
    private ViewGroup actionbarLayout;
    private TextView titleView;
    /**
     * Used for inflating views and for the back click, which calls onBackPressed only when this
     * context is an Activity.
     */
    private Context context;

    public DefaultTitleView(Context context) {
        super(context);
        this.context = context;
    }

    public DefaultTitleView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;
    }

    public DefaultTitleView(android.content.Context ctx, android.util.AttributeSet attrs,
            int defStyle) {
        super(ctx, attrs, defStyle);
        context = ctx;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Theme 1 hides the bar and returns -1, meaning no layout. Any other theme keeps the caller's
     * layout id and only replaces -1 with the default bar layout. For example, hideTitle(0, -1)
     * returns R.layout.component_actionbar, while hideTitle(1, x) returns -1 for any x.
     */
    @Override
    public int hideTitle(int themeId, int layoutId) {
        if (themeId == 1) {
            if (null != actionbarLayout) {
                actionbarLayout.setVisibility(View.GONE);
            }
            layoutId = -1;
        } else {
            if (layoutId == -1) {
                layoutId = R.layout.component_actionbar;
            }
        }
        return layoutId;
    }

    /**
     * Hiding uses GONE, so the back button frees its space. Before initActionBar has bound the
     * view this does nothing.
     */
    @Override
    public void showBackView(boolean isShow) {
        if (viewBack == null) {
            return;
        }
        if (isShow) {
            viewBack.setVisibility(View.VISIBLE);
        } else {
            viewBack.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the given layout and attaches it to this view, but binds the child views only for
     * the default component_actionbar layout; with any other layout every view field stays null.
     * The title falls back to the application label when appName is null, and the icon shows the
     * application icon.
     */
    public void initActionBar(int actionBarLayoutId, String appName) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View titleBar = inflater.inflate(actionBarLayoutId, this);
        if (actionBarLayoutId == R.layout.component_actionbar) {
            homeUpView = titleBar.findViewById(R.id.comp_actionbar_up);
            viewBack = titleBar.findViewById(R.id.comp_actionbar_back);
            // An icon id of zero or less leaves homeIconView null, and every later use of it
            // allows for that.
            if (R.id.comp_actionbar_icon > 0) {
                homeIconView = ((ImageView) titleBar
                        .findViewById(R.id.comp_actionbar_icon));
            } else {
                homeIconView = null;
            }
            titleView = (TextView) titleBar.findViewById(R.id.comp_actionbar_title);
            actionbarLayout = (ViewGroup) titleBar.findViewById(R.id.comp_actionbar);

            ApplicationInfo app = context.getApplicationInfo();
            PackageManager packageManager = context.getPackageManager();
            titleView.setText(appName == null ? app.loadLabel(packageManager) : appName);
            if (null != homeIconView) {
                homeIconView.setImageDrawable(app.loadIcon(packageManager));
            }
            // The back press is forwarded only when the context is an Activity, and the click is
            // reported to the Sensors analytics helper either way.
            viewBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Leaves location unchanged when the bar has not been initialised.
     */
    @Override
    public void getLocationInWindow(int[] location) {
        if (actionbarLayout != null) {
            actionbarLayout.getLocationInWindow(location);
        }
    }

    /**
     * Changes only clickability, not visibility, so a disabled back button stays on screen.
     */
    @Override
    public void setHomeButtonEnable(boolean enable) {
        if (actionbarLayout == null || viewBack == null) {
            return;
        }
        if (true == enable) {
            viewBack.setClickable(true);
        } else {
            viewBack.setClickable(false);
        }
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (actionbarLayout == null || homeUpView == null) {
            return;
        }
        if (showHomeAsUp) {
            homeUpView.setVisibility(View.VISIBLE);
        } else {
            homeUpView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Records a right-side item without touching any views; updateActionBar must be called to show
     * it. The list is created even when the holder is rejected, and items with neither title nor
     * icon are dropped. A holder whose itemTag matches an existing one replaces it in place;
     * otherwise it goes to the front. For example, adding tags a, b, c yields [c, b, a], and
     * adding a new a then yields [c, b, a'].
     */
    @Override
    public void addActioneMenu(MenuItemHolder holder) {
        if (menus == null) {
            menus = new LinkedList<MenuItemHolder>();
        }
        if (holder == null) {
            return;
        }
        if (TextUtils.isEmpty(holder.title) && TextUtils.isEmpty(holder.icon)) {
            return;
        }
        // 判断name是否重复
        boolean isReplace = false;
        for (int i = 0; i < menus.size(); i++) {
            MenuItemHolder temp = menus.get(i);
            if (temp.itemTag.equals(holder.itemTag)) {
                // 替换根据taggz
                menus.set(i, holder);
                isReplace = true;
                break;
            }
        }
        if (!isReplace) {
            menus.addFirst(holder);
        }
    }

    /**
     * Left-side counterpart. It appends instead of prepending and skips the empty-title-and-icon
     * check. Adding a, b, c yields [a, b, c], and a repeated tag again replaces the existing entry
     * in place.
     */
    public void addLeftActioneMenu(MenuItemHolder holder) {
        if (leftMenus == null) {
            leftMenus = new LinkedList<MenuItemHolder>();
        }
        // 判断name是否重复
        boolean isReplace = false;
        for (int i = 0; i < leftMenus.size(); i++) {
            MenuItemHolder temp = leftMenus.get(i);
            if (temp.itemTag.equals(holder.itemTag)) {
                // 替换根据taggz
                leftMenus.set(i, holder);
                isReplace = true;
                break;
            }
        }
        if (!isReplace) {
            leftMenus.addLast(holder);
        }
    }

    @Override
    public MenuItemHolder getActionMenu(String name) {
        if (menus == null) {
            return null;
        }
        for (int i = 0; i < menus.size(); i++) {
            MenuItemHolder temp = menus.get(i);
            if (temp.itemTag.equals(name)) {
                return temp;
            }
        }
        return null;
    }

    public MenuItemHolder getLeftActionMenu(String name) {
        if (leftMenus == null) {
            return null;
        }
        for (int i = 0; i < leftMenus.size(); i++) {
            MenuItemHolder temp = leftMenus.get(i);
            if (temp.itemTag.equals(name)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Removes both the list entry and the container view carrying the same tag, so the item does
     * not come back on the next updateActionBar. Nothing is removed when the list or the right
     * container is missing.
     */
    @Override
    public void removeActionMenu(String name) {
        LinearLayout container = (LinearLayout) actionbarLayout
                .findViewById(R.id.comp_actionbar_content);
        if (menus == null || container == null) {
            return;
        }
        for (MenuItemHolder holder : menus) {
            if (name.equals(holder.itemTag)) {
                // Breaking right after the removal is needed, because continuing a for-each over a
                // LinkedList that was just modified would throw ConcurrentModificationException.
                menus.remove(holder);
                break;
            }
        }
        // The view can be found by name because updateActionBar tags each menu view with its
        // itemTag.
        View v = container.findViewWithTag(name);
        if (v != null) {
            container.removeView(v);
        }
    }

    /**
     * Same as removeActionMenu, but for the left list and the left container.
     */
    public void removeLeftActionMenu(String name) {

        LinearLayout container = (LinearLayout) actionbarLayout
                .findViewById(R.id.comp_actionbar_content_left);
        if (leftMenus == null || container == null) {
            return;
        }
        for (MenuItemHolder holder : leftMenus) {
            if (name.equals(holder.itemTag)) {
                leftMenus.remove(holder);
                break;
            }
        }
        View v = container.findViewWithTag(name);
        if (v != null) {
            container.removeView(v);
        }
    }

    /**
     * Removes every right-side view by tag, then empties the list and sets it to null so the next
     * addActioneMenu starts a fresh one. It also removes any custom center view placed by
     * addTagList.
     */
    @Override
    public void removeAllActionMenu() {
        LinearLayout container = (LinearLayout) actionbarLayout
                .findViewById(R.id.comp_actionbar_content);
        if (menus == null || container == null) {
            return;
        }
        for (MenuItemHolder holder : menus) {
            View v = container.findViewWithTag(holder.itemTag);
            if (v != null) {
                container.removeView(v);
            }
        }
        menus.clear();
        menus = null;
        // 自定义标题
        View customCenterContentView = actionbarLayout.findViewWithTag("centerContentView");
        if (customCenterContentView != null) {
            actionbarLayout.removeView(customCenterContentView);
            // 标题栏及icon显示
            if (homeIconView != null) {
                homeIconView.setVisibility(View.VISIBLE);
            }
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left-side counterpart. It also clears the shared custom center view, so removing all left
     * items undoes addTagList too.
     */
    public void removeLeftAllActionMenu() {
        LinearLayout container = (LinearLayout) actionbarLayout
                .findViewById(R.id.comp_actionbar_content_left);
        if (leftMenus == null || container == null) {
            return;
        }
        for (MenuItemHolder holder : leftMenus) {
            View v = container.findViewWithTag(holder.itemTag);
            if (v != null) {
                container.removeView(v);
            }
        }
        leftMenus.clear();
        leftMenus = null;
        // 自定义标题
        View customCenterContentView = actionbarLayout.findViewWithTag("centerContentView");
        if (customCenterContentView != null) {
            actionbarLayout.removeView(customCenterContentView);
            // 标题栏及icon显示
            if (homeIconView != null) {
                homeIconView.setVisibility(View.VISIBLE);
            }
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the right container from menus in list order. Each item's old view is first removed
     * by tag, so repeated calls do not duplicate views. The item's own selfView, or a freshly
     * inflated text-and-icon view, is then padded, tagged, given a click handler and appended.
     * Returns without changes when there are no items.
     */
    @Override
    public void updateActionBar() {
        LinearLayout container = (LinearLayout) actionbarLayout
                .findViewById(R.id.comp_actionbar_content);
        if (menus == null || menus.size() == 0 || container == null) {
            return;
        }

        // Counts positions so the last item can get a smaller end padding.
        int i = 0;
        for (final MenuItemHolder item : menus) {
            View v = container.findViewWithTag(item.itemTag);
            if (v != null) {
                container.removeView(v);
            }
            // A supplied selfView is used as it is. Only padding, tag and click listener are
            // applied to it, and its existing tag is overwritten with itemTag.
            View viewContent = item.selfView;
            if (viewContent == null) {
                viewContent = View.inflate(context,
                        R.layout.component_actionbar_menu_text_and_icon, null);
                TextView text = (TextView) viewContent.findViewById(R.id.comp_actionbar_text);
                ImageView icon = (ImageView) viewContent.findViewById(R.id.comp_actionbar_icon);
                text.setText(item.title);
                // item.style == 1 时图文样式
                if (item.style == 1) {
                    if (!TextUtils.isEmpty(item.title)) {
                        text.setVisibility(View.VISIBLE);
                    } else {
                        text.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(item.icon)) {
                        icon.setVisibility(View.VISIBLE);
                        setImageResource(icon, item.icon);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                    // With both present, the icon is shrunk to 16dp square so it fits beside the
                    // text.
                    if (!TextUtils.isEmpty(item.icon) && !TextUtils.isEmpty(item.title)) {
                        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                        // 有图有文的时候调整图片大小
                        layoutParams.width = BDUtils.dip2px(getContext(), 16);
                        layoutParams.height = BDUtils.dip2px(getContext(), 16);
                        icon.setLayoutParams(layoutParams);
                    }
                } else {
                    // Any other style shows a single element: the icon wins over the title, and
                    // nothing shows when both are empty.
                    text.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item.icon)) {
                        // 当有icon的时候设置为icon
                        icon.setVisibility(View.VISIBLE);
                        setImageResource(icon, item.icon);
                    } else if (!TextUtils.isEmpty(item.title)) {
                        // 没有icon的时候为text
                        icon.setVisibility(View.GONE);
                        text.setVisibility(View.VISIBLE);
                    } else {
                        // 都没有的时候置空
                        icon.setVisibility(View.GONE);
                        text.setVisibility(View.GONE);
                    }
                }
                // Disabled items get the lighter, translucent text color and enabled items black;
                // the click listener below also checks enable.
                if (!item.enable) {
                    text.setTextColor(Color.parseColor("#4cbbbbbb"));
                } else {
                    text.setTextColor(Color.parseColor("#000000"));
                }

            }
            try {
                // The last item gets 13dp right padding and all others get 20dp. With three items,
                // positions 0 and 1 get 20dp and position 2 gets 13dp. The catch applies the 13dp
                // padding.
                if (i == menus.size() - 1) {
                    viewContent.setPadding(0, 0, BDUtils.dip2px(getContext(), 13), 0);
                } else {
                    viewContent.setPadding(0, 0, BDUtils.dip2px(getContext(), 20), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                viewContent.setPadding(0, 0, BDUtils.dip2px(getContext(), 13), 0);
            }
            viewContent.setTag(item.itemTag);
            // enable is read when the click happens, not when the view is built, so changing it on
            // the holder takes effect without a rebuild. Tracking is reported either way.
            viewContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.enable) {
                        item.onMenuItemClicked();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            // WRAP_CONTENT width lets each item size to its content while filling the container's
            // height.
            container.addView(viewContent, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            i++;
        }
    }

    /**
     * Same rebuild for the left list and the left container, except that every item gets the same
     * 13dp left padding, so no position counter is kept.
     */
    public void updateLeftActionBar() {

        LinearLayout container = (LinearLayout) actionbarLayout
                .findViewById(R.id.comp_actionbar_content_left);
        if (leftMenus == null || leftMenus.size() == 0 || container == null) {
            return;
        }
        for (final MenuItemHolder item : leftMenus) {
            View v = container.findViewWithTag(item.itemTag);
            if (v != null) {
                container.removeView(v);
            }
            View viewContent = item.selfView;
            if (viewContent == null) {
                viewContent = View.inflate(context,
                        R.layout.component_actionbar_menu_text_and_icon, null);
                TextView text = (TextView) viewContent.findViewById(R.id.comp_actionbar_text);
                ImageView icon = (ImageView) viewContent.findViewById(R.id.comp_actionbar_icon);
                text.setText(item.title);
                // item.style == 1 时图文样式
                if (item.style == 1) {
                    if (!TextUtils.isEmpty(item.title)) {
                        text.setVisibility(View.VISIBLE);
                    } else {
                        text.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(item.icon)) {
                        icon.setVisibility(View.VISIBLE);
                        setImageResource(icon, item.icon);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(item.icon) && !TextUtils.isEmpty(item.title)) {
                        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                        // 有图有文的时候调整图片大小
                        layoutParams.width = BDUtils.dip2px(getContext(), 16);
                        layoutParams.height = BDUtils.dip2px(getContext(), 16);
                        icon.setLayoutParams(layoutParams);
                    }
                } else {
                    text.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item.icon)) {
                        // 当有icon的时候设置为icon
                        icon.setVisibility(View.VISIBLE);
                        setImageResource(icon, item.icon);
                    } else if (!TextUtils.isEmpty(item.title)) {
                        // 没有icon的时候为text
                        icon.setVisibility(View.GONE);
                        text.setVisibility(View.VISIBLE);
                    } else {
                        // 都没有的时候置空
                        icon.setVisibility(View.GONE);
                        text.setVisibility(View.GONE);
                    }
                }
                if (!item.enable) {
                    text.setTextColor(Color.parseColor("#4cbbbbbb"));
                } else {
                    text.setTextColor(Color.parseColor("#000000"));
                }

            }
            try {
                viewContent.setPadding(BDUtils.dip2px(getContext(), 13), 0, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
                viewContent.setPadding(BDUtils.dip2px(getContext(), 13), 0, 0, 0);
            }
            viewContent.setTag(item.itemTag);
            viewContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.enable) {
                        item.onMenuItemClicked();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            container.addView(viewContent, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * A string naming an existing file is decoded as a bitmap, and decode exceptions are caught
     * and printed without setting an image. Any other string is looked up as a drawable resource
     * name through DcpsEnv. Empty strings are ignored.
     */
    private void setImageResource(ImageView icon, String iconStr) {
        if (TextUtils.isEmpty(iconStr)) {
            return;
        }
        if (FileUtils.fileIsExist(iconStr)) {
            try {
                icon.setImageDrawable(new BitmapDrawable(getResources(),
                        BitmapFactory.decodeFile(iconStr)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            icon.setImageResource(DcpsEnv.getResource(iconStr, "drawable"));
        }
    }

    /**
     * Extra left margin added to the back button width in addTagList. It is 0 here, and subclasses
     * can override it to push the custom center view further right.
     */
    protected int getExtraBackMarginWidth() {
        return 0;
    }

    /**
     * Puts view in the center of the bar in place of the text title, first removing any earlier
     * view tagged centerContentView. It adds the view only when the bar root is a RelativeLayout;
     * otherwise nothing is added and the title stays visible.
     */
    @Override
    public void addTagList(View view) {
        if (view != null && null != actionbarLayout) {
            View customCenterContentView = actionbarLayout.findViewWithTag("centerContentView");
            if (customCenterContentView != null) {
                actionbarLayout.removeView(customCenterContentView);
            }
            if (actionbarLayout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // setTitle and both remove-all methods use this tag to find the view and take it
                // out again.
                view.setTag("centerContentView");
                // 当本身有返回按钮的时候不让体牵扯返回按钮
                if (viewBack != null) {
                    // The left margin is the back view's current width plus the extra margin,
                    // which keeps the centered view clear of the back button. getWidth returns 0
                    // if the back view has not been laid out yet.
                    params.setMargins(viewBack.getWidth() + getExtraBackMarginWidth(), 0, 0, 0);
                }
                actionbarLayout.addView(view, params);
                titleView.setVisibility(GONE);
            }
        }
    }

    /**
     * Showing a text title removes the custom center view, so setTitle and addTagList undo each
     * other.
     */
    @Override
    public void setTitle(String titleText) {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(titleText);
            if (actionbarLayout != null) {
                View customCenterContentView = actionbarLayout.findViewWithTag("centerContentView");
                if (customCenterContentView != null) {
                    actionbarLayout.removeView(customCenterContentView);
                }
            }
        }
    }

    @Override
    public View getContentView() {
        return actionbarLayout;
    }

    /**
     * Shows or hides this whole view rather than only actionbarLayout.
     */
    @Override
    public void setTitleViewVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the icon and title inside the home area with contentView, first removing any
     * previous view tagged contentView. A zero width with weight 1 gives it the width left over by
     * its siblings.
     */
    @Override
    public void setContentView(View contentView) {
        LinearLayout homeView = (LinearLayout) actionbarLayout
                .findViewById(R.id.comp_actionbar_home);
        if (homeView != null) {
            if (homeIconView != null) {
                homeIconView.setVisibility(View.GONE);
            }
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            View cView = homeView.findViewWithTag("contentView");
            if (null != cView) {
                homeView.removeView(cView);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            homeView.addView(contentView, params);
            contentView.setTag("contentView");
        }
    }
}
