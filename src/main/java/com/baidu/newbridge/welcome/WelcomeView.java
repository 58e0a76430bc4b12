/*
 * Custom view that fills itself with a horizontal UltraViewPager of welcome images from a fixed
 * list of bundled asset paths, paged by WelcomePagerAdapter. The adapter's start callback is
 * relayed to this view's own listener, set by callers through setOnWelcomeListener. The relay
 * reads that field on each press, so setting it after construction works. A page indicator is
 * built only for more than one image. Looping and auto scroll are turned off, so the user stops on
 * the last page, where the start button appears.
 */
package com.baidu.newbridge.welcome;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.newbridge.utils.DisplayUtil;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WelcomeView extends FrameLayout {
    private UltraViewPager ultraViewPager;
    /**
     * Outer listener that receives start presses; while null, presses are ignored.
     */
    private WelcomePagerAdapter.OnWelcomeListener listener;

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WelcomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the returned view is this FrameLayout and the lookup below
        // searches its newly added children.
        View view = layoutInflater.inflate(2131493823, this, true);
        ultraViewPager = view.findViewById(2131299725);
        List<String> list = getImageUrls();
        // Any exception while configuring the pager is printed and logged, then swallowed, leaving
        // the remaining setup steps undone.
        try {
            ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            WelcomePagerAdapter adapter = new WelcomePagerAdapter(context, list);
            adapter.setOnWelcomeListener(new WelcomePagerAdapter.OnWelcomeListener() {
                @Override
                public void onStart() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            ultraViewPager.setAdapter(adapter);
            // The fixed list holds four entries, so the indicator branch is taken; a single image
            // would disable the indicator instead.
            if (list.size() > 1) {
                int nh = Color.parseColor("#EF1F1F");
                int focus = Color.parseColor("#E0E0E0");
                // 5dp converted to pixels using the display density, passed to initIndicator
                // together with the two colours.
                int normalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                ultraViewPager.initIndicator(nh, focus, normalWidth, Gravity.BOTTOM);
                // Indicator padding of 8dp and a 33dp bottom margin, with the dots laid out
                // horizontally.
                ultraViewPager.getIndicator().setIndicatorPadding(DisplayUtil.dp2px(context, 8)).setMargin(0, 0, 0, DisplayUtil.dp2px(context, 33)).setOrientation(UltraViewPager.Orientation.HORIZONTAL);
                ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                // Called last, after every indicator setting above has been applied.
                ultraViewPager.getIndicator().build();
            } else {
                ultraViewPager.disableIndicator();
            }
            //设置永不循环
            ultraViewPager.setInfiniteLoop(false);
            //设置不自动滚动
            ultraViewPager.setAutoScroll(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "refreshHomeIndicators error...");
        }
    }

    /**
     * Returns a new mutable list of four bundled asset paths in page order; the last entry becomes
     * the page carrying the start button.
     */
    private List<String> getImageUrls() {
        String[] items;
        items = new String[]{
                "file:///android_asset/welcome/0723/" + "welcome_sms" + ".png",
                "file:///android_asset/welcome/0723/" + "welcome_home" + ".png",
                "file:///android_asset/welcome/0723/" + "welcome_contact" + ".png",
                "file:///android_asset/welcome/0723/" + "welcome_clue" + ".png"
        };
        return new ArrayList<>(Arrays.asList(items));
    }

    public WelcomePagerAdapter.OnWelcomeListener getOnWelcomeListener() {
        return listener;
    }

    public void setOnWelcomeListener(WelcomePagerAdapter.OnWelcomeListener onWelcomeListener) {
        this.listener = onWelcomeListener;
    }
}
