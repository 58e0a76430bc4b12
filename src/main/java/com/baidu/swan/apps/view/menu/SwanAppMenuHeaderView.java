/*
 * Builds the header at the top of the app menu, with an avatar, a title, an optional badge and an
 * attention button, all filled from the current app's launch info when the view is constructed.
 * Touches on the header container go through onTouch. It posts a delayed runnable for a long press
 * and, on release, calls the click listener only when no long press handled the gesture.
 * onInterceptTouchEvent lets this FrameLayout take a gesture away from its children once it drifts
 * more than 10 pixels. The three listeners are set after construction, and a null listener just
 * skips its callback.
 */
package com.baidu.swan.apps.view.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.database.favorite.SwanAppFavoriteHelper;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppFrescoImageUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.view.SwanAppRoundedImageView;
import com.baidu.swan.support.v4.conent.ContextCompat;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SwanAppMenuHeaderView extends FrameLayout implements View.OnTouchListener {
    private SwanAppRoundedImageView avatarView;
    private TextView nameView;
    private OnMenuHeaderClickListener clickListener;
    private TextView attentionBtn;
    private OnMenuHeaderLongClickListener longClickListener;
    private OnMenuHeaderClickListener attentionClickListener;
    private View headerContainer;
    /**
     * Where onTouch saw ACTION_DOWN, in the container's own coordinates; ACTION_MOVE measures the
     * drift from this point.
     */
    private int lastX;
    private int lastY;
    /**
     * Where onInterceptTouchEvent saw ACTION_DOWN, in this view's coordinates, used for the 10
     * pixel interception check.
     */
    private int downX;
    private int downY;
    /**
     * Holds the long-press listener's return value; when true, ACTION_UP skips the click. It is
     * reset on ACTION_DOWN, on a far move, on ACTION_UP and on ACTION_CANCEL.
     */
    private boolean longClickHandled = false;
    private ImageView badgeView;
    /**
     * Posted on ACTION_DOWN and removed on a far move, ACTION_UP or ACTION_CANCEL, so it runs only
     * if the finger stays down for the full threshold.
     */
    private Runnable longPressRunnable = new Runnable() {
        public void run() {
            if (longClickListener != null) {
                longClickHandled = longClickListener.onLongClick(headerContainer);
            }
        }
    };


    public interface OnMenuHeaderLongClickListener {
        /**
         * Called when a view has been clicked and held.
         *
         * @param clickView The view that was clicked and held.
         * @return Whether long click event is handled.
         */
        boolean onLongClick(View clickView);
    }

    public interface OnMenuHeaderClickListener {
        /**
         * Called when a view has been clicked.
         *
         * @param clickView The view that was clicked.
         */
        void onClick(View clickView);
    }

    /**
     * long press threshold  default is 3000ms
     */
    final int longPressThresh = 3000;

    /**
     * initViews must run before setAttentionBtnStates, because that method uses attentionBtn,
     * which initViews assigns.
     */
    public SwanAppMenuHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View rootView = inflate(context, R.layout.layout_menu_header, this);
        initViews(rootView);
        // Starts the button in the stored favorite state of the app that is running now.
        setAttentionBtnStates(SwanAppFavoriteHelper.isFavorite(Swan.getInstance().getAppId()));
    }

    public SwanAppMenuHeaderView(Context context) {
        this(context, null);
    }

    public SwanAppMenuHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(View rootView) {
        headerContainer = rootView.findViewById(R.id.header_container);
        avatarView = (SwanAppRoundedImageView) rootView.findViewById(R.id.swanapp_menu_header_avatar);
        nameView = (TextView) rootView.findViewById(R.id.swanapp_menu_header_name);
        attentionBtn = (TextView) rootView.findViewById(R.id.right_attention_btn);
        badgeView = (ImageView) rootView.findViewById(R.id.swan_popup_menu_big_v);

        // Reads from the Swan singleton, so a current app with launch info must exist when this
        // view is built.
        SwanAppLaunchInfo info = Swan.getInstance().getApp().getLaunchInfo();
        // The bitmap returned here is shown at once, and the listener swaps in the downloaded one
        // later, ignoring a null bitmap or a view that is not yet set.
        Bitmap hostIcon = SwanAppUtils.getAppIcon(
                info.getIconUrl(), "SwanAppMenuHeaderView", false,
                new SwanAppFrescoImageUtils.DownloadSwanAppIconListener() {
                    @Override
                    public void onIconDownloaded(String url, Bitmap bitmap) {
                        if (bitmap != null && avatarView != null) {
                            avatarView.setImageBitmap(bitmap);
                        }
                    }
                });
        avatarView.setImageBitmap(hostIcon);
        nameView.setText(info.getAppTitle());
        nameView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.swanapp_menu_header_name_max_length));

        // With the badge shown, the name's max width switches to the second dimension so that the
        // name and the badge share the row.
        if (SwanAppUtils.shouldShowBigV()) {
            badgeView.setVisibility(View.VISIBLE);
            nameView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.swanapp_menu_header_and_big_v_name_max_length));
        }

        // Two paths can reach clickListener: this click listener and the ACTION_UP branch of
        // onTouch.
        headerContainer.setOnTouchListener(this);
        headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                    v.setPressed(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        attentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionClickListener != null) {
                    attentionClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Register a callback to be invoked when this view is clicked.
     *
     * @param l The callback that will run
     */
    public void setOnMenuHeaderClickListener(OnMenuHeaderClickListener l) {
        clickListener = l;
    }

    /**
     * Register a callback to be invoked when the attention button is clicked.
     *
     * @param l The callback that will run
     */
    public void setOnAttentionBtnClickListener(OnMenuHeaderClickListener l) {
        attentionClickListener = l;
    }

    /**
     * 设置右侧关注按钮是否展示
     */
    public void setAttentionBtnShow(boolean isShow) {
        attentionBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置关注按钮样式
     *
     * @param attention 关注状态
     */
    public void setAttentionBtnStates(boolean attention) {
        // The simple style ignores the attention argument and never changes the typeface, so the
        // text keeps whatever typeface an earlier call set.
        if (SwanAppRuntime.getConfig().isSimpleAttentionStyle()) {
            attentionBtn.setText(R.string.swanapp_menu_header_attention);
            attentionBtn.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.swanapp_right_attention_normal_btn_theme_none));
            attentionBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.swan_app_popmenu_actionbar));
            return;
        }

        // Not followed: a bold medium face on the selected background. Followed: the "attentioned"
        // text in a normal face on the normal background.
        if (!attention) {
            attentionBtn.setText(R.string.swanapp_menu_header_attention);
            attentionBtn.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
            attentionBtn.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.swanapp_right_attention_selected_btn));
            attentionBtn.setTextColor(ContextCompat.getColorStateList(getContext(),
                    R.color.swanapp_menu_attention_btn_white2green_color_selector));
        } else {
            attentionBtn.setText(R.string.swanapp_menu_header_attentioned);
            attentionBtn.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            attentionBtn.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.swanapp_right_attention_normal_btn));
            attentionBtn.setTextColor(ContextCompat.getColorStateList(getContext(),
                    R.color.swanapp_menu_attention_btn_normal_color_selector));
        }
    }

    /**
     * Register a callback to be invoked when this view is clicked and held.
     *
     * @param listener The callback that will run
     */
    public void setOnMenuHeaderLongClickListener(OnMenuHeaderLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The coordinates are relative to this view. Example: a down at (50,50) and a move to
        // (50,61) gives a drift of 11 > 10, so the method returns true. This view then takes the
        // rest of the gesture and the child gets ACTION_CANCEL, where onTouch clears the pending
        // long press.
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) x;
                downY = (int) y;
                break;

            case MotionEvent.ACTION_MOVE:
                // 在父 view 中做一下初步移动拦截的判断
                if (Math.abs(downX - x) > 10 || Math.abs(downY - y) > 10) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // These coordinates are relative to the touched container, not to this view.
        int itemX = (int) event.getX();
        int itemY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without a long-click listener, ACTION_DOWN hands off to this FrameLayout's
                // onTouchEvent and returns its result, and no long press is scheduled.
                if (longClickListener == null) {
                    return super.onTouchEvent(event);
                }
                // Removing any earlier post before posting again keeps at most one pending
                // long-press runnable.
                removeCallbacks(longPressRunnable);
                longClickHandled = false;
                lastX = itemX;
                lastY = itemY;
                // Example: a down at t = 0 runs the runnable at t = 3000 ms unless a far move, an
                // up or a cancel removes it first.
                postDelayed(longPressRunnable, longPressThresh);
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // If the item has been moved too far, cancel the pending long click callback.
                int slop = 10;
                // Example: a down at (20,20) and a move to (31,20) gives 11 > 10, which cancels
                // the pending long press.
                boolean moveBeyond = Math.abs(lastX - itemX) > slop || Math.abs(lastY - itemY) > slop;
                if (moveBeyond) {
                    removeCallbacks(longPressRunnable);
                    longClickHandled = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                // A release clicks only when the long-press listener did not report the gesture as
                // handled.
                if (!longClickHandled && clickListener != null) {
                    clickListener.onClick(headerContainer);
                }
                longClickHandled = false;
                v.setPressed(false);
                // Returning false lets the container's own onTouchEvent also see the release.
                return false;
            // This arrives when, for example, onInterceptTouchEvent takes the gesture. It clears
            // the pending long press without clicking.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                longClickHandled = false;
                v.setPressed(false);
                break;
            default:
                break;
        }
        // Returning true, for ACTION_DOWN above all, keeps the container as the target for the
        // rest of the gesture.
        return true;
    }
}
