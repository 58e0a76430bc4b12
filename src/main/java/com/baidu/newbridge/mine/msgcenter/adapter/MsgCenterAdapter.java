/*
 * RecyclerView adapter for a list of message-center entries, each row showing an icon, label,
 * content and date, plus a delete button. Rows are created by createHolder and filled by
 * bindHolder. A delete removes the model from the shared list and rebinds everything.
 */
package com.baidu.newbridge.mine.msgcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.newbridge.mine.msgcenter.model.MsgCenterModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MsgCenterAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MsgCenterModel> list;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493438, parent, false);
        Holder holder = new Holder(view);
        // Marks each holder as not recyclable, so RecyclerView does not hand it back to its pool
        // for reuse at another position.
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindHolder(Holder holder, int position) {
        final MsgCenterModel model = list.get(position);
        // Only the first row gets the alternate backgrounds. The else branch resets them, so a
        // rebind after a delete moves that styling to the new first row.
        if (position == 0) {
            holder.mDelBtn.setBackgroundResource(2131231177);
            holder.mParent.setBackgroundResource(2131231239);
        } else {
            holder.mDelBtn.setBackgroundResource(2131231176);
            holder.mParent.setBackground(null);
        }
        // A zero or negative iconRes falls back to the default icon.
        if (model.iconRes > 0) {
            holder.mIcon.setImageResource(model.iconRes);
        } else {
            holder.mIcon.setImageResource(2131231851);
        }
        holder.mTitleTV.setText(model.label);
        holder.mContentTV.setText(model.content);
        holder.mDateTV.setText(model.date);
        // The listener captures the model rather than the position, so it targets the right entry
        // even after earlier rows are removed.
        holder.mDelBtn.setOnClickListener(v -> onDeleteClick(model, v));
    }

    private void onDeleteClick(MsgCenterModel model, View v) {
        //删除逻辑
        Toast.makeText(context, "删除：" + model.label, Toast.LENGTH_SHORT).show();
        // remove(Object) drops the first element equal to the model; the full refresh then redraws
        // every row, which also recomputes the first-row styling.
        list.remove(model);
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }


    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(2131297793)
        TextView mTitleTV;
        @BindView(2131297257)
        TextView mDateTV;
        @BindView(2131297196)
        TextView mContentTV;
        @BindView(2131297728)
        ImageView mIcon;
        @BindView(2131296809)
        Button mDelBtn;
        @BindView(2131298440)
        LinearLayout mParent;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
