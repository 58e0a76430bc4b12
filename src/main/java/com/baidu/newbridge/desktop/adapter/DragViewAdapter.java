/*
 * Binds DesktopItem rows for one of the desktop lists and lets the user reorder them through the
 * advrecyclerview draggable API. The constructor takes the backing list from DesktopDataManager
 * according to the RVTYPE. bindItemView draws each row for the current OPSTATUS, and in edit mode
 * its click handler adds the item to the manager's selected list or removes it, then posts
 * NotifyAdapterEvent on EventBus. The drag callbacks pass moves to the manager and rebind every
 * row when a drag starts or ends.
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
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DragViewAdapter extends RecyclerView.Adapter implements DraggableItemAdapter {

    private LayoutInflater mLayoutInflater;
    private List<DesktopItem> items;
    private Context mContext;
    /**
     * Which list this adapter shows; it picks both the data source and how rows behave in edit
     * mode.
     */
    private RVTYPE listType;
    private OnItemClickListener itemClickListener;
    private DesktopDataManager dataManager;

    /**
     * NORMAL shows plain rows and passes taps to the listener; EDIT shows selection icons and
     * toggles selection on tap.
     */
    private OPSTATUS status = OPSTATUS.NORMAL;

    private int layoutId;

    public DragViewAdapter(Context context, int layout_id, DesktopDataManager dataMgr, RVTYPE list) {
        dataManager = dataMgr;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        layoutId = layout_id;
        // Only COMMONUSE, PERFORM and MANAGEMENT set items. Any other RVTYPE leaves items null,
        // which getItemCount reports as an empty list.
        switch (list) {
            case COMMONUSE:
                items = dataMgr.getSelectedItems();
                break;
            case PERFORM:
                items = dataMgr.getFirstItems();
                break;
            case MANAGEMENT:
                items = dataMgr.getSecondItems();
                break;
        }
        listType = list;
        // Ids come from getItemId, so RecyclerView can follow an item by its DesktopItem id while
        // drag moves change its position.
        setHasStableIds(true);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    public static class Holder extends AbstractDraggableItemViewHolder {
        private TextView mTitleTV;
        private ImageView iconView;
        private ImageView actionView;
        private RelativeLayout backgroundLayout;

        public Holder(View view) {
            super(view);
            mTitleTV = view.findViewById(R.id.tv_desktop_list_item_title);
            iconView = view.findViewById(R.id.img_desktop_list_item_icon);
            actionView = view.findViewById(R.id.img_desktop_list_item_action);
            backgroundLayout = view.findViewById(R.id.rl_desktop_list_item_background);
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
        // Resets the action icon and background first, because holders are recycled and would
        // otherwise keep an earlier row's state.
        holder.actionView.setImageDrawable(null);
        holder.backgroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.app_white));

        // NORMAL clears the action icon for every list type and keeps a white background.
        if (status == OPSTATUS.NORMAL) {
            if (listType == RVTYPE.COMMONUSE) {
                holder.actionView.setImageResource(0);
            } else if (listType == RVTYPE.PERFORM || listType == RVTYPE.MANAGEMENT) {
                holder.actionView.setImageResource(0);
            }
            holder.backgroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.app_white));
        } else if (status == OPSTATUS.EDIT) {
            // In edit mode a COMMONUSE row always shows the selected icon, since that list holds
            // the selected items. PERFORM and MANAGEMENT rows show yes or no according to
            // isSelected.
            if (listType == RVTYPE.COMMONUSE) {
                holder.actionView.setImageResource(R.drawable.nb_desktop_selected_yes);
            } else if (listType == RVTYPE.PERFORM || listType == RVTYPE.MANAGEMENT) {
                if (dataManager.isSelected(item)) {
                    holder.actionView.setImageResource(R.drawable.nb_desktop_selected_yes);
                } else
                    holder.actionView.setImageResource(R.drawable.nb_desktop_selected_no);
            }
            holder.backgroundLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }

        // The click handler is attached only when an OnItemClickListener has been set, so without
        // one, rows ignore taps even in edit mode.
        if (itemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, because a position captured at bind time
                    // goes stale after moves.
                    int pos = holder.getLayoutPosition();
                    // Only NORMAL taps reach the listener; EDIT taps change the selection instead.
                    if (status == OPSTATUS.NORMAL) {
                        itemClickListener.onItemClick(holder.itemView, pos, item, status);
                    } else if (status == OPSTATUS.EDIT) {
                        if (listType == RVTYPE.COMMONUSE) {
                            // Removal is refused while exactly one item is selected, so at least
                            // one item always stays selected.
                            if (dataManager.getSelectedItems().size() == 1) {
                                Toast.makeText(mContext, "最少保留1个常用功能", Toast.LENGTH_SHORT).show();
                            } else {
                                dataManager.removeSelected(item);
                                EventBus.getDefault().post(new NotifyAdapterEvent());
                            }
                        } else if (listType == RVTYPE.PERFORM || listType == RVTYPE.MANAGEMENT) {
                            if (dataManager.isSelected(item)) {
                                if (dataManager.getSelectedItems().size() == 1) {
                                    Toast.makeText(mContext, "最少保留1个常用功能", Toast.LENGTH_SHORT).show();
                                } else {
                                    dataManager.removeSelected(item);
                                    EventBus.getDefault().post(new NotifyAdapterEvent());
                                }
                            } else {
                                // When addSelected returns false, the toast reports that the limit
                                // has been reached.
                                if (dataManager.addSelected(item)) {
                                    EventBus.getDefault().post(new NotifyAdapterEvent());
                                } else {
                                    Toast.makeText(mContext, "最多添加3个常用功能", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    // Every tap, in either mode, is reported to the Sensors Data click tracker.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // These ids feed the stable-id mode that the constructor turns on.
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the one layout given to the constructor.
        return 0;
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        // Passes the call to the typed overload, which lets a drag start from any row and any
        // touch point.
        return onCheckCanStartDrag((Holder) holder, position, x, y);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // When dragMode is 0 the move goes to moveSelected; any other value sends it to
        // swapSelected.
        if (dragMode == 0) {
            dataManager.moveSelected(fromPosition, toPosition);
        } else {
            dataManager.swapSelected(fromPosition, toPosition);
        }
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Any drop position is accepted.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        return getDraggableRange((Holder) holder, position);
    }

    private int dragMode = 0; // 拖动模式

    public ItemDraggableRange getDraggableRange(Holder holder, int position) {
        // Returns null, so no ItemDraggableRange is given for any row.
        return null;
    }

    public boolean onCheckCanStartDrag(Holder holder, int position, int x, int y) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinds all rows when a drag begins and again when it ends, so positions and icons match
        // the reordered data.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying RecyclerView, so callers must refresh the adapter
     * afterwards.
     */
    public void setItems(List<DesktopItem> items) {
        this.items = items;
    }

    public void setStatus(OPSTATUS status) {
        // Rebinds every row so the icons and background switch to the new mode.
        this.status = status;
        notifyDataSetChanged();
    }
}
