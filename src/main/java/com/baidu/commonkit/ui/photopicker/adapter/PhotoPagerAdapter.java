/*
 * Pages through a list of photo paths in a ViewPager, one full view per path. Paths starting with
 * "http" load as remote URIs, and all others load as local files. Each image is loaded through the
 * given Glide RequestManager, bounded to 800×800 and fitted to the centre. Tapping any image acts
 * as a back press on the hosting Activity, using the context captured when the page was created.
 */
package com.baidu.commonkit.ui.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.baidu.commonkit.ui.photopicker.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<String> paths = new ArrayList<>();
    private RequestManager requestManager;
    private Context mContext;

    public PhotoPagerAdapter(RequestManager requestManager, List<String> paths) {
        this.paths = paths;
        this.requestManager = requestManager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Stores the container's context for onClick. Pages are always created before they can be
        // tapped.
        mContext = container.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_pager, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);

        String path = paths.get(position);
        Uri uri;
        // A plain prefix test, so "https" addresses also take the URI branch.
        if (path.startsWith("http")) {
            uri = Uri.parse(path);
        } else {
            uri = Uri.fromFile(new File(path));
        }

        Glide.clear(image);
        requestManager
                .load(uri)
                .thumbnail(0.1f)
                .dontAnimate()
                .fitCenter()
                .override(800, 800)
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_error)
                .into(image);

        image.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Cancels the page's pending Glide load once it is detached.
        Glide.clear(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged rebuilds all pages after the path
        // list changes.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
