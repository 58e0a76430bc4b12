/*
 * Binds DesktopItem rows for one of five desktop lists, without drag support, and draws each row
 * for the current OPSTATUS. The constructor takes the list from DesktopDataManager according to
 * the RVTYPE. In edit mode a tap adds the item to the manager's selected list or removes it, then
 * posts NotifyAdapterEvent on EventBus. A successful add also sends a newly inflated selected-item
 * view, sized like the tapped row, together with the row's screen coordinates. getPositionById
 * maps a DesktopItem id back to an adapter position.
 */
package com.baidu.newbridge.desktop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.desktop.event.NotifyAdapterEvent;
import com.baidu.newbridge.desktop.functions.DesktopDataManager;
import com.baidu.newbridge.desktop.model.DesktopItem;
import com.baidu.newbridge.desktop.model.OPSTATUS;
import com.baidu.newbridge.desktop.model.RVTYPE;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SimpleRecyclerViewAdapter extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    private List<DesktopItem> items;
    private Context mContext;
    private RVTYPE listType;
    private OnItemClickListener itemClickListener;
    private DesktopDataManager dataManager;

    private OPSTATUS status = OPSTATUS.NORMAL;

    private int layoutId;

    public SimpleRecyclerViewAdapter(Context context, int layout_id, DesktopDataManager dataMgr, RVTYPE list) {
        dataManager = dataMgr;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        layoutId = layout_id;
        // COMMONUSE uses the selected items, and PERFORM, ANALYSE, MANAGEMENT and CENTER_NUMBER
        // use the first to fourth lists in that order. Any other RVTYPE leaves items null, which
        // is shown as an empty list.
        switch (list) {
            case COMMONUSE:
                items = dataMgr.getSelectedItems();
                break;
            case PERFORM:
                items = dataMgr.getFirstItems();
                break;
            case ANALYSE:
                items = dataMgr.getSecondItems();
                break;
            case MANAGEMENT:
                items = dataMgr.getThirdItems();
                break;
            case CENTER_NUMBER:
                items = dataMgr.getFourthItems();
        }
        listType = list;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private TextView mTitleTV;
        private ImageView iconView;
        private ImageView actionView;
        private TextView tipView;
        private RelativeLayout backgroundLayout;


        public Holder(View view) {
            super(view);
            mTitleTV = view.findViewById(R.id.tv_desktop_list_item_title);
            iconView = view.findViewById(R.id.img_desktop_list_item_icon);
            actionView = view.findViewById(R.id.img_desktop_list_item_action);
            backgroundLayout = view.findViewById(R.id.rl_desktop_list_item_background);
            tipView = view.findViewById(R.id.tv_desktop_item_tip);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(mLayoutInflater
                .inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((Holder) holder, position);
    }

    public void bindItemView(final Holder holder, int position) {
        final DesktopItem item = items.get(position);
        if (item == null)
            return;
        holder.mTitleTV.setText(item.getName());
        holder.iconView.setImageResource(item.getIconRes());
        // The tip is either shown with its text or hidden and cleared on every bind, because a
        // recycled holder may still show an earlier row's tip.
        if (item.showTipText()) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(item.getTipText());
        }else{
            holder.tipView.setVisibility(View.GONE);
            holder.tipView.setText("");
        }
        // Resets the action icon and background before applying the look for the current mode, for
        // the same recycling reason.
        holder.actionView.setImageDrawable(null);
        holder.backgroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.app_white));

        if (status == OPSTATUS.NORMAL) {
            if (listType == RVTYPE.COMMONUSE) {
                holder.actionView.setImageResource(0);
            } else if (listType == RVTYPE.PERFORM || listType == RVTYPE.ANALYSE || listType == RVTYPE.MANAGEMENT) {
                holder.actionView.setImageResource(0);
            }
            holder.backgroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.app_white));
        } else if (status == OPSTATUS.EDIT) {
            // In edit mode COMMONUSE rows always show the selected icon. PERFORM, ANALYSE and
            // MANAGEMENT rows follow isSelected, and CENTER_NUMBER rows get no icon but still get
            // the grey background.
            if (listType == RVTYPE.COMMONUSE) {
                holder.actionView.setImageResource(R.drawable.nb_desktop_selected_yes);
            } else if (listType == RVTYPE.PERFORM || listType == RVTYPE.ANALYSE || listType == RVTYPE.MANAGEMENT) {
                if (dataManager.isSelected(item)) {
                    holder.actionView.setImageResource(R.drawable.nb_desktop_selected_yes);
                } else
                    holder.actionView.setImageResource(R.drawable.nb_desktop_selected_no);
            }
            holder.backgroundLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }

        // Clicks are wired only when a listener is set. In edit mode, tapping a CENTER_NUMBER row
        // changes nothing, but the tap is still tracked.
        if (itemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time.
                    int pos = holder.getLayoutPosition();
                    if (status == OPSTATUS.NORMAL) {
                        itemClickListener.onItemClick(holder.itemView, pos, item, status);
                    } else if (status == OPSTATUS.EDIT) {
                        if (listType == RVTYPE.COMMONUSE) {
                            // Removal is refused while only one item is selected.
                            if (dataManager.getSelectedItems().size() == 1) {
                                Toast.makeText(mContext, "最少保留1个常用功能", Toast.LENGTH_SHORT).show();
                            } else {
                                dataManager.removeSelected(item);
                                EventBus.getDefault().post(new NotifyAdapterEvent());
                            }
                        } else if (listType == RVTYPE.PERFORM || listType == RVTYPE.ANALYSE || listType == RVTYPE.MANAGEMENT) {
                            if (dataManager.isSelected(item)) {
                                if (dataManager.getSelectedItems().size() == 1) {
                                    Toast.makeText(mContext, "最少保留1个常用功能", Toast.LENGTH_SHORT).show();
                                } else {
                                    dataManager.removeSelected(item);
                                    EventBus.getDefault().post(new NotifyAdapterEvent());
                                }
                            } else {
                                if (dataManager.addSelected(item)) {
                                    // After a successful add this view is inflated without a
                                    // parent, so it has no layout params until they are set to the
                                    // tapped row's current width and height.
                                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_desktop_list_item_selected, null);
                                    itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                                            holder.itemView.getWidth(), holder.itemView.getHeight()));
                                    int[] location = new int[2];
                                    // Fills location with the row's screen x and y; the event
                                    // carries the view and these coordinates to its subscribers.
                                    holder.itemView.getLocationOnScreen(location);
                                    EventBus.getDefault().post(new NotifyAdapterEvent(
                                            itemView, location[0], location[1]));
                                } else {
                                    // addSelected returned false, which the toast reports as the
                                    // limit being reached.
                                    Toast.makeText(mContext, "最多添加3个常用功能", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    // Every tap is reported to the Sensors Data click tracker.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the mode last set through setStatus, which is NORMAL by default.
     */
    public OPSTATUS getStatus() {
        return status;
    }

    /**
     * Scans items in order and returns the index of the first non-null item whose id matches. Null
     * entries are skipped but still counted, so ids [5, null, 9] searched for 9 give 2. Returns -1
     * for a null or empty list, when nothing matches, or when the scan throws.
     */
    public int getPositionById(long id) {
        int position = -1;
        try {
            if (items != null && items.size() > 0) {
                int i = 0;
                for (DesktopItem item : items) {
                    if (item != null && item.getId() == id) {
                        return i;
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    public void setStatus(OPSTATUS status) {
        // Rebinds every row so the icons, background and click behaviour follow the new mode.
        this.status = status;
        notifyDataSetChanged();
    }
}
