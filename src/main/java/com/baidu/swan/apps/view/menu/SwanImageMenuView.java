/*
 * Builds a bottom-sheet menu view: a rounded list of items above a cancel text, optionally over a
 * card background. init inflates the layout, sends item taps to performItemClick and sends the
 * cancel tap to menu.dismiss. setMenuItems attaches the items once, and onLayout sizes the card
 * background to this view's measured height. SwanMenuItem rows show a remote icon and a name; any
 * other item gets a plain text row.
 */
package com.baidu.swan.apps.view.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.res.widget.menu.BdMenu;
import com.baidu.swan.apps.res.widget.menu.BdMenuItem;
import com.baidu.swan.apps.res.widget.menu.SwanMenuItem;
import com.baidu.swan.apps.view.SwanAppRoundCornerListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SwanImageMenuView extends FrameLayout implements BdMenu.OnMenuSetChangedListener {
    private Context mContext;
    private SwanAppRoundCornerListView listView;
    private MenuAdapter menuAdapter;
    private View backgroundView;
    private boolean hasData = false;
    /**
     * It starts at -1, which no measured height equals, so the first layout pass always sizes and
     * shows the card background.
     */
    private int lastMeasuredHeight = -1;
    /**
     * Null until setMenu is called; the cancel text does nothing but log until then.
     */
    private SwanImageMenu menu;

    public SwanImageMenuView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SwanImageMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SwanImageMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent and added below as a child of this view.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.swan_app_menu_view_image, null);
        listView = (SwanAppRoundCornerListView) layout.findViewById(R.id.swanapp_menu_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuAdapter.performItemClick(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        listView.setSelector(new ColorDrawable(0));
        TextView cancelTextView = (TextView) layout.findViewById(R.id.input_cancel_textview);
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(layout);
        // Inserted as the first child, so this FrameLayout draws it beneath the content. It stays
        // hidden until the first layout supplies its height.
        if (SwanAppRuntime.getMenuExtension().isCardBackgroundEnabled()) {
            backgroundView = new View(mContext);
            backgroundView.setBackgroundResource(R.drawable.swanapp_menu_card_bg);
            backgroundView.setVisibility(View.GONE);
            addView(backgroundView, 0);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // setLayoutParams requests another layout, and the height comparison keeps that from
        // repeating. Example: the first pass measures 600, so the card is set to 600 and shown;
        // the next pass measures 600 and is skipped; a later height of 720 resizes it.
        int measuredHeight = getMeasuredHeight();
        if (backgroundView != null && lastMeasuredHeight != measuredHeight) { //改变卡片高度为实际测量高度
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
            backgroundView.setLayoutParams(params);
            backgroundView.setVisibility(View.VISIBLE);
            lastMeasuredHeight = measuredHeight;
        }
    }

    /**
     * The first call wins; any later list is ignored once hasData is set.
     */
    public void setMenuItems(List<BdMenuItem> items) {
        if (hasData) {
            return;
        }
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(mContext, items);
            listView.setAdapter(menuAdapter);
        } else {
            menuAdapter.setData(items);
        }
        hasData = true;
    }

    public void setMenu(SwanImageMenu menu) {
        this.menu = menu;
    }

    /**
     * Keeps a reference to the given list, not a copy.
     */
    static class MenuAdapter extends BaseAdapter {
        List<BdMenuItem> mItems;
        Context mContext;

        MenuAdapter(Context context, List<BdMenuItem> items) {
            mItems = items;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getMenuItem(position);
        }

        public BdMenuItem getMenuItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on every call. The two item kinds
            // use different layouts and this adapter reports no view types, so a recycled row
            // could have the wrong layout.
            BdMenuItem item = getMenuItem(position);
            if (item instanceof SwanMenuItem) {
                convertView = View.inflate(mContext, R.layout.swan_app_menu_image_item, null);
                String iconUrl = ((SwanMenuItem) item).getIconUrl();
                // A null or empty URL leaves the icon as the layout inflated it.
                if (!TextUtils.isEmpty(iconUrl)) {
                    SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
                    icon.setImageURI(iconUrl);
                }
                TextView name = (TextView) convertView.findViewById(R.id.name);
                name.setText(item.getTitle());
            } else {
                convertView = View.inflate(mContext, R.layout.swan_app_menu_image_textitem, null);
                TextView text = (TextView) convertView.findViewById(R.id.text);
                text.setTextColor(mContext.getResources().getColor(R.color.swanapp_menu_image_text_default_color));
                text.setText(item.getTitle());
            }
            setItemBackground(convertView, position);
            return convertView;
        }

        /**
         * Example: in a list of 3 items, row 0 gets the first-row frame and rows 1 and 2 get the
         * regular frame.
         */
        private void setItemBackground(View view, int position) {
            if (position == 0) {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.swan_app_menu_image_item_first_bg_frame));
            } else {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.swan_app_menu_image_item_bg_frame));
            }
        }

        public void setData(List<BdMenuItem> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        /**
         * The position matches the list index. An item with no listener is ignored, and the menu
         * is not dismissed here.
         */
        public void performItemClick(int position) {
            BdMenuItem item = mItems.get(position);
            BdMenuItem.OnItemClickListener listener = item.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(item);
            }
        }
    }

}
