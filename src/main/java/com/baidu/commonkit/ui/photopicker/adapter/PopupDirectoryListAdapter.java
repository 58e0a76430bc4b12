/*
 * Backs the directory picker list, giving one row per PhotoDirModel with its cover thumbnail, name
 * and photo count. getView follows the convert-view pattern. A new row inflates the layout and
 * stores a ViewHolder in its tag, while a recycled row takes the holder back from the tag and
 * rebinds it. Cover images load through the shared RequestManager, and any earlier request on the
 * recycled view is cleared first.
 */
package com.baidu.commonkit.ui.photopicker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.commonkit.ui.photopicker.R;
import com.baidu.commonkit.ui.photopicker.models.PhotoDirModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class PopupDirectoryListAdapter extends BaseAdapter {

    private RequestManager requestManager;
    private List<PhotoDirModel> dirs = new ArrayList<>();

    public PopupDirectoryListAdapter(RequestManager requestManager, List<PhotoDirModel> dirs) {
        this.dirs = dirs;
        this.requestManager = requestManager;
    }

    @Override
    public int getCount() {
        return dirs.size();
    }

    public PhotoDirModel getDir(int pos) {
        return dirs.get(pos);
    }

    @Override
    public Object getItem(int i) {
        return getDir(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id comes from the model's hashCode, not from its position.
        return getDir(i).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_popup_dir, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getDir(position));
        return convertView;
    }

    private class ViewHolder {

        public ImageView thumbView;
        public TextView nameView;
        public TextView countView;

        public ViewHolder(View view) {
            thumbView = (ImageView) view.findViewById(R.id.iv_cover);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            countView = (TextView) view.findViewById(R.id.tv_count);
        }

        public void bind(PhotoDirModel model) {
            // Stops a stale cover load on a recycled row from overwriting the new one.
            Glide.clear(thumbView);
            requestManager
                    .load(model.getCoverPath())
                    .dontAnimate()
                    .thumbnail(0.1f)
                    .into(thumbView);

            nameView.setText(model.getName());

            int photoCount = model.getPaths().size();
            // The count is formatted into the photo_count string resource, so a directory holding
            // 12 paths gets that resource with 12 filled in.
            String photoCountText = countView.getContext().getString(R.string.photo_count, photoCount);
            countView.setText(photoCountText);
        }

    }
}
