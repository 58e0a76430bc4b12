/*
 * Binds a list of configured native content entries to tiles in a RecyclerView, each tile inflated
 * from the one layout id given to the constructor. The framework callbacks delegate to
 * createHolder and bindHolder, which fill a Holder's icon, title and optional bubble tip from each
 * entry's extra data and attach the click handler. The listener is read when a tile is bound, so a
 * listener set later reaches only tiles bound after that.
 */
package com.baidu.newbridge.desktop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.config.ConfigSettingBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SimpleRecyclerViewAdapter2 extends RecyclerView.Adapter {
    private Context mContext;
    private OnItemClickListener2 itemClickListener;
    private LayoutInflater mLayoutInflater;
    private int layoutId;
    /**
     * Held as passed in, not copied; count and bind read it directly, so callers must notify the
     * adapter after changing it.
     */
    private List<ConfigSettingBean.AffConfigSettingBean.ContentBean.NativeContentBean> contentBeans;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((Holder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SimpleRecyclerViewAdapter2(Context context, int layoutId, List<ConfigSettingBean.AffConfigSettingBean.ContentBean.NativeContentBean> beans) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.layoutId = layoutId;
        contentBeans = beans;
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(layoutId, parent, false);
        return new Holder(view);
    }

    public void bindHolder(Holder holder, final int position) {
        final ConfigSettingBean.AffConfigSettingBean.ContentBean.NativeContentBean dataBean = contentBeans.get(position);
        // An entry without extra data has nothing to show, so the method returns before touching
        // any view.
        if (dataBean == null || dataBean.getExtra() == null) {
            return;
        }
        // Holders are recycled, so every field is cleared before the new entry is applied;
        // otherwise a tile could keep the previous entry's icon, title or bubble.
        holder.iconIV.setImageDrawable(null);
        holder.mTitleTV.setText("");
        holder.actionIV.setImageDrawable(null);
        holder.bubbleTipTV.setVisibility(View.GONE);
        holder.bubbleTipTV.setText("");
        // Loads the icon as a bitmap and caches the downloaded source data on disk.
        Glide.with(mContext).load(dataBean.getExtra().getIconImgUrl()).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iconIV);
        if (JudgmentUtil.isNotEmpty(dataBean.getExtra().getName())) {
            holder.mTitleTV.setText(dataBean.getExtra().getName());
        }
        // The bubble appears only when three checks pass: the extra enables it, its text is
        // non-empty, and the entry reports it has not been shown yet; every other case hides it
        // and clears its text.
        if (dataBean.getExtra().isShowBubbleTip() &&
                JudgmentUtil.isNotEmpty(dataBean.getExtra().getBubbleTip())) {
            // 是否加载气泡
            if (dataBean.isBubbleNotShown()) {
                holder.bubbleTipTV.setVisibility(View.VISIBLE);
                holder.bubbleTipTV.setText(dataBean.getExtra().getBubbleTip());
            } else {
                holder.bubbleTipTV.setVisibility(View.GONE);
                holder.bubbleTipTV.setText("");
            }
        } else {
            holder.bubbleTipTV.setVisibility(View.GONE);
            holder.bubbleTipTV.setText("");
        }
        holder.containerLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                try {
                    // The position is read at click time, not taken from the bind, because the
                    // item may have moved since binding; the entry passed on is still the one
                    // captured at bind.
                    int position1 = holder.getLayoutPosition();
                    itemClickListener
                            .onItemClick(holder.itemView, position1, dataBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the callback even when the callback throws an Exception, so the click
                // still reaches the tracking helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return contentBeans == null ? 0 : contentBeans.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private TextView mTitleTV,bubbleTipTV;
        private ImageView iconIV;
        private RelativeLayout containerLayout;
        private ImageView actionIV;

        public Holder(View view) {
            super(view);
            mTitleTV = view.findViewById(R.id.item_view_desc);
            iconIV = view.findViewById(R.id.item_view_icon);
            actionIV = view.findViewById(R.id.item_view_add);
            containerLayout = view.findViewById(R.id.item_view_container_layout);
            bubbleTipTV = view.findViewById(R.id.item_view_bubble_tip);
        }
    }
}
