/*
 * Renders a horizontal strip of product tiles taken from the selected-products list that the row
 * model's business listener returns, followed by one trailing add tile. bindModel copies each
 * product map into a TempDataModel in tempModels, then installs a new ProductAdapter over that
 * list and scrolls to selectedPosition. Tapping the add tile asks the row event listener to change
 * the row. Tapping an unselected product reports its position to the product listener. A long
 * press toggles the adapter between normal and delete mode, and in delete mode each product tile
 * shows a delete icon that hands the product's map back to the listener.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.content.Context;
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
import java.util.List;
import java.util.Map;

/**
 * it's for the product type only.
 */

public class ProductLayoutProvider implements RowLayoutProvider, Serializable {
    private FormParseManager.RowEventListener eventListener;
    private FormParseManager.FormBusinessProductListener productListener;
    private RowPlaceInfo placeInfo;
    private RowResultWatcher resultWatcher;
    private NativeFormRowModel rowModel;

    private List<Map<String,Object>> productList; //每一项中有:Map<productName,"选品名"> Map<productId,123> Map<productSelect,true/false>
    private List<String> valueNames;
    private List<String> keyNames;

    private static String productTypeKey = "prodType";


    private LinearLayout rowLayout;
    private TextView mTitleTextView;
    private TextView requiredMark;
    private TextView errorTextView;

    private boolean initialized = false;


    private RecyclerView productRecyclerView;
    private static String emptyErrorMessage = "表单项不能为空";
    private static String formatErrorMessage = "格式错误";
    /**
     * Index of the display text that bindModel reads from the model.
     */
    private static int defaultIndex = 0;
    /**
     * Static, so one value is shared by every instance of this class and kept across binds. Clicks
     * set it, and renderRecyclerView scrolls back to it.
     */
    private static int selectedPosition = 0;
    private Context mContext;

    @Override
    public int applyStyle(LayoutProviderStyle style) {
        return R.layout.form_product_row;
    }

    @Override
    public void bindModel(NativeFormRowModel rowModel) {
        this.rowModel = rowModel;
        // The model must supply a business product listener, otherwise getSelectedProducts throws;
        // a null product list is handled later by fillRenderList.
        productListener = this.rowModel.getBusinessProductListener();
        productList = productListener.getSelectedProducts();
        keyNames = rowModel.getExtraKeys();
        valueNames = rowModel.getAllowedKeys();
        mTitleTextView.setText(rowModel.getLabel());

        if (rowModel.isRequired()) {
            requiredMark.setVisibility(View.VISIBLE);
        } else {
            requiredMark.setVisibility(View.GONE);
        }

        if (rowModel.getDisplayRowTexts() != null && rowModel.getDisplayRowTexts().size() > 0) {
            String selectType = rowModel.getDisplayRowTexts().get(defaultIndex);
        }

        //显示list
        try {
            fillRenderList();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(ProductLayoutProvider.class.getSimpleName(), "fillRenderList error");
        }

        //插入recyclerview
        try {
            renderRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(ProductLayoutProvider.class.getSimpleName(), "renderRV error");
        }

        setEditable(rowModel.isEnabled());
        resetErrorState();
    }

    private void renderRecyclerView() throws Exception {
        // The adapter holds the same tempModels list that fillRenderList fills. A new adapter on
        // each bind also resets its delete mode to NORMAL.
        ProductAdapter productAdapter = new ProductAdapter(mContext, R.layout.form_product_item, tempModels);
        productRecyclerView.setAdapter(productAdapter);
        // Relies on the layout manager that attachView sets, so attachView must run before
        // bindModel.
        productRecyclerView.getLayoutManager().scrollToPosition(selectedPosition);
    }

    private List<TempDataModel> tempModels = new ArrayList<>();

    /**
     * Rebuilds tempModels in the same order as productList, so a tile position also indexes
     * productList; the delete handler depends on this.
     */
    private void fillRenderList() throws Exception {
        tempModels.clear();
        if(productList==null){
            return;
        }
        for (int i = 0; i < productList.size(); i++) {
            Map<String, Object> entity = productList.get(i);
            TempDataModel td = new TempDataModel();
            // String.valueOf turns a missing productId into the text "null" instead of throwing.
            td.productId = String.valueOf(entity.get("productId"));
            // Unboxing throws a NullPointerException when productSelect is absent and a
            // ClassCastException when it is not a Boolean; bindModel catches both.
            td.selected = (Boolean) entity.get("productSelect");
            // The product id becomes the image suffix. Product 123 selected gives
            // "select_product_123", and unselected gives "noselect_product_123".
            td.setImgName(String.valueOf(entity.get("productId")));
            td.productName = (String) entity.get("productName");
            tempModels.add(td);
        }
    }

    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void attachView(View rootView) {
        mContext = rootView.getContext();
        rowLayout = rootView.findViewById(R.id.row_layout);
        mTitleTextView =  rootView.findViewById(R.id.tv_title);
        requiredMark = rootView.findViewById(R.id.required_mark);

        productRecyclerView = rootView.findViewById(R.id.product_recyclerview);
        // One span with horizontal orientation gives a single row of tiles that scrolls sideways.
        productRecyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        productRecyclerView.setItemAnimator(new DefaultItemAnimator());
        productRecyclerView.setHasFixedSize(false);
        productRecyclerView.setNestedScrollingEnabled(false);
        errorTextView = rootView.findViewById(R.id.error_textView);
        initialized = true;
    }


    /**
     * 用于显示或隐藏整个表单项
     *
     * @param editable true时显示,false时隐藏
     */
    @Override
    public void setEditable3(boolean editable) {
        if (editable) {
            rowLayout.setVisibility(View.VISIBLE);
        } else {
            rowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHighlighted(boolean editable) {

    }


    private void resetErrorState() {
        errorTextView.setText("");
    }

    /**
     * Only the recycler's enabled flag changes here; each tile copies it when bindHolder runs.
     */
    private void setEditable(boolean editable) {
        productRecyclerView.setEnabled(editable);
    }


    @Override
    public void setRowEventListener(FormParseManager.RowEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }


      @Override
    public boolean isValid() {
        return initialized;
    }


    //RecyclerView
    public class TempDataModel {
        private String imgSuffix;
        public String productName;//选品名
        public String productId;
        public boolean selected;

        public String getImgName() {
            // The drawable name switches prefix with the selection flag and always ends in the
            // product id.
            if (selected) {
                return "select_product_" + imgSuffix;
            }
            return "noselect_product_" + imgSuffix;
        }

        public void setImgName(String imgSuffix) {
            this.imgSuffix = imgSuffix;
        }
    }

    /**
     * Adapter whose last position is always the add tile, and whose earlier positions map
     * one-to-one onto models.
     */
    public class ProductAdapter extends RecyclerView.Adapter {

        private Context mContext;//上下文
        private LayoutInflater mLayoutInflater;
        private int layoutId;//填充ViewHolder文件ID
        private final List<TempDataModel> models;

        public ProductAdapter(Context mContext, int layoutId, List<TempDataModel> models) {
            this.mContext = mContext;
            this.mLayoutInflater = LayoutInflater.from(mContext);
            this.layoutId = layoutId;
            this.models = models;
        }


        public Holder createHolder(ViewGroup parent, int viewType) {
            return new Holder(mLayoutInflater.inflate(layoutId, parent, false));
        }

        public void bindHolder(final Holder holder, final int position) {
            try {
                // Copies the recycler's enabled state onto the tile container so that it follows
                // setEditable.
                holder.containerLayout.setEnabled(productRecyclerView.isEnabled());
                // For 3 products getItemCount is 4, so position 3 is the add tile and positions 0
                // to 2 are products.
                if (position == getItemCount() - 1) {
                    //设置添加按钮,文字隐藏
                    holder.mTitleTV.setVisibility(View.INVISIBLE);
                    holder.deleteIcon.setVisibility(View.GONE);
                    // Drawables and colours are looked up by resource name through
                    // ResourcesManager.
                    holder.containerLayout.setBackground(ResourcesManager.getDrawable("bg_add_product_item"));
                    // Clears any product image left from the last time this recycled holder showed
                    // a product.
                    holder.mImageView.setImageResource(0);
                    //添加点击事件
                    holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The add tile acts only in normal mode; in delete mode a tap does
                            // nothing except the tracking call.
                            if (status == GridStatus.NORMAL) {
                                try {
                                    eventListener.onRowChanged(placeInfo);
                                    // Updated only after onRowChanged returns without throwing.
                                    selectedPosition = position;
                                } catch (FormModelNullException e) {
                                    e.printStackTrace();
                                    Log.e(ProductLayoutProvider.class.getSimpleName(), "onRowClick error...");
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    // Safe to index here because position is below models.size() in this branch.
                    final TempDataModel tempModel = models.get(position);
                    holder.mTitleTV.setVisibility(View.VISIBLE);//显示文字
                    holder.mTitleTV.setText(emptyIfNull(tempModel.productName));
                    //判断是否选中填充样式和背景颜色
                    if (tempModel.selected) {
                        holder.containerLayout.setBackground(ResourcesManager.getDrawable("shape_corner_with_bolder_blue"));
                        holder.mTitleTV.setTextColor(ResourcesManager.getColor(R.color.product_selected_text));
                    } else {
                        holder.containerLayout.setBackground(ResourcesManager.getDrawable("shape_corner_with_bolder"));
                        holder.mTitleTV.setTextColor(ResourcesManager.getColor(R.color.product_unselected_text));
                    }
                    //添加 Item 的点击事件
                    holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TempDataModel model = tempModel;
                            if (status == GridStatus.NORMAL) {
                                //普通模式下点击
                                if (!model.selected && productListener != null) {
                                    selectedPosition = position;
                                    productListener.onProductCountChanged(position);
                                }
                            } else if (status == GridStatus.DELETE) {
                                //删除模式下点击
                                status = GridStatus.NORMAL;
                                // Leaving delete mode rebinds every tile so that all delete icons
                                // are hidden again.
                                notifyDataSetChanged();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    //长按切换删除模式
                    holder.containerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The mode is one field for the whole adapter, so a long press on any
                            // tile switches all tiles. notifyDataSetChanged rebinds them to show
                            // or hide their icons.
                            if (status == GridStatus.NORMAL) {
                                status = GridStatus.DELETE;
                            } else {
                                status = GridStatus.NORMAL;
                            }
                            notifyDataSetChanged();//切换界面
                            // Returns true, so the long press is reported as consumed.
                            return true;
                        }
                    });

                    //点击删除键的点击事件
                    holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Works only in delete mode. It hands back the product's original map,
                            // found by the same index, then resets the count and the scroll
                            // position to 0 and leaves delete mode.
                            if (status == GridStatus.DELETE && productListener != null) {
                                productListener.onProductSelected(productList.get(position));
                                productListener.onProductCountChanged(0);
                                selectedPosition = 0;
                                status = GridStatus.NORMAL;
                                notifyDataSetChanged();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });


                    //判断是否要显示该按钮,根据当前 状态
                    switch (status) {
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

                    // The image is looked up by the name that getImgName builds, so it changes
                    // when the selection flag changes.
                    if (!TextUtils.isEmpty(tempModel.getImgName())) {
                        holder.mImageView.setImageDrawable(ResourcesManager.getDrawable(tempModel.getImgName()));
                    }



                }
            }catch(Exception e){
                    e.printStackTrace();
                    Log.e(ProductAdapter.class.getName(), "onBindViewHolder error ....");
                }
            }

            @Override
            public void onBindViewHolder (RecyclerView.ViewHolder holder,int position){
                bindHolder((Holder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
                return createHolder(parent, viewType);
            }

            @Override
            public int getItemCount () {
                // A null model list gives no tiles at all, not even the add tile.
                return models == null ? 0 : models.size() + 1;
            }

            //删除图标的默认状态
            private GridStatus status = GridStatus.NORMAL;

            //试图缓存,无须再试图上每次findViewById
            public class Holder extends RecyclerView.ViewHolder {
                private View mRootView;
                private TextView mTitleTV;
                private TextView subtitleTextView;
                private ImageView mImageView;
                private ImageView deleteIcon;
                private RelativeLayout containerLayout;

                public Holder(View itemView) {
                    super(itemView);
                    this.mTitleTV = itemView.findViewById(R.id.text);
                    this.subtitleTextView = itemView.findViewById(R.id.subtitle_textView);
                    this.mImageView = itemView.findViewById(R.id.image_View);
                    this.deleteIcon = itemView.findViewById(R.id.delete_icon);
                    this.containerLayout = itemView.findViewById(R.id.container_layout);
                    this.mRootView = itemView.findViewById(R.id.recycler_root_view);
                    // mRootView ends up as the inflated item view itself.
                    this.mRootView = itemView;
                }
            }

    }


    public enum GridStatus{
        NORMAL,DELETE;// 普通状态,删除状态
    };

    /**
     * Maps both null and "" to "", so a tile title never shows the word null.
     */
    private static String emptyIfNull(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }




}
