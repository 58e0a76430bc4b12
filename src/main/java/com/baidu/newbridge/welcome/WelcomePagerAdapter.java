/*
 * Builds the pages of a welcome pager. Each page inflates a layout with an image and a start
 * button, loads that position's image URL with Glide, and shows the start button only on the last
 * page. A button press goes to the listener set through setOnWelcomeListener. The click handler
 * reads that field at click time, so it may be set before or after pages are built. The page count
 * follows the list size, and each page view doubles as its own page key.
 */
package com.baidu.newbridge.welcome;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.baidu.hybrid.R;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.view.RoundedRectangleTextView;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Image URLs, one per page in order; a null list yields zero pages.
     */
    private List<String> mList;
    /**
     * Read when the button is clicked, not when the page is built, so a listener assigned later
     * still receives presses.
     */
    private OnWelcomeListener listener;

    public WelcomePagerAdapter(Context context, List<String> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent so the page is attached only by the addView call below.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(2131493824, null);
        ImageView imageView = contentView.findViewById(R.id.image);
        RoundedRectangleTextView start = contentView.findViewById(R.id.start);
        Resources res = context.getResources();
        int textNormal = res.getColor(2131100750);
        res.getColor(2131100296);
        int textPressed = res.getColor(2131099935);
        int unable = res.getColor(2131099978);
        res.getColor(2131100502);
        int normal = res.getColor(2131100298);
        // Corner radius of 25dp converted to pixels for the current screen.
        int radius = DisplayUtil.dp2px(context, 25);
        // The normal and pressed drawables get the same colour pair; the builder settings take
        // effect through the final update() call.
        start.normalDrawable(normal, normal).pressedDrawable(normal, normal).textColor(textNormal, textNormal, textPressed).unableDrawable(unable, unable).radius(radius).update();
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStart();
                }
                // The click is reported to the analytics helper after the listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // For example, with four URLs getCount() is 4, so only position 3 shows the start button;
        // the other pages hide it entirely with GONE.
        if (position == getCount() - 1) {
            start.setVisibility(View.VISIBLE);
        } else {
            start.setVisibility(View.GONE);
        }
        // A failing lookup or image load is printed and swallowed, so the page is still added,
        // just without its image.
        try {
            String url = mList.get(position);
            Glide.with(context).load(url).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(contentView);
        return contentView;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast is valid because every key comes from instantiateItem, which only returns the
        // inflated LinearLayout.
        container.removeView((LinearLayout) object);
    }

    public void setOnWelcomeListener(OnWelcomeListener onWelcomeListener) {
        this.listener = onWelcomeListener;
    }

    public interface OnWelcomeListener {
        void onStart();
    }
}
