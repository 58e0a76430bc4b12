/*
 * Backs a photo grid with a list of chosen image paths, plus one trailing add cell while fewer
 * than mMax photos are held. getCount and isAddItem together decide whether the last cell is that
 * add cell, and getPhotoPath returns a placeholder string for it. getView makes each cell square
 * so that mNumColumns columns fit the screen and loads photos through the Fresco pipeline. It also
 * wires each delete icon to remove its path, refresh the grid and report the new count to the
 * listener. setData appends paths, and getData exposes the live list.
 */
package com.baidu.swan.apps.publisher.emoji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.publisher.view.PhotoChooseView;
import com.baidu.swan.apps.util.SwanAppSelectUtil;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUrlUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooseAdapter extends BaseAdapter {

    private Context mContext;

    // horizontal spacing
    private int horizontalSpacing;

    // number of column
    private int mNumColumns;

    // max photo number can be selected
    private int mMax = 9;

    // photo delete listener
    private PhotoChooseView.PhotoDeleteListener deleteListener;

    // photo path list
    private List<String> photoPaths = new ArrayList<>(0);

    public PhotoChooseAdapter(Context context, int horizontalSpacing,
                              int mNumColumns) {
        this.mContext = context;
        this.horizontalSpacing = horizontalSpacing;
        this.mNumColumns = mNumColumns;
    }

    /**
     * set delete listener
     *
     * @param deleteListener delete listener
     */
    public void setDeleteListener(PhotoChooseView.PhotoDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * set max count
     *
     * @param mMax max count
     */
    public void setMaxCount(int mMax) {
        this.mMax = mMax;
    }

    /**
     * True only for the last cell while the list is below mMax. With mMax 9 and 3 paths the count
     * is 4 and position 3 is the add cell; with 9 paths, position 8 is a photo.
     */
    public boolean isAddItem(int position) {
        int lastPosition = getCount() - 1;
        if (position == lastPosition) {
            return photoPaths.size() >= mMax ? false : true;
        }
        return false;
    }

    @Override
    public int getCount() {
        // Adds one cell for adding while below the limit, otherwise caps at mMax: 0 paths gives 1
        // cell, 8 gives 9, and 9 gives 9.
        int count = photoPaths.size();
        return count < mMax ? count + 1 : mMax;
    }

    @Override
    public Object getItem(int position) {
        return getPhotoPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any position past the end of the list, which in a normal grid is only the add cell, yields
     * the fixed string more_option instead of a path.
     */
    public String getPhotoPath(int position) {
        if (position < photoPaths.size()) {
            return photoPaths.get(position);
        }

        return "more_option";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // Views are inflated and sized only when not recycled. The holder stored as the tag lets
        // recycled cells skip the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.photo_choose_item,
                    parent, false);

            holder.image = view.findViewById(R.id.photo_choose_image);
            holder.deleteIcon = view.findViewById(R.id.photo_choose_delete);
            holder.overlayLayout = view.findViewById(R.id.photo_choose_label_layout);
            holder.overlayText = view.findViewById(R.id.photo_choose_label_text);

            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The square side is the screen width minus 30dp of margins and the gaps between
            // columns. For example, 1080px wide, 30dp as 90px, spacing 12 and 3 columns gives
            // (1080 - 90 - 24) / 3 = 322px.
            int columnWidth = (SwanAppUIUtils.getDisplayWidth(mContext) - SwanAppUIUtils.dp2px(30f)
                    - (horizontalSpacing * (mNumColumns - 1))) / mNumColumns;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            params.width = columnWidth;
            params.height = columnWidth;
            holder.image.setLayoutParams(params);
            holder.image.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.photo_choose_item_bg));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // The decode target is half of a third of the screen width on each side, e.g. 1080 / 3 / 2
        // = 180px, which keeps decoded bitmaps small.
        int width = SwanAppUIUtils.getDisplayWidth(mContext) / 3;
        int height = SwanAppUIUtils.getDisplayWidth(mContext) / 3;
        // The delete icon is hidden again on every bind because a recycled cell may come from a
        // photo cell; only photo cells show it again below.
        holder.deleteIcon.setImageResource(R.drawable.photo_choose_delete_icon);
        holder.deleteIcon.setVisibility(View.GONE);

        if (isAddItem(position)) {
            holder.overlayLayout.setVisibility(View.GONE);
            holder.image.setBackground(ContextCompat.getDrawable(
                    mContext, R.drawable.photo_choose_add_bg));
            holder.image.setImageResource(R.drawable.photo_choose_add_icon);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            String url = getPhotoPath(position);
            if (!TextUtils.isEmpty(url)) {
                if (SwanAppSelectUtil.needsFirstLabel(url)) {
                    holder.overlayLayout.setVisibility(View.VISIBLE);
                    holder.overlayText.setText(mContext.getString(R.string.photo_first_label));
                } else if(SwanAppSelectUtil.needsSecondLabel(url)){
                    holder.overlayLayout.setVisibility(View.VISIBLE);
                    holder.overlayText.setText(mContext.getString(R.string.photo_second_label));
                } else {
                    holder.overlayLayout.setVisibility(View.GONE);
                }
                // Dropping the cached bitmap for this URI makes the pipeline decode the file again
                // rather than reuse an earlier image for the same path.
                Fresco.getImagePipeline().evictFromMemoryCache(SwanAppUrlUtils.toUri(url));
                // Forcing a static decode shows animated files as a still image at the reduced
                // size computed above.
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(SwanAppUrlUtils
                                .toUri(url))
                        .setResizeOptions(new ResizeOptions(
                                (int) (width / 2.0f),
                                (int) (height / 2.0f)))
                        .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                                .setForceStaticImage(true).build()).build();
                // Autoplay is off, and the existing controller is passed in so the drawee can
                // reuse it when switching images.
                AbstractDraweeController mDraweeController = Fresco
                        .newDraweeControllerBuilder()
                        .setAutoPlayAnimations(false)
                        .setOldController(holder.image.getController())
                        .setImageRequest(imageRequest).build();
                holder.image.setController(mDraweeController);
            }
        }

        // A new listener is set on each bind, so the captured position matches the cell's current
        // data. After removal, the add cell reappears if the count drops below mMax, and the
        // listener gets the remaining count.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPaths.remove(position);
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.onDelete(photoPaths.size());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return view;
    }

    /**
     * Add a set of data to show
     *
     * @param mData set of data
     */
    public void setData(List<String> mData) {
        // Appends in order, ignoring null input and skipping any path already held, so repeated
        // calls add only new paths. It does not notify the adapter, so callers refresh the grid
        // themselves.
        if (mData != null) {
            for (String img : mData) {
                if (!photoPaths.contains(img)) {
                    photoPaths.add(img);
                }
            }
        }
    }

    /**
     * Get all data
     */
    public List<String> getData() {
        // Returns the adapter's own list, so changes the caller makes show up in the grid on the
        // next refresh.
        return photoPaths;
    }

    public static class ViewHolder {
        public SimpleDraweeView image;

        ImageView deleteIcon;

        RelativeLayout overlayLayout;

        TextView overlayText;
    }
}
