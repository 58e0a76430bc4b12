/*
 * Drawee-based image view that sets a placeholder when it is built and offers helpers to change
 * the drawee hierarchy and start image loads. Every constructor calls init after the superclass
 * constructor, so the placeholder is in place before any caller configures the view. The hierarchy
 * setters share one pattern: build a new hierarchy when none is attached, otherwise change the
 * attached one in place. loadResPic and loadGIFImage both give Fresco a source, the first through
 * setImageURI and the second through a controller that carries a GIF decoder.
 */
package com.baidu.newbridge.view.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.commonkit.util.Log;
import com.facebook.animated.giflite.GifDecoder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class AImageView extends SimpleDraweeView {

    public AImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public AImageView(Context context) {
        super(context);
        init();
    }

    public AImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init(){
        // default placeholder drawable resource
        setDefaultImg(2131232142);
    }

    /**
     * The builder path runs only when no hierarchy exists yet; the else branch keeps the fade,
     * scale type and rounding already on the hierarchy and swaps only the placeholder.
     */
    public void setDefaultImg(int imgId){
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if(hierarchy == null){
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(imgId)
                    .build();
            setHierarchy(hierarchy);
        }else {
            hierarchy.setPlaceholderImage(imgId);
        }
    }

    /**
     * Drawable overload of the placeholder setter, with the same create-or-update branching as the
     * resource-id version.
     */
    public void setDefaultImg(Drawable drawable){
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if(hierarchy == null){
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(drawable)
                    .build();
            setHierarchy(hierarchy);
        }else {
            hierarchy.setPlaceholderImage(drawable);
        }
    }

    /**
     * Sets how long the loaded image fades in over the placeholder; updating in place leaves the
     * other hierarchy settings as they are.
     */
    public void setFadeDuration(int durationMs){
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if(hierarchy == null){
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setFadeDuration(durationMs)
                    .build();
            setHierarchy(hierarchy);
        }else{
            hierarchy.setFadeDuration(durationMs);
        }
    }

    /**
     * Affects only the actual loaded image, not the placeholder, which keeps its own scale type.
     */
    public void setImgScaleType(ScalingUtils.ScaleType scaleType){
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if(hierarchy == null){
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(scaleType)
                    .build();
            setHierarchy(hierarchy);
        }else{
            hierarchy.setActualImageScaleType(scaleType);
        }
    }

    public void loadResPic(int resId){
        Uri uri=Uri.parse("res://"+getContext().getPackageName()+"/"+resId);
        setImageURI(uri);
    }

    public void loadGIFImage(String url){
        try {
            // A null or empty url returns at once and leaves the previous controller attached.
            if(TextUtils.isEmpty(url))return;
            Uri uri = Uri.parse(url);
            // The decode options attach a GifDecoder so the pipeline uses that decoder for this
            // request instead of its default one.
            ImageDecodeOptions opts =
                    ImageDecodeOptions.newBuilder()
                            .setCustomImageDecoder(new GifDecoder())
                            .build();
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
            builder.setImageDecodeOptions(opts);
            ImageRequest request = builder.build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setImageRequest(request);
            // Animation starts as soon as the image is ready, with no separate call needed to
            // start it.
            controllerBuilder.setAutoPlayAnimations(true);
            setController(controllerBuilder.build());
        }catch (Exception e){
            Log.e("Fresco","error in show gif image");
            e.printStackTrace();
        }
    }

}
