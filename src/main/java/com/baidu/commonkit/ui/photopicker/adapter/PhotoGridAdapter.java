/*
 * Shows the photos of one chosen directory as a RecyclerView grid, with an optional header cell in
 * front of the first directory's photos. Each cell's thumbnail is loaded with Glide at a square
 * size of screen width divided by the column count. Selection state is read from and written to
 * the shared PhotoManager singleton, so it survives directory switches. A check-mark tap toggles
 * selection there and posts a PhotoSelectedEvent. onEvent turns that event back into a full
 * refresh when the adapter is registered on the bus. currentDirIndex picks the directory, and
 * hasHeader decides whether positions are shifted by one.
 */
package com.baidu.commonkit.ui.photopicker.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.commonkit.ui.photopicker.PhotoManager;
import com.baidu.commonkit.ui.photopicker.R;
import com.baidu.commonkit.ui.photopicker.event.OnPhotoClickListener;
import com.baidu.commonkit.ui.photopicker.event.PhotoSelectedEvent;
import com.baidu.commonkit.ui.photopicker.models.PhotoDirModel;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PhotoGridAdapter extends RecyclerView.Adapter {

    /**
     * Index into dirModels for the directory being shown. Index 0 is the only one that can carry a
     * header.
     */
    public int currentDirIndex = 0;

    private OnPhotoClickListener photoClickListener;
    private View.OnClickListener headerClickListener = null;

    protected List<PhotoDirModel> dirModels;

    private RequestManager requestManager;
    private LayoutInflater mInflater;
    private int columnWidth;

    private boolean showHeader = true;
    private int columnCount = 3;

    /**
     * Selection state lives in this process-wide singleton rather than in the adapter.
     */
    private PhotoManager photoManager = PhotoManager.getInstance();

    public PhotoGridAdapter(Context context, List<PhotoDirModel> dirs) {
        dirModels = dirs;
        requestManager = Glide.with(context);
        mInflater = LayoutInflater.from(context);
        // Sets the default column count of 3. The three-argument constructor runs this first and
        // then overwrites it.
        setupColumns(context, columnCount);
    }

    public PhotoGridAdapter(Context context, List<PhotoDirModel> dirs, int columns) {
        this(context, dirs);
        setupColumns(context, columns);
    }

    private void setupColumns(Context context, int columns) {
        columnCount = columns;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Integer division, so 1080 px across 3 columns gives 360 px cells, and any remainder
        // pixels are dropped.
        columnWidth = metrics.widthPixels / columns;
    }

    @Override
    public int getItemViewType(int position) {
        // 100 marks the header cell and 101 marks a photo cell. The header exists only at position
        // 0, and only while hasHeader() is true.
        return (hasHeader() && position == 0) ? 100 : 101;
    }

    public PhotoViewHolder createPhotoViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = mInflater.inflate(R.layout.item_photo_grid, parent, false);
        final PhotoViewHolder holder = new PhotoViewHolder(itemView);
        // The header reuses the photo layout, so its check mark is hidden. Its image routes taps
        // to headerClickListener, which may still be null and is checked on each click.
        if (viewType == 100) {
            holder.checkView.setVisibility(View.GONE);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return holder;
    }

    public void bindPhotoViewHolder(final PhotoViewHolder holder, int position) {
        try {
            if (getItemViewType(position) == 100) {
                holder.imageView.setImageResource(R.drawable.ic_placeholder);
            } else {
                // Subtracts one for the header. With 5 photos and a header, position 3 reads path
                // index 2.
                final String path = getCurrentPaths().get(hasHeader() ? (position - 1) : position);

                // Cancels any load still pending on a recycled view, so an old image cannot land
                // in a reused cell.
                Glide.clear(holder.imageView);
                DrawableRequestBuilder<File> thumbnailBuilder = requestManager
                        .load(new File(path))
                        .centerCrop()
                        .dontAnimate()
                        .thumbnail(0.5f)
                        .override(columnWidth, columnWidth)
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_error);
                thumbnailBuilder.into(holder.imageView);

                final boolean isSelected = photoManager.isSelected(path);
                holder.checkView.setSelected(isSelected);
                holder.imageView.setSelected(isSelected);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (photoClickListener != null) {
                            // The holder's live adapter position is read at click time, not the
                            // bound position. The header offset is still included, and hasHeader()
                            // is passed so the listener can remove it.
                            int pos = holder.getAdapterPosition();
                            photoClickListener.onPhotoClick(v, pos, hasHeader());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                holder.checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        int maxCount = photoManager.getMaxCount();
                        boolean canAdd = true;
                        // A max count of 1 or less means single selection. Choosing a new photo
                        // clears all others and redraws every cell so old check marks vanish.
                        // Tapping the already-selected photo goes straight to toggle and deselects
                        // it.
                        if (maxCount <= 1) {
                            // single selection: drop the previous choice first
                            if (!photoManager.isSelected(path)) {
                                photoManager.clearSelection();
                                notifyDataSetChanged();
                            }
                        } else {
                            // With a larger limit, the toggle is refused only when the selected
                            // count already exceeds maxCount.
                            if (photoManager.getSelectedCount() > maxCount) {
                                canAdd = false;
                            }
                        }
                        if (canAdd) {
                            photoManager.toggleSelection(path);
                            notifyItemChanged(pos);
                            // Announces the change on EventBus. If this adapter is subscribed,
                            // onEvent also redraws every cell.
                            PhotoSelectedEvent.send(path);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while binding is printed, and the cell keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoViewHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // With no directories the grid holds no photos, but it still reports one item when
        // hasHeader() is true.
        int count = (dirModels.size() == 0 ? 0 : getCurrentPaths().size());
        if (hasHeader()) {
            count++;
        }
        return count;
    }

    @Subscribe
    public void onEvent(PhotoSelectedEvent event) {
        notifyDataSetChanged();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    public void setHeaderClickListener(View.OnClickListener listener) {
        headerClickListener = listener;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean hasHeader() {
        // The header shows only for the first directory, and only while showHeader is set.
        return showHeader && (currentDirIndex == 0);
    }

    public void setCurrentDirIndex(int index) {
        // Does not notify the adapter itself. The grid shows the new directory after the next
        // refresh.
        currentDirIndex = index;
    }

    public List<String> getCurrentPaths() {
        // Falls back to an empty list if currentDirIndex is out of range or the lookup throws, so
        // counting and binding see no photos instead of failing.
        try {
            return dirModels.get(currentDirIndex).getPaths();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private View checkView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_thumb);
            checkView = itemView.findViewById(R.id.view_check);
        }
    }


}
