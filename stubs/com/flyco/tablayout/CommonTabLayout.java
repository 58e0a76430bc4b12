// Stand-in for FlycoTabLayout's CommonTabLayout (no registry serves it): a row of tabs, each a title with an optional icon and an unread badge; a tap selects the tab and tells the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends FrameLayout {

    private final LinearLayout tabsContainer;

    private final List<CustomTabEntity> tabEntities = new ArrayList<>();

    private OnTabSelectListener listener;

    /**
     * Kept only in memory: the library saves the current tab in the view's instance state and
     * restores it, which this stub does not, so a recreated view starts again at tab 0.
     */
    private int currentTab;

    private boolean iconVisible = true;

    private int iconGravity = Gravity.TOP;

    private float iconWidth;

    private float iconHeight;

    private float iconMargin = 2.5f;

    private int textSelectColor = Color.parseColor("#3C76FF");

    private int textUnselectColor = Color.parseColor("#666666");

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The FlycoTabLayout library reads its tl_ XML attributes here (indicator, colours, text
        // size, icon settings); this stub passes attrs only to FrameLayout and reads none of them,
        // so only the setters below change how the tabs look.
        super(context, attrs, defStyleAttr);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            tabsContainer.addView(createTab(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabSelection(currentTab);
    }

    private View createTab(final int position) {
        FrameLayout tab = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        boolean vertical = iconGravity == Gravity.TOP || iconGravity == Gravity.BOTTOM;
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        TextView title = new TextView(getContext());
        title.setText(tabEntities.get(position).getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTag("title");
        ImageView icon = new ImageView(getContext());
        icon.setTag("icon");
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                iconWidth > 0 ? dp(iconWidth) : ViewGroup.LayoutParams.WRAP_CONTENT,
                iconHeight > 0 ? dp(iconHeight) : ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = dp(iconMargin);
        boolean iconFirst = iconGravity == Gravity.TOP || iconGravity == Gravity.LEFT;
        // A vertical row's default child width is MATCH_PARENT, which gives the title no width in a wrapping row.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (vertical) {
            iconParams.setMargins(0, iconFirst ? 0 : margin, 0, iconFirst ? margin : 0);
        } else {
            iconParams.setMargins(iconFirst ? 0 : margin, 0, iconFirst ? margin : 0, 0);
        }
        if (iconFirst) {
            content.addView(icon, iconParams);
            content.addView(title, titleParams);
        } else {
            content.addView(title, titleParams);
            content.addView(icon, iconParams);
        }
        icon.setVisibility(iconVisible ? VISIBLE : GONE);
        tab.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView msg = new TextView(getContext());
        msg.setTag("msg");
        msg.setTextColor(Color.WHITE);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        msg.setGravity(Gravity.CENTER);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#F14C5A"));
        badge.setCornerRadius(dp(9));
        msg.setBackground(badge);
        msg.setVisibility(GONE);
        tab.addView(msg, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    /**
     * Only the title colour and the icon mark the selected tab here; the library also draws an
     * indicator under the selected tab, which this stub never draws.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == position;
            TextView title = tab.findViewWithTag("title");
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            ImageView icon = tab.findViewWithTag("icon");
            CustomTabEntity entity = tabEntities.get(i);
            int res = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            if (res != 0) {
                icon.setImageResource(res);
            } else {
                icon.setImageDrawable(null);
            }
        }
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabEntities.size();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
        notifyDataSetChanged();
    }

    public void setIconGravity(int iconGravity) {
        this.iconGravity = iconGravity;
        notifyDataSetChanged();
    }

    public void setIconWidth(float iconWidth) {
        this.iconWidth = iconWidth;
        notifyDataSetChanged();
    }

    public void setIconHeight(float iconHeight) {
        this.iconHeight = iconHeight;
        notifyDataSetChanged();
    }

    public void setIconMargin(float iconMargin) {
        this.iconMargin = iconMargin;
        notifyDataSetChanged();
    }

    public ImageView getIconView(int tab) {
        View child = tabsContainer.getChildAt(tab);
        return child == null ? null : (ImageView) child.findViewWithTag("icon");
    }

    public TextView getTitleView(int tab) {
        View child = tabsContainer.getChildAt(tab);
        return child == null ? null : (TextView) child.findViewWithTag("title");
    }

    private TextView msgView(int position) {
        View child = tabsContainer.getChildAt(position);
        return child == null ? null : (TextView) child.findViewWithTag("msg");
    }

    /**
     * Shows the unread badge of the tab: the number, "99+" above 99, a dot for 0.
     */
    public void showMsg(int position, int num) {
        TextView msg = msgView(position);
        if (msg == null) {
            return;
        }
        msg.setText(num <= 0 ? "" : num > 99 ? "99+" : String.valueOf(num));
        int size = num <= 0 ? dp(8) : ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams params = msg.getLayoutParams();
        params.width = size;
        params.height = num <= 0 ? dp(8) : ViewGroup.LayoutParams.WRAP_CONTENT;
        msg.setLayoutParams(params);
        msg.setPadding(num <= 0 ? 0 : dp(5), 0, num <= 0 ? 0 : dp(5), 0);
        msg.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        TextView msg = msgView(position);
        if (msg != null) {
            msg.setVisibility(GONE);
        }
    }

    /**
     * Moves the tab's badge from the tab's centre by leftPadding and bottomPadding (dp).
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView msg = msgView(position);
        if (msg != null) {
            msg.setTranslationX(dp(leftPadding) + dp(16));
            msg.setTranslationY(-dp(bottomPadding) - dp(8));
        }
    }
}
