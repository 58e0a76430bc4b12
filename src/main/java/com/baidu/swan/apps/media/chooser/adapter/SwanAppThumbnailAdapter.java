/*
 * Feeds a RecyclerView strip of media thumbnails from the list given to setModels, with a mark on
 * the model equal to selectedModel. Each bind loads the model's path as a local file through a
 * Fresco controller sized to a thumbnailSize square. It shows a video badge for a VideoModel and
 * styles the hierarchy through the runtime image service. updateSelection swaps the selection and
 * refreshes only the old and new rows, returning the new index. Until setModels runs, models is
 * null and the adapter reports no items.
 */
package com.baidu.swan.apps.media.chooser.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.media.chooser.model.MediaModel;
import com.baidu.swan.apps.media.chooser.model.VideoModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;

/**
 * 缩略图适配器
 */
public class SwanAppThumbnailAdapter extends RecyclerView.Adapter<SwanAppThumbnailAdapter.ThumbnailViewHolder> {
    /**
     * The caller's list itself, stored by setModels and returned by getModels.
     */
    private ArrayList<MediaModel> models;

    // 选中项
    private MediaModel selectedModel;
    // 缩略图大小
    private int thumbnailSize;

    public SwanAppThumbnailAdapter(Context context) {
        // Pixel size from a dimension resource, used for both width and height when decoding.
        thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.cAX);
    }

    /**
     * @return 当前数据模组
     */
    public ArrayList<MediaModel> getModels() {
        return models;
    }

    /**
     * 设置数据模组, 仅有一项时默认选中该项
     *
     * @param models 数据集
     */
    public void setModels(ArrayList<MediaModel> models) {
        this.models = models;
        // Only a single-item list auto-selects; with more items the earlier selectedModel stays,
        // even if the new list lacks it.
        if (models != null && models.size() == 1) {
            selectedModel = models.get(0);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新被修改的元素
     *
     * @param selected 当前选中项元素
     */
    public int updateSelection(MediaModel selected) {
        if (models == null) {
            return 0;
        }

        // Rows are matched with equals, so any model equal to the old or new selection counts as
        // that row.
        MediaModel deselected = selectedModel;
        selectedModel = selected;

        int size = models.size();
        int times = 0;

        int selected_index = -1;
        // The loop stops after two notifications. If old and new selection are the same model, one
        // row is notified twice and the loop stops there. The result is -1 when the selection is
        // null or not found, and 0 when there is no list.
        for (int i = 0; i < size; i++) {
            if (deselected != null && deselected.equals(models.get(i))) {
                notifyItemChanged(i);
                times++;
            }
            if (selected != null && selected.equals(models.get(i))) {
                notifyItemChanged(i);
                times++;
                selected_index = i;
            }
            if (times >= 2) {
                break;
            }
        }
        return selected_index;
    }

    /**
     * 根据新位置获取当前数据项模型
     *
     * @param position 当前位置
     * @return 当前数据项
     */
    public MediaModel getModel(int position) {
        // Any position outside the list, or no list at all, yields null rather than an exception.
        if (models == null || position < 0 || position >= models.size()) {
            return null;
        }
        return models.get(position);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent   默认
     * @param viewType 未用
     * @return 当前ViewHolder
     */
    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cLV, parent, false);
        return new ThumbnailViewHolder(view);
    }

    /**
     * 绑定缩略图数据
     *
     * @param holder   作用域内ViewHolder
     * @param position 新位置
     */
    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        if (models == null) {
            return;
        }

        MediaModel model = models.get(position);

        holder.thumbnailView.setImageURI(Uri.fromFile(new File(model.getPath())));
        holder.videoIcon.setVisibility(model instanceof VideoModel ? View.VISIBLE : View.GONE);
        // Only the model equal to selectedModel shows the mark; with a null selection none does.
        holder.selectedMark.setVisibility(model.equals(selectedModel) ? View.VISIBLE : View.GONE);
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.fromFile(new File(model.getPath())));
        builder.setResizeOptions(new ResizeOptions(thumbnailSize, thumbnailSize));
        builder.setProgressiveRenderingEnabled(true);
        // Animated images are not auto-played in thumbnails, and the previous controller is handed
        // in for reuse.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(holder.thumbnailView.getController())
                .setAutoPlayAnimations(false)
                .setImageRequest(builder.build())
                .build();
        holder.thumbnailView.setController(controller);
        DraweeHierarchy hierarchy = controller.getHierarchy();
        // Styling runs only when the controller's hierarchy is a GenericDraweeHierarchy; any other
        // kind is left as it is.
        if (hierarchy instanceof GenericDraweeHierarchy) {
            SwanAppRuntime.getImage().applyImageHierarchy((GenericDraweeHierarchy) hierarchy, false);
        }
    }

    /**
     * 获取多少项
     *
     * @return 缩略图数量
     */
    @Override
    public int getItemCount() {
        // A null list reports zero items, so no rows are bound before setModels.
        if (models == null) {
            return 0;
        }
        return models.size();
    }

    // 缩略图ViewHolder
    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView thumbnailView;
        private View videoIcon;
        private View selectedMark;

        ThumbnailViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.cGu);
            videoIcon = view.findViewById(R.id.cFs);
            selectedMark = view.findViewById(R.id.cFr);
        }
    }
}
