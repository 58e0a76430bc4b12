/*
 * Describes one guide popup: the target view it points at, the popup view built on demand, and the
 * arrow image that the manager attaches. Subclasses supply the layout and the tag, and may
 * override the offset, alignment and position hooks that GuidePopManger reads when placing the
 * popup.
 */
package com.baidu.newbridge.utils.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class BaseGuideView {

    private View targetView;
    private ImageView arrowView;
    private View view;
    /**
     * When this is null, the manager uses the activity's decor view as the parent.
     */
    private ViewGroup container;
    protected Context context;
    /**
     * Window coordinates of the target; when this is null, the manager reads them from the target
     * view.
     */
    private int[] location;

    public int[] getLocation() {
        return location;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public void setArrowView(ImageView arrowView) {
        this.arrowView = arrowView;
    }

    public View getTargetView() {
        return targetView;
    }

    public View getView() {
        // The view is built once and reused, so the manager and the click handlers act on the same
        // instance.
        if (view == null) {
            view = createView(context);
        }
        return view;
    }

    public abstract View createView(Context context);

    /**
     * @description 控制图片的x和y的offset
     */
    public int[] getOffset() {
        // The manager adds [0]-[2] to x and [1]-[3] to y, so the default moves both the arrow and
        // the popup 20 px down.
        return new int[]{0, 0, 0, -20};
    }

    /**
     * @return 中心点位置
     */
    public int getAlignMode() {
        // A value of 1 centres the popup horizontally on screen; any other value centres it over
        // the target.
        return 0;
    }

    //上下位置
    public int getPosition() {
        // 0 places the popup above the target with a down arrow; any other value places it below
        // with an up arrow.
        return 0;
    }


    /**
     * The tag also forms the preference key "guide-" + tag.
     */
    public abstract String getTag();
}
