/*
 * Renders a form row as a horizontally scrolling strip of product cards followed by a trailing
 * "add" card, and lets the user remove products from it. attachView must run before bindModel: it
 * looks up the views and installs a one-row horizontal grid layout manager, which bindModel then
 * fills. bindModel copies the model's display texts and saved rows into TempDataModel entries,
 * builds a fresh ProductAdapter over them and applies the enabled state. Taps on the add card go
 * to the row event listener. Taps and deletions on product cards go to the business product
 * listener, and a deletion also rewrites the saved rows through the result watcher.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.util.Log;
import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.manager.exception.FormModelNullException;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductTypeLayoutProvider implements RowLayoutProvider, Serializable {
    private LinearLayout containerLayout;
    private Context mContext;
    private TextView mTitleTextView;
    private RecyclerView productRecyclerView;
    private boolean initialized = false;
    private NativeFormRowModel rowModel;

    private List<String> productTypes;
    private List<Map<String, Object>> productMaps;
    private RowResultWatcher resultWatcher;
    private FormParseManager.RowEventListener rowEventListener;
    private TextView hintView;
    private RowPlaceInfo rowPlaceInfo;
    /**
     * Index into the allowed-key list; it is 0, so the first allowed key names the value field of
     * each saved row.
     */
    private static int keyIndex = 0;
    /**
     * Fallback field name that getKeyName returns when the model supplies no usable allowed key.
     */
    private static String defaultTypeKey = "prodType";
    private static String tipTextPrimary = "表单项不能为空";
    private static String tipTextSecondary = "格式错误";
    private List<String> primaryKeyNames;
    private List<String> keyNames;
    private FormParseManager.FormBusinessProductListener businessProductListener;
    private TextView requiredMark;
    /**
     * Render list that backs the adapter; fillRenderList clears and refills this same list object
     * on each bind.
     */
    private List<TempDataModel> tempDataModels = new ArrayList<>();


    /**
     * Mode of a ProductAdapter: in DELETE the delete icons show, and a card tap only returns the
     * adapter to NORMAL.
     */
    public enum GridStatus {
        NORMAL,
        DELETE
    }

    @Override
    public int applyStyle(LayoutProviderStyle layoutStyle) {
        return R.layout.layout_product_type_row;
    }

    @Override
    public void bindModel(NativeFormRowModel model) {
        rowModel = model;
        productTypes = rowModel.getDisplayRowTexts();
        productMaps = rowModel.getSaveRows();

        primaryKeyNames = rowModel.getExtraKeys();
        keyNames = rowModel.getAllowedKeys();
        // Uses the views found in attachView, so calling bindModel before attachView fails on a
        // null view.
        mTitleTextView.setText(rowModel.getLabel());
        if (rowModel.isRequired()) {
            requiredMark.setVisibility(View.VISIBLE);
        } else {
            requiredMark.setVisibility(View.GONE);
        }
        if (rowModel.getDisplayRowTexts() != null && rowModel.getDisplayRowTexts().size() > 0) {
            String productText = rowModel.getDisplayRowTexts().get(keyIndex);
        }
        // Each step is wrapped separately, so a failure while building the render list still lets
        // an adapter be installed over whatever entries were built and the enabled state be
        // applied.
        try {
            fillRenderList();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(ProductTypeLayoutProvider.class.getSimpleName(), "fillRenderList error...");
        }
        try {
            renderRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(ProductTypeLayoutProvider.class.getSimpleName(), "renderRV error...");
        }
        setEditable(rowModel.isEnabled());
        clearHint();

    }

    /**
     * A new adapter per bind means its gridStatus starts back at NORMAL. The scroll target is the
     * last product card, because the add card sits one position after it.
     */
    private void renderRecyclerView() throws Exception {
        ProductAdapter productAdapter = new ProductAdapter(mContext, R.layout.item_product_type, tempDataModels);
        productRecyclerView.setAdapter(productAdapter);
        productRecyclerView.getLayoutManager().scrollToPosition(tempDataModels.size() - 1);
    }

    /**
     * Builds one entry per display text, then takes each entry's image name and value from the
     * saved row at the same index. Assumes productTypes is non-null and has at least as many
     * entries as productMaps; otherwise the loop throws and bindModel logs it. A saved row lacking
     * the key gives String.valueOf(null), the text "null", which bindHolder maps to the default
     * image. With no saved rows it returns leaving an empty list, so only the add card shows.
     */
    private void fillRenderList()throws Exception {
        tempDataModels.clear();
        if (productMaps == null) return;
        for (String productType : productTypes) {
            TempDataModel productItem = new TempDataModel();
            productItem.selected = false;
            productItem.title = productType;
            tempDataModels.add(productItem);
        }

        for (int i = 0; i < productMaps.size(); i++) {
            Map<String, Object> map = productMaps.get(i);
            TempDataModel productItem = tempDataModels.get(i);
            productItem.setImgName(String.valueOf(map.get(getKeyName())));
            productItem.valueText = String.valueOf(map.get(getKeyName()));
        }
    }

    /**
     * With keyNames ["type"] this returns "type"; with a null or empty list, or an empty first
     * key, it returns "prodType".
     */
    private String getKeyName() {
        if (keyNames != null && keyNames.size() > 0 && !TextUtils.isEmpty(keyNames.get(keyIndex))) {
            return keyNames.get(keyIndex);
        } else {
            return defaultTypeKey;
        }
    }


    @Override
    public void setResultWatcher(RowResultWatcher watcher) {
        resultWatcher = watcher;
    }

    @Override
    public void attachView(View rootView) {
        mContext = rootView.getContext();
        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        mTitleTextView = (TextView) rootView.findViewById(R.id.tv_title);

        requiredMark = (TextView) rootView.findViewById(R.id.tv_required_mark);


        productRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_product);
        // A span count of 1 with horizontal orientation lays the cells out as a single scrolling
        // row.
        GridLayoutManager manager = new GridLayoutManager(rootView.getContext(), 1, GridLayoutManager.HORIZONTAL, false);

        productRecyclerView.setLayoutManager(manager);
        productRecyclerView.setItemAnimator(new DefaultItemAnimator());
        productRecyclerView.setHasFixedSize(false);
        productRecyclerView.setNestedScrollingEnabled(false);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint);
        initialized = true;
    }

    /**
     * Hides or shows the whole row, unlike the private setEditable, which only enables or disables
     * the card strip.
     */
    @Override
    public void setEditable3(boolean editable) {
        if (editable) {
            containerLayout.setVisibility(View.VISIBLE);
        } else {
            containerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRowEventListener(FormParseManager.RowEventListener listener) {
        rowEventListener = listener;
    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {
        this.rowPlaceInfo = placeInfo;
    }


    @Override
    public boolean isValid() {
        return initialized;
    }

    @Override
    public void setHighlighted(boolean highlighted) {
    }

    private void clearHint() {
        hintView.setText("");
    }

    /**
     * bindHolder reads this flag back from the RecyclerView and copies it onto each card and
     * delete icon.
     */
    private void setEditable(boolean visible) {
        productRecyclerView.setEnabled(visible);
    }

    /**
     * Removes the entry at position from both the saved rows and the display texts, then rebuilds
     * the single save rows as one map per remaining text under getKeyName. Example: texts [A, B,
     * C] with position 1 give [{prodType=A}, {prodType=C}] when no allowed key is set. Does
     * nothing when there are no saved rows, and needs setResultWatcher to have been called.
     */
    private void removeItem(int position) {
        if (productMaps != null && productMaps.size() > 0) {
            productMaps.remove(position);
            productTypes.remove(position);
            List<Map<String, Object>> singleSaveRow = new ArrayList<>();
            for (int i = 0; i < productTypes.size(); i++) {
                Map<String, Object> rowMap = new HashMap<>();
                rowMap.put(getKeyName(), productTypes.get(i));
                singleSaveRow.add(rowMap);
            }
            resultWatcher.onRowResultChanged(productMaps, singleSaveRow);
        }
    }

    /**
     * Adapter whose cells are the product entries plus one trailing add cell. gridStatus is shared
     * by all its cells, and every mode change rebinds all of them with notifyDataSetChanged.
     */
    public class ProductAdapter extends RecyclerView.Adapter {

        private final List<TempDataModel> dataList;

        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private int layoutId;
        private GridStatus gridStatus;

        public ProductAdapter(Context context, int layoutId, List<TempDataModel> templates) {
            super();
            gridStatus = GridStatus.NORMAL;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            this.layoutId = layoutId;
            this.dataList = templates;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((Holder) holder, position);
        }

        /**
         * One more cell than items: the last one is the "add" cell.
         */
        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size() + 1;
        }

        public Holder createHolder(ViewGroup parent, int viewType) {
            View vCell = mLayoutInflater.inflate(layoutId, parent, false);
            return new Holder(vCell);
        }

        public void bindHolder(final Holder holder, final int position) {

            try {
                // Both views follow the RecyclerView's enabled flag, which setEditable sets from
                // the model.
                holder.cardLayout.setEnabled(productRecyclerView.isEnabled());
                holder.deleteIcon.setEnabled(productRecyclerView.isEnabled());
                // The last position is the add cell, which has no backing entry, so it is set up
                // and the method returns before dataList.get is reached.
                if (position == getItemCount() - 1) {
                    holder.mTitleTV.setVisibility(View.INVISIBLE);
                    holder.deleteIcon.setVisibility(View.GONE);
                    holder.cardLayout.setBackground(ResourcesManager.getDrawable("bg_add_product_item"));
                    // Resource id 0 clears any product image left on a recycled holder.
                    holder.mImageView.setImageResource(0);

                    /**
                     * 点击添加事件
                     */
                    holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adding is ignored while the adapter is in delete mode.
                            if (gridStatus == GridStatus.NORMAL) {
                                try {
                                    rowEventListener.onRowChanged(rowPlaceInfo);

                                } catch (FormModelNullException e1) {
                                    e1.printStackTrace();
                                    Log.e(ProductTypeLayoutProvider.class.getSimpleName(), "onRowClick error...");
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    return;
                }

                final TempDataModel item = dataList.get(position);

                holder.mTitleTV.setVisibility(View.VISIBLE);
                holder.mTitleTV.setText(nullToEmpty(item.title));

                if (item.selected) {
                    holder.cardLayout.setBackground(ResourcesManager.getDrawable("shape_corner_with_bolder_blue"));
                    holder.mTitleTV.setTextColor(ResourcesManager.getColor(R.color.product_selected_text));
                } else {
                    holder.cardLayout.setBackground(ResourcesManager.getDrawable("shape_corner_with_bolder"));
                    holder.mTitleTV.setTextColor(ResourcesManager.getColor(R.color.product_normal_text));
                }
                holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In NORMAL, a tap on an unselected card reports its position. In DELETE,
                        // any card tap leaves delete mode instead of selecting.
                        if (gridStatus == GridStatus.NORMAL) {
                            if (!item.selected) {
                                if (businessProductListener != null) {
                                    businessProductListener.onProductCountChanged(position);
                                }
                            }
                        } else if (gridStatus == GridStatus.DELETE) {
                            gridStatus = GridStatus.NORMAL;
                            notifyDataSetChanged();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                });

                holder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        // Toggles delete mode and rebinds everything so every delete icon updates.
                        // Returning true consumes the long press.
                        if (gridStatus == GridStatus.NORMAL) {
                            gridStatus = GridStatus.DELETE;
                        } else {
                            gridStatus = GridStatus.NORMAL;
                        }
                        notifyDataSetChanged();
                        return true;
                    }
                });

                // Acts only in DELETE mode. The listener, if set, receives the saved row at this
                // position before removeItem deletes that row from productMaps, so the order of
                // these calls matters.
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridStatus == GridStatus.DELETE) {
                            if (businessProductListener != null) {
                                businessProductListener.onProductSelected(productMaps.get(position));
                                businessProductListener.onProductCountChanged(0);
                                gridStatus = GridStatus.NORMAL;
                                notifyDataSetChanged();
                            }

                            removeItem(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Runs on every bind, so after notifyDataSetChanged every card's delete icon
                // matches the current mode.
                switch (gridStatus) {
                    case NORMAL:
                        holder.deleteIcon.setVisibility(View.GONE);
                        break;
                    case DELETE:
                        holder.deleteIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.deleteIcon.setVisibility(View.GONE);
                        break;
                }

                // The text "null" comes from a saved row without the key, and an empty name also
                // falls back to the default. Example: imgName "3" on an unselected card loads
                // "noselect_product_3"; with "null" it loads "noselect_product_1".
                if (item.getBaseName().equals("null")) {
                    holder.mImageView.setImageDrawable(ResourcesManager.getDrawable(item.getDefaultImgName()));
                } else {
                    if (!TextUtils.isEmpty(item.getBaseName())) {
                        holder.mImageView.setImageDrawable(ResourcesManager.getDrawable(item.getImgName()));
                    } else {
                        holder.mImageView.setImageDrawable(ResourcesManager.getDrawable(item.getDefaultImgName()));
                    }
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                Log.e(ProductAdapter.class.getName(), "onBindViewHolder Image Res NotFoundException ....");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(ProductAdapter.class.getName(), "onBindViewHolder error ....");
            }
        }

        public class Holder extends RecyclerView.ViewHolder {
            private TextView mTitleTV;
            private TextView subTitleView;
            private ImageView mImageView;
            private ImageView deleteIcon;
            private RelativeLayout cardLayout;
            private View mRootView;

            /**
             * Looks up the cell's child views once, so bindHolder can reuse them when the holder
             * is recycled.
             */
            public Holder(View rootView) {
                super(rootView);
                mTitleTV = (TextView) rootView.findViewById(R.id.text);
                subTitleView = (TextView) rootView.findViewById(R.id.tv_sub_title);
                mImageView = (ImageView) rootView.findViewById(R.id.iv_product);
                deleteIcon = (ImageView) rootView.findViewById(R.id.iv_delete);
                cardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_card);
                mRootView = rootView.findViewById(R.id.root_view);
                mRootView = rootView;
            }
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both become "".
     */
    private static String nullToEmpty(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    /**
     * Per-card view state: the title comes from the display text, and the value and image name
     * come from the saved row.
     */
    public class TempDataModel {
        public boolean selected;
        public String title;
        public String valueText;
        private String imgName;

        public String getBaseName() {
            return imgName;
        }

        /**
         * Selection picks the drawable prefix: imgName "2" gives "select_product_2" or
         * "noselect_product_2".
         */
        public String getImgName() {
            if (selected) {
                return "select_product_" + imgName;
            } else {
                return "noselect_product_" + imgName;
            }
        }

        /**
         * Fallback drawable names with the fixed suffix 1, with the prefix chosen by selection in
         * the same way.
         */
        public String getDefaultImgName(){
            if (selected) {
                return "select_product_" + 1;
            } else {
                return "noselect_product_" + 1;
            }
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }
    }

}
