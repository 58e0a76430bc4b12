/*
 * A list-based context menu view. init fills this frame with a ListView, and setMenuItems attaches
 * the item list once. The adapter builds the rows, each with an optional icon and a background
 * chosen by its position. A tapped row is passed to that item's own click listener. layoutInCenter
 * is read each time a row is bound, so it has to be set before the rows are built to affect them.
 */
package com.baidu.swan.apps.view.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.res.widget.menu.BdMenu;
import com.baidu.swan.apps.res.widget.menu.BdMenuItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SwanContextMenuView extends FrameLayout implements BdMenu.OnMenuSetChangedListener {
    private ListView mListView;
    private final Context mContext;
    /**
     * Set by the first setMenuItems call; after that, later calls are ignored, so the first list
     * is kept for the life of this view.
     */
    private boolean hasData = false;
    private ListViewAdapter adapter;

    /**
     * 是否居中显示
     */
    public boolean layoutInCenter;

    public SwanContextMenuView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SwanContextMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SwanContextMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setMenuItems(List<BdMenuItem> items) {
        if (!hasData) {
            if (adapter == null) {
                adapter = new ListViewAdapter(mContext, items);
                mListView.setAdapter(adapter);
            } else {
                adapter.setData(items);
            }
            hasData = true;
        }
    }

    private void init() {
        //setup root view
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The container background goes on this frame, and the list fills it with MATCH_PARENT.
        setBackground(mContext.getResources().getDrawable(R.drawable.swanapp_et_popmenu_container_bg));

        //setup listView
        mListView = new ListView(mContext);
        // A transparent cache hint and a transparent selector mean a tap shows no list highlight,
        // which leaves the press look to the row backgrounds.
        mListView.setCacheColorHint(0);
        mListView.setDivider(getResources().getDrawable(R.color.swan_popup_menu_divider_color));

        // Dividers are 1 pixel high and use the divider color resource.
        mListView.setDividerHeight(1);
        mListView.setSelector(new ColorDrawable(0));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mListView, params);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only once setMenuItems has set the adapter, so adapter is non-null
                // here.
                adapter.performItemClick(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes to that list show up
     * on the next bind.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<BdMenuItem> mDataList;
        private final Context mContext;

        public ListViewAdapter(Context context, List<BdMenuItem> items) {
            mDataList = items;
            mContext = context;
        }

        public void setData(List<BdMenuItem> items) {
            mDataList = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated only when convertView is null. Its background is chosen at that
         * moment from its position, so a recycled row keeps the background it was created with.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_view_text, null);
                vh = new ViewHolder();
                vh.iconView = (ImageView) convertView.findViewById(R.id.swanapp_base_menu_item_icon);
                vh.titleView = (TextView) convertView.findViewById(R.id.swanapp_base_menu_item_title);

                setItemBackground(convertView, position);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            BdMenuItem itemData = mDataList.get(position);

            vh.titleView.setText(itemData.getTitle());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.titleView.getLayoutParams();
            LinearLayout.LayoutParams lpIcon = (LinearLayout.LayoutParams) vh.iconView.getLayoutParams();
            // With an icon, the title gets the icon-to-text margin; without one, it gets the plain
            // text margin.
            if (itemData.getIcon() != null) {
                vh.iconView.setVisibility(View.VISIBLE);
                vh.iconView.setImageDrawable(itemData.getIcon());
                lp.setMarginStart(mContext.getResources().getDimensionPixelSize(R.dimen.swanapp_menu_text_icon_margin));
            } else {
                vh.iconView.setVisibility(View.GONE);
                lp.setMarginStart(mContext.getResources().getDimensionPixelSize(R.dimen.swanapp_menu_text_margin));
            }
            vh.titleView.setLayoutParams(lp);

            // The cast requires the row layout's root to be a LinearLayout. The leading margin is
            // dropped from the icon when there is one and from the title otherwise. lp is the same
            // object the title already holds, so the width change applies on its next layout.
            if (layoutInCenter) {
                LinearLayout ll = (LinearLayout) convertView;
                ll.setGravity(Gravity.CENTER);
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                if (itemData.getIcon() != null) {
                    lpIcon.setMarginStart(0);
                    vh.iconView.setLayoutParams(lpIcon);
                } else {
                    lp.setMarginStart(0);
                    vh.titleView.setLayoutParams(lp);
                }

            }
            return convertView;
        }

        /**
         * position is the ListView position, which matches the list index because getItemId
         * returns the position. An item with no listener is ignored.
         */
        public void performItemClick(int position) {
            BdMenuItem item = mDataList.get(position);
            BdMenuItem.OnItemClickListener listener = item.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(item);
            }
        }

        public class ViewHolder {
            public ImageView iconView;
            public TextView titleView;
        }

        /**
         * Example: with 1 item the row gets the single background. With 4 items, position 0 gets
         * the top one, position 3 the bottom one, and positions 1 and 2 the middle one.
         */
        private void setItemBackground(View view, int position) {
            if (getCount() == 1) {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.swan_popmenu_item_single_bg));
            } else if (position == 0) {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.swan_popmenu_item_top_bg));
            } else if (position == getCount() - 1) {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.swan_popmenu_item_bottom_bg));
            } else {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.swan_popmenu_item_bg));
            }
        }
    }

    /**
     * Only rows bound after this call use the new value.
     */
    public void setLayoutInCenter(boolean center) {
        layoutInCenter = center;
    }
}
