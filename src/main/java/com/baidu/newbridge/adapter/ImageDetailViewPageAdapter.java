/*
 * Pages through a list of image URLs in a ViewPager, one zoomable image per page. Tapping an image
 * closes the hosting activity with no transition animation. instantiateItem inflates and adds each
 * page, and destroyItem removes it.
 */
package com.baidu.newbridge.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.newbridge.R;
import com.baidu.newbridge.mine.notice.view.CircleLoadingView;
import com.baidu.newbridge.view.imageloader.DisplayImageOptions;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import me.panpf.sketch.SketchImageView;

public class ImageDetailViewPageAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private LayoutInflater inflater;
    private Activity activity;

    public ImageDetailViewPageAdapter(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page layout's root must be a RelativeLayout, because both this check and destroyItem
        // cast to it.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View imageLayout = inflater.inflate(R.layout.item_top_image_detail, container,
                false);
        SketchImageView imageView = (SketchImageView) imageLayout.findViewById(R.id.image);
        imageView.setZoomEnabled(true);
        CircleLoadingView circleLoadingView = (CircleLoadingView) imageLayout.findViewById(R.id.pb);
        // The same placeholder image is used while loading and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageResOnLoading(2131231628)
                .imageResOnFail(2131231628)
                .build();
        ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, options);
        // The loading indicator is hidden at once, so the placeholder is the only loading
        // feedback.
        circleLoadingView.hide();
        imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
				activity.overridePendingTransition(0,0);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
        imageView.getDrawingCache();
        ((ViewPager) container).addView(imageLayout);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    public String getImageUrl(int pos) {
        // Returns null for a null list or for a position at or past the end; a negative position
        // still throws.
        return imageUrls != null && imageUrls.size() > pos ? imageUrls.get(pos) : null;
    }
}
