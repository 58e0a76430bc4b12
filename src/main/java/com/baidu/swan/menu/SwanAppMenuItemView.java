/*
 * Renders one menu item as an icon, a title and an optional badge, and turns touches into click
 * and long-press callbacks. bind first applies the item's enabled look, title, icon and badge, and
 * only then stores the item that onTouchEvent and the delayed long-press runnable read. Pressing
 * an item that has a long-click listener schedules the runnable; moving more than 10 pixels,
 * cancelling or lifting removes it, and lifting calls the click listener unless the long-press
 * callback already returned true. Items without a long-click listener get the default
 * RelativeLayout handling for the press.
 */
package com.baidu.swan.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 每一个子Item
 */
public class SwanAppMenuItemView extends RelativeLayout {
    private TextView badgeTextView;
    private ImageView badgeIconView;

    SwanAppMenuItem item;
    private int lastX;
    private int lastY;
    /**
     * Holds the long-click listener's return value; when true, the next ACTION_UP skips the click
     * listener. Down, up, cancel and a move past the slop all reset it.
     */
    boolean longPressTriggered = false;
    private ImageView mIconView;
    private TextView mTitleView;

    /**
     * Runs 3000 ms after ACTION_DOWN unless removed first, and checks the item and its listener
     * again before calling it.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (item != null && item.getLongClickListener() != null) {
                longPressTriggered = item.getLongClickListener().onLongClick(item);
            }
        }
    };

    public SwanAppMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwanAppMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the item layout into this view and caches the four child views that binding writes
     * to; background resource 0 clears any background.
     */
    private void init() {
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.swanMenuItemView, this);
        mIconView = (ImageView) findViewById(R.id.menuItemIcon);
        mTitleView = (TextView) findViewById(R.id.menuItemTitle);
        badgeTextView = (TextView) findViewById(R.id.menuItemBadgeText);
        badgeIconView = (ImageView) findViewById(R.id.menuItemBadgeIcon);
        setBackgroundResource(0);
    }

    /**
     * A null item returns early, leaving the view and its previously bound item unchanged.
     */
    void bind(final SwanAppMenuItem item, final int fullSize) {
        if (item == null) {
            return;
        }
        bindItem(item, fullSize);
        this.item = item;
    }

    private void bindItem(final SwanAppMenuItem item, final int fullSize) {
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Disabled items get a title at 0.3 alpha and a disabled icon view; the item view's own
        // alpha is reset to 1 in bindTitleAndIcon.
        float alpha = item.isEnable() ? 1.0f : 0.3f;
        mTitleView.setAlpha(alpha);
        mIconView.setEnabled(item.isEnable());
        mIconView.setScaleType(ImageView.ScaleType.CENTER);
        mIconView.setVisibility(VISIBLE);
        bindTitleAndIcon(item);
        bindBadge(item, fullSize);
    }

    /**
     * 给菜单项View绑定文本和图片
     *
     * @param item 菜单项信息对象
     */
    private void bindTitleAndIcon(final SwanAppMenuItem item) {
        if (item == null) {
            return;
        }
        setAlpha(1.0f);
        mTitleView.setText(item.getTitle(this.getContext()));
        Drawable icon = loadIcon(item);
        // When no icon resolves, the ImageView keeps whatever drawable it already had.
        if (icon != null) {
            mIconView.setImageDrawable(icon);
            mIconView.setImageLevel(item.getIconLevel());
        }
    }

    /**
     * 给菜单项View绑定角标
     *
     * @param item     菜单项信息对象
     * @param fullSize 菜单项宽度
     */
    private void bindBadge(SwanAppMenuItem item, int fullSize) {
        if (item == null) {
            return;
        }
        int itemState = item.getState();
        switch (itemState) {
            case 1:
                // A number badge needs the item width to place it; with a width of zero or less
                // nothing is changed, so both badge views keep their earlier visibility.
                if (fullSize <= 0) {
                    break;
                }
                // 需要显示为数字角标
                badgeIconView.setVisibility(GONE);
                badgeTextView.setText(formatBadgeNum(item.getBadgeNum()));
                // 设置字体和背景色
                badgeTextView.setTextColor(getResources().getColor(R.color.menuBadgeTextColor));
                Drawable badgeDrawable = getResources().getDrawable(R.drawable.menuBadgeNumBackground);
                badgeTextView.setBackground(badgeDrawable);
                // 设置位置
                ViewGroup.MarginLayoutParams badgeTextViewMargin = (ViewGroup.MarginLayoutParams) badgeTextView.getLayoutParams();
                // The left margin is derived from the item width so the badge sits next to the
                // icon; see calcBadgeMargin.
                badgeTextViewMargin.leftMargin = calcBadgeMargin(fullSize);
                badgeTextView.setLayoutParams(badgeTextViewMargin);
                badgeTextView.setVisibility(VISIBLE);
                break;
            case 2:
                // 需要显示为小红点
                badgeTextView.setVisibility(GONE);
                // 设置图片
                badgeIconView.setImageDrawable(getResources().getDrawable(R.drawable.menuBadgeDot));
                badgeIconView.setVisibility(VISIBLE);
                break;
            // Unknown states are handled like state 0, hiding both badge views.
            case 0:
            default:
                badgeTextView.setVisibility(GONE);
                badgeIconView.setVisibility(GONE);
                break;
        }
    }

    /**
     * 计算角标与图标之间的偏差值
     *
     * @param fullSize 菜单项宽度
     * @return 角标与图标之间的偏差值
     */
    private int calcBadgeMargin(int fullSize) {
        Resources resources = getResources();
        float menuIconSize = resources.getDimension(R.dimen.menuIconSize);
        float badgeTextIconSize = resources.getDimension(R.dimen.menuBadgeSize);
        // 基于目前Item宽度的 50%
        return (int) (fullSize * 0.5 + menuIconSize * 0.5 - badgeTextIconSize);
    }

    /**
     * 根据数字角标的大小格式化菜单项右上角的数字角标显示大小
     *
     * @param badgeNum 数字角标的大小
     * @return 格式化后的显示值
     */
    private String formatBadgeNum(long badgeNum) {
        // 7 gives "7", 99 gives "99", 100 gives "99+"; negative values are not clamped and print
        // as they are.
        if (badgeNum <= 99) {
            return String.valueOf(badgeNum);
        }
        return "99+";
    }

    private Drawable loadIcon(SwanAppMenuItem item) {
        return item.getIcon(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            // With a long-click listener, drop any pending runnable, reset the flag, record the
            // start point, schedule the long press and show the pressed state; returning true
            // keeps the later events of the gesture coming here.
            case MotionEvent.ACTION_DOWN:
                if (item != null && item.getLongClickListener() != null) {
                    removeCallbacks(longPressRunnable);
                    longPressTriggered = false;

                    lastX = x;
                    lastY = y;
                    postDelayed(longPressRunnable, 3000);

                    setAllPressed(true);
                } else {
                    // Without a long-click listener the default handling decides whether later
                    // events of this gesture reach this view.
                    return super.onTouchEvent(event);
                }
                return true;

            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                // The click fires on lift only if the long-press callback did not consume the
                // gesture.
                if (!longPressTriggered && item.getClickListener() != null) {
                    item.getClickListener().onClick(this, item);
                }
                longPressTriggered = false;
                setAllPressed(false);
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                // Moving more than 10 pixels on either axis from the down point cancels the
                // pending long press, but the pressed state stays and a later lift still fires the
                // click.
                if (Math.abs(lastX - x) > 10 || Math.abs(lastY - y) > 10) {
                    removeCallbacks(longPressRunnable);
                    longPressTriggered = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                longPressTriggered = false;
                setAllPressed(false);
                return super.onTouchEvent(event);

            default:
                break;
        }
        return true;
    }

    /**
     * Applies the pressed state to the icon, the title and the item view together so all three
     * show it at the same time.
     */
    private void setAllPressed(boolean pressed) {
        mIconView.setPressed(pressed);
        mTitleView.setPressed(pressed);
        this.setPressed(pressed);
    }
}
