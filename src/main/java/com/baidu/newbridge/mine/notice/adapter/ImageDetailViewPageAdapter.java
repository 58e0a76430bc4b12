/*
 * Pager adapter that shows one zoomable image per URL and inflates a fresh page layout for each
 * position. A loading spinner follows the image's display events. Tapping an image finishes the
 * hosting activity with no transition animation.
 */
package com.baidu.newbridge.mine.notice.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.hybrid.R;
import com.baidu.newbridge.mine.notice.view.CircleLoadingView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.decode.ImageAttrs;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

/**
 * 说明：查看图片的pagerAdapter
 */
public class ImageDetailViewPageAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * The list is kept by reference, so getCount and instantiateItem see its current contents.
     */
    private List<String> imageUrls;
    private LayoutInflater inflater;

    public ImageDetailViewPageAdapter(Activity activity, List<String> list) {
        this.activity = activity;
        this.imageUrls = list;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page objects are the inflated root views, so the layout's root must be a RelativeLayout
        // for this cast and the one in destroyItem.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imageLayout = inflater.inflate(R.layout.activity_image_detail_fragment, container, false);

        final CircleLoadingView loadingView = imageLayout.findViewById(R.id.loading);
        SketchImageView imageView = imageLayout.findViewById(R.id.image);
        imageView.setZoomEnabled(true);

        // The spinner starts hidden. onStarted shows it, and completion, error and cancel all hide
        // it again.
        loadingView.hide();
        imageView.setDisplayListener(new DisplayListener() {
            @Override
            public void onStarted() {
                loadingView.show();
            }

            @Override
            public void onCompleted(Drawable result, ImageFrom imageFrom, ImageAttrs imageAttrs) {
                loadingView.hide();
            }

            @Override
            public void onError(ErrorCause errorCause) {
                loadingView.hide();
            }

            @Override
            public void onCanceled(CancelCause cancelCause) {
                loadingView.hide();
            }
        });

        // position indexes imageUrls directly, so it must be below getCount.
        imageView.displayImage(imageUrls.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                // Passing 0 and 0 turns off the exit animation when the viewer closes.
                activity.overridePendingTransition(0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imageView.getDrawingCache();
        ((ViewPager) container).addView(imageLayout);
        // The returned root view is the key object that ViewPager later passes to isViewFromObject
        // and destroyItem.
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's root view when ViewPager drops the page.
        container.removeView((RelativeLayout) object);
    }
}
