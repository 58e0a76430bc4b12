/*
 * Shows a list of guide popups one at a time, each with an arrow pointing at its target view.
 * show() places the head of the list in its container, or in the activity's decor view, and
 * records it in preferences. dismissGuide removes a guide from both the list and the screen and
 * clears the showing flag, so the next show() call moves on to the new head. While the flag is
 * set, show() does nothing, so only one popup is on screen at a time.
 */
package com.baidu.newbridge.utils.guide;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.ScreenUtil;
import com.baidu.newbridge.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidePopManger {
    /**
     * The head of the list is the guide currently on screen, or the next one to show.
     */
    private List<BaseGuideView> guides = new ArrayList<>();
    /**
     * Set to true only after a popup view is actually added; set to false on dismissal or when the
     * list is empty.
     */
    private boolean showing = false;
    private static GuidePopManger instance;

    /**
     * The instance is created on the first call and shared afterwards.
     */
    public static GuidePopManger getInstance() {
        if (instance == null) {
            instance = new GuidePopManger();
        }
        return instance;
    }

    private GuidePopManger() {
    }

    public void markGuideShown(String tag) {
        PreferencesUtil.putBoolean("guide-" + tag, true);
    }

    public void show() {
        if (showing) {
            return;
        }
        showNextGuide();
    }

    public void dismissGuide(String tag) {
        if (!showing) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        BaseGuideView removeItem = null;
        // Only the first guide with a matching tag is removed.
        for (BaseGuideView view : guides) {
            if (tag.equals(view.getTag())) {
                removeItem = view;
                break;
            }
        }
        if (removeItem == null) {
            return;
        }
        guides.remove(removeItem);
        Activity activity = (Activity) removeItem.getView().getContext();
        // The parent is resolved the same way as when the guide was shown, so both views come off
        // the parent they were added to.
        ViewGroup parent = removeItem.getContainer() == null ? (FrameLayout) activity.getWindow().getDecorView() : removeItem.getContainer();
        parent.removeView(removeItem.getView());
        parent.removeView(removeItem.getArrowView());
        // The next guide is not shown here; callers call show() afterwards.
        showing = false;
    }

    public void dismissCurrent() {
        if (!showing) {
            return;
        }
        String current = null;
        // With an empty list the tag stays null, and dismissGuide returns without changing
        // anything.
        if (guides.size() != 0) {
            current = guides.get(0).getTag();
        }
        dismissGuide(current);
    }

    private void showNextGuide() {
        if (guides.size() == 0) {
            showing = false;
            return;
        }
        BaseGuideView view = guides.get(0);
        Activity activity = (Activity) view.getView().getContext();
        ViewGroup parent = view.getContainer() == null ? (FrameLayout) activity.getWindow().getDecorView() : view.getContainer();
        // The arrow is added before the popup, and the guide is marked as shown as soon as it is
        // placed.
        addArrow(view, parent);
        addGuideView(view, parent);
        markGuideShown(view.getTag());
    }

    private void addArrow(BaseGuideView view, ViewGroup parent) {
        ImageView imageView = new ImageView(view.getView().getContext());
        // The arrow is a fixed 36x20 px, and 18 below is half its width.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(36, 20);
        imageView.setLayoutParams(lp);
        int[] location = view.getLocation();
        if (location == null) {
            location = new int[2];
            view.getTargetView().getLocationInWindow(location);
        }
        // Centres the arrow on the target: a target at x=100 with width 60 gives 100 + 30 - 18 =
        // 112.
        float x = location[0] + view.getTargetView().getWidth() / 2 - 18;
        float y = 0;

        // 尖角位置
        if (view.getPosition() == 0) {
            //top
            y = location[1] - 20;
            imageView.setImageResource(R.drawable.arrow_down);
        } else {
            //bottom
            y = location[1] + view.getTargetView().getHeight();
            imageView.setImageResource(R.drawable.arrow_up);
        }
        if (view.getOffset() != null) {
            int[] offset = view.getOffset();
            x += offset[0] - offset[2];
            // With the default offset {0,0,0,-20}, this adds 20 to y: a top arrow for a target at
            // y=300 moves from 280 to 300.
            y += offset[1] - offset[3];
        }
        int[] p2 = new int[2];
        parent.getLocationInWindow(p2);
        // 相对父布局的坐标
        x -= (p2[0]);
        // Window coordinates are converted to the parent's coordinates, because setX and setY are
        // relative to the parent.
        y -= (p2[1]);

        imageView.setX(x);
        imageView.setY(y);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imageView);
        // Stored so that dismissGuide can remove it later.
        view.setArrowView(imageView);
    }

    private void addGuideView(BaseGuideView view, ViewGroup parent) {
        View v = view.getView();
        int[] location = view.getLocation();
        if (location == null) {
            location = new int[2];
            view.getTargetView().getLocationInWindow(location);
        }
        // The popup's width and height, used to centre it over the target and to leave a 20 px gap
        // for the arrow.
        int[] size = ViewUtils.getViewSize(v);
        // Integer maths: a target at 100 with width 60 and a popup 200 wide gives 100 + 30 - 100 =
        // 30.
        float x = location[0] + view.getTargetView().getWidth() / 2 - size[0] / 2;
        float y = 0;

        // 尖角位置
        if (view.getPosition() == 0) {
            //top
            y = location[1] - 20 - size[1];
        } else {
            //bottom
            y = location[1] + 20 + view.getTargetView().getHeight();
        }
        // The largest left edge that still keeps the whole popup on screen.
        int screenWidth = ScreenUtil.getScreenWidth() - size[0];

        // A popup past that edge is pulled back to it, less 17 dp. The step is skipped when the
        // popup is at least as wide as the screen.
        if (x > screenWidth && screenWidth > 0) {
            x = screenWidth - ScreenUtil.dip2px(view.getTargetView().getContext(), 17.0F);
        }
        //自定义布局
        if (view.getAlignMode() == 1) {
            //居中
            x = screenWidth / 2;
        }
        // Offsets are applied after clamping and after alignment mode 1 has set x to half the free
        // width.
        if (view.getOffset() != null) {
            int[] offset = view.getOffset();
            x += offset[0] - offset[2];
            y += offset[1] - offset[3];
        }
        // An attached view is already showing, so nothing is re-added and the showing flag stays
        // as it was.
        if (v.getParent() != null) {
            //已经显示了
            return;
        }
        int[] p2 = new int[2];
        parent.getLocationInWindow(p2);
        // 相对父布局的坐标
        x -= (p2[0]);
        y -= (p2[1]);

        v.setX(x);
        v.setY(y);
        parent.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showing = true;
    }
}
