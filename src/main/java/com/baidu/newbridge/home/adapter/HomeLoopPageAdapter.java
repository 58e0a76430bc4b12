/*
 * Builds the pages of a looping home banner. Each HomeBannerModel becomes a rounded
 * NewCornerImageView that shows its picture: a URL that mentions "gif" or "GIF" is loaded as an
 * animated image, and any other URL goes through a Fresco controller whose failure callback
 * reports to analytics. Tapping a page records an analytics click and, depending on the model's
 * jump type, opens a hybrid page or starts FragmentShellActivity with a general web-view fragment.
 * The corner radius is read only when a page view is created, so setCorner has to be called before
 * pages are built.
 */
package com.baidu.newbridge.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.model.HomeBannerModel;
import com.baidu.newbridge.view.imageview.NewCornerImageView;
import com.baidu.newbridge.view.loopviewpager.adapter.BaseLoopPagerAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLoopPageAdapter extends BaseLoopPagerAdapter {

    private boolean small;

    /**
     * Corner radius copied into each new image view; changing it later does not touch views that
     * already exist.
     */
    private int corner;

    public void setSmall(boolean small) {
        this.small = small;
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }

    @Override
    public View createView(Context mContext, Object bannerModel, int position) {
        // Pager items must be HomeBannerModel instances; any other type throws ClassCastException,
        // while null passes through to createBannerView, which handles it.
        return createBannerView(mContext, (HomeBannerModel) bannerModel, position);
    }

    /**
     * Builds a fresh view for every call; the default banner drawable stays visible until the
     * remote image arrives.
     */
    public View createBannerView(final Context mContext, final HomeBannerModel bannerModel, int position) {
        NewCornerImageView imageView = new NewCornerImageView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setCorner(corner);
        imageView.setImgScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setDefaultImg(mContext.getResources().getDrawable(R.drawable.bg_default_banner));
        // Starts empty so that a null model skips the GIF branch and hands Fresco an empty URI,
        // leaving the default image in place.
        String url = "";
        if (bannerModel != null) {
            url = bannerModel.getPicUrl();
        }
        // The test matches "gif" or "GIF" anywhere in the URL, not only as an extension, so
        // "a.gif?x=1" takes this branch while mixed case such as "a.Gif" does not.
        if (url.length() > 0 && (url.contains("gif") || url.contains("GIF"))) {
            imageView.loadGIFImage(url);
        } else {
            // Of the controller callbacks, only onFailure has an effect; the intermediate and
            // final "set" callbacks cast the image object to ImageInfo and forward to local
            // helpers that do nothing.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(url).setControllerListener((new ControllerListener() {

                public void onFinalImageLoaded(String s, ImageInfo imageInfo, Animatable animatable) {

                }

                @Override
                public void onIntermediateImageFailed(String s, Throwable throwable) {

                }

                @Override
                public void onRelease(String s) {

                }

                @Override
                public void onSubmit(String s, Object o) {

                }

                @Override
                public void onIntermediateImageSet(String s, Object o) {
                    onIntermediateImageLoaded(s, (ImageInfo) o);
                }

                public void onIntermediateImageLoaded(String s, ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // The model is captured from the enclosing call; without it there is no id to
                    // report, so the failure is dropped.
                    if (bannerModel == null) {
                        return;
                    }
                    // The reported value is "banner" plus the model id, e.g. id 7 gives "banner7",
                    // the same key used for click tracking.
                    trackShowFailure("banner" + bannerModel.getId());
                }

                @Override
                public void onFinalImageSet(String s, Object o, Animatable animatable) {
                    onFinalImageLoaded(s, (ImageInfo) o, animatable);
                }
            })).build();
            imageView.setController(controller);
        }
        imageView.setOnClickListener(view -> {
            onBannerClick(bannerModel, mContext, view);
        });
        return imageView;
    }

    /**
     * Jump types 1 and 4 open the jump URL through Pages.open, type 2 opens it in an in-app web
     * view, and any other type only records the click. A null model skips tracking and navigation
     * but still reaches the auto-track helper.
     */
    private void onBannerClick(HomeBannerModel model, Context context, View v) {
        if (model == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        trackButtonClick("banner" + model.getId());
        if (model.getJumpType() == 1 || model.getJumpType() == 4) {
            Pages.open(context, model.getJumpUrl());
        } else if (model.getJumpType() == 2) {
            // Title order: model title, then the "title" query parameter of the jump URL, then an
            // empty string; if parsing throws, the model's empty title is kept.
            String title = model.getTitle();
            if (TextUtils.isEmpty(title)) {
                try {
                    Uri uri = Uri.parse(model.getJumpUrl());
                    title = uri.getQueryParameter("title");
                    if (TextUtils.isEmpty(title)) {
                        title = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(context, FragmentShellActivity.class);
            // The extras select the general web-view fragment and pass the jump URL, the resolved
            // title and a fixed type of 100.
            intent.putExtra("target_fragment", BaseFragment.FragmentStytle.GENERAL_WEB_VIEW_PAGE);
            intent.putExtra("generalwebviewfragment_url", model.getJumpUrl());
            intent.putExtra("generalwebviewfragment_title", title);
            intent.putExtra("generalwebviewfragment_type", 100);
            context.startActivity(intent);
        }
        // Runs for every non-null model after any navigation has been started, whatever the jump
        // type.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Both tracking helpers send an "app_home_page" event with one property; if putting the
     * property fails, the event is still sent without it.
     */
    private void trackButtonClick(String v) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button_name", v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_home_page", jsonObject);
    }

    private void trackShowFailure(String v) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fail_to_show", v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_home_page", jsonObject);
    }
}
