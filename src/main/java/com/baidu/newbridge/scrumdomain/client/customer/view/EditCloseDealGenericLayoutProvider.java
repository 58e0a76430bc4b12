/*
 * Renders one close-deal record as an editable form block and turns the user's entries back into
 * request maps. setCloseDealModel and setViewType must be called before bindView, because bindView
 * immediately builds the single row from the model's showCloseDealInfo list and picks its
 * background from the view type. Each entry becomes a child view tagged with its key: keys
 * containing "time" get a tappable text view that reports taps to the ReferClickListener, and all
 * other keys get an EditText. validate checks amount fields, and getResult reads every tagged
 * child back into one map per row, adding the record's upload id and the customer id.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.blink.utils.DateUtil;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.form.validator.FormValidatorUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户详情公用展示处理器
 */
public class EditCloseDealGenericLayoutProvider implements LayoutProvider {

    /**
     * Reused across calls: getResult clears and refills this same list, so a list returned earlier
     * changes when getResult is called again.
     */
    private List<Map<String, Object>> results = new ArrayList<>();

    private LinearLayout itemContainer;

    private Context mContext;

    private ResultWatcher resultWatcher;

    private long customerId;

    // 注意：此处为点击引用按钮的回调
    private EditCloseDealGenericLayoutProvider.ReferClickListener clickListener;
    private CustomerDetailCloseDealModel closeDealModel;
    /**
     * A value of 1 selects the customer_tab_filter_bg background in createRow, and any other value
     * gives white; it is read only while a row is built, so changing it after bindView leaves the
     * existing row as it is.
     */
    private int viewType = 0;
    // 默认共用一个模版布局,如果有特殊的布局需求,直接修改一下参数就ojbk
    private int defaultRowType = 1;


    /**
     * Callback for taps on a time field, receiving the field's current text, its key and the text
     * view, so the caller can write a new value back into that view.
     */
    public interface ReferClickListener {
        void onReferClick(String referId, String key, TextView textView);
    }


    @Override
    public void setResultWatcher(ResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void bindView(View contentView) {
        // Captured here because createRow inflates every layout with this context.
        mContext = contentView.getContext();
        itemContainer = (LinearLayout) contentView.findViewById(R.id.item_container);
        // Exactly one row is added per bind; with the default row type, both the row's tag and the
        // position passed to createRow are 1.
        addDefaultRow();
    }

    private void addDefaultRow() {
        View itemRow = createRow(defaultRowType);
        itemRow.setTag(defaultRowType);
        itemContainer.addView(itemRow);
    }

    @Override
    public void bindEntity(FormItemEntity formItemEntity) {

    }

    @Override
    public void setEnabled(boolean isEnabled) {

    }

    /**
     * 校验数据
     *
     * @return 是否校验通过
     */
    public boolean validate() {
        boolean isValid = true;
        if (itemContainer.getChildCount() > 0) {
            for (int a = 0; a < itemContainer.getChildCount(); a++) {
                // 获取外层的row布局
                LinearLayout LlRow = itemContainer.getChildAt(a).findViewById(R.id.ll_item_row);

                for (int b = 0; b < LlRow.getChildCount(); b++) {
                    View rowItem = LlRow.getChildAt(b);
                    // 获取key标志
                    String tagId = String.valueOf(rowItem.getTag()).toLowerCase();

                    // Tags are lowercased before matching, so keys such as purchaseAmount are
                    // checked. An empty amount passes, and only non-empty text that fails
                    // FormValidatorUtils.isNumeric marks the field with an error and shows a
                    // toast.
                    if (tagId.contains("purchaseamount")) {
                        EditText mEtContant = rowItem.findViewById(R.id.et_item_row);
                        String amountValue = mEtContant.getText().toString();
                        if (!TextUtils.isEmpty(amountValue)) {
                            if (!FormValidatorUtils.isNumeric(amountValue)) {
                                mEtContant.setError("请填写有效金额，最多保留2位小数");
                                ToastUtil.showToast("请填写有效金额，最多保留2位小数");
                                isValid = false;
                                // break leaves only the loop over this row's fields; any later
                                // rows are still checked, and one failure keeps the result false.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * 获取结果
     *
     * @return 结果
     */
    public List<Map<String, Object>> getResult() {
        // Clearing first keeps repeated calls from appending duplicate maps.
        results.clear();

        if (itemContainer.getChildCount() > 0) {
            for (int a = 0; a < itemContainer.getChildCount(); a++) {
                // 获取外层的row布局
                LinearLayout LlRow = itemContainer.getChildAt(a).findViewById(R.id.ll_item_row);
                Map<String, Object> resultMaps = new HashMap<>();
                for (int b = 0; b < LlRow.getChildCount(); b++) {
                    View rowItem = LlRow.getChildAt(b);
                    // The lowercased tag decides the field kind, but the map keys below use the
                    // tag as written, so result keys keep their original casing.
                    String tagId = String.valueOf(rowItem.getTag()).toLowerCase();
                    // 日期选择器的内容转换为时间戳
                    if (tagId.contains("time")) {
                        TextView mEtContant = rowItem.findViewById(R.id.tv_item_row);
                        String timeText = mEtContant.getText().toString();
                        long timeStamp = -1;
                        if (!TextUtils.isEmpty(timeText)) {
                            // Time text is parsed as yyyy-MM-dd and converted to epoch
                            // milliseconds; text that is empty or does not parse leaves the value
                            // at -1.
                            Date date = DateUtil.stringtoDate(timeText, "yyyy-MM-dd");
                            if (date != null) {
                                timeStamp = date.getTime();
                            }
                        }
                        // Only positive timestamps are stored, so an empty or unparseable date, or
                        // one at or before the epoch, leaves its key out of the map entirely.
                        if (timeStamp > 0) {
                            resultMaps.put(String.valueOf(rowItem.getTag()), timeStamp);
                        }
                    } else {
                        EditText mEtContant = rowItem.findViewById(R.id.et_item_row);
                        String contantText = mEtContant.getText().toString();
                        // Text fields are always stored as the raw EditText string, even when it
                        // is empty.
                        resultMaps.put(String.valueOf(rowItem.getTag()), contantText);
                    }
                }
                // Every row map also carries the record's upload id and the customerId field, so
                // closeDealModel must be set before this is called; with the single row, the list
                // holds one map.
                resultMaps.put("id", closeDealModel.getUploadId());
                resultMaps.put("custId", customerId);
                results.add(resultMaps);
            }
        }

        return results;
    }

    public void setClickListener(ReferClickListener clickListener) {
        this.clickListener = clickListener;
    }
    // 注意:用于设置成单记录的数据
    public void setCloseDealModel(CustomerDetailCloseDealModel deal) {
        this.closeDealModel = deal;
    }


    // 注意:识别当前的模版
    public void setViewType(int type) {
        this.viewType = type;
    }

    /**
     * 新增一行
     */
    private View createRow(int position) {
        // 最外层布局layout
        View rowLayout = View.inflate(mContext, R.layout.include_customer_item_deal_goods, null);
        // 注意:内层内容容器layout
        LinearLayout contantLayout = rowLayout.findViewById(R.id.ll_project_goods);
        // 切换背景
        if (viewType == 1) {
            contantLayout.setBackgroundColor(ResourcesManager.getColorByName("customer_tab_filter_bg"));
        } else {
            contantLayout.setBackgroundColor(ResourcesManager.getColorByName("white"));
        }
        // 成单记录编号
        TextView tvCount = rowLayout.findViewById(R.id.tv_deal_count);
        // 成单移除布局
        TextView tvRemove = rowLayout.findViewById(R.id.tv_remove);
        // The remove control is hidden, so the single record shown here cannot be dropped from the
        // form.
        tvRemove.setVisibility(View.GONE);

        // 关联模版
        LinearLayout itemRow = rowLayout.findViewById(R.id.ll_item_row);

        // 注意:编号内容 showId
        String id = closeDealModel.getShowId();
        // The record's showId is shown as the row's heading number.
        tvCount.setText(id);

        // 构建要渲染的内容
        List<ItemModel> itemModels = buildItemModels();

        // 循环添加内容
        for (int i = 0; i < itemModels.size(); i++) {
            ItemModel item = itemModels.get(i);
            View commonLayout;
            // Same rule as getResult: a key whose lowercased form contains "time" gets the layout
            // that getResult reads from tv_item_row, and other keys get the layout read from
            // et_item_row, so these two methods must keep matching layouts.
            if (item.getKey().toLowerCase().contains("time")) {
                commonLayout = View.inflate(mContext,
                        R.layout.include_customer_item_deal_reference, null);
                bindTimeItem(commonLayout, item, position);
            } else {
                commonLayout = View.inflate(mContext,
                        R.layout.include_customer_item_deal_goods_line, null);
                bindTextItem(commonLayout, item, position);
            }
            // This key tag is what validate and getResult use to find each field and to name it in
            // the result map.
            commonLayout.setTag(item.getKey());

            // Fields are added in the order of showCloseDealInfo, which is also the order in which
            // validate and getResult visit them.
            itemRow.addView(commonLayout);
        }

        return rowLayout;
    }

    /**
     * Shows a time field as plain text with its current value and hides its divider and hint. A
     * tap reads the text at that moment and forwards it, with the key and the view, to
     * clickListener; when no listener is set, the tap does nothing.
     */
    private void bindTimeItem(View commonLayout, final ItemModel model, final int position) {

        TextView label = commonLayout.findViewById(R.id.tv_label);
        final TextView valueView = commonLayout.findViewById(R.id.tv_item_row);
        // 隐藏掉无用的组件
        View lineTop = commonLayout.findViewById(R.id.v_line);
        lineTop.setVisibility(View.INVISIBLE);
        View lineBottom = commonLayout.findViewById(R.id.tv_hint);
        lineBottom.setVisibility(View.INVISIBLE);

        commonLayout.setTag(model.getKey());
        label.setText(model.getLabel());
        valueView.setText(model.getValue());

        valueView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onReferClick(valueView.getText().toString(), model.getKey(), valueView);
                }
            }
        });

    }


    /**
     * Shows a plain field as an EditText prefilled with the model's value, with the bottom divider
     * shown and the hint view hidden.
     */
    private void bindTextItem(View itemLayout, ItemModel model, int position) {

        TextView label = itemLayout.findViewById(R.id.tv_label);
        EditText valueView = itemLayout.findViewById(R.id.et_item_row);
        valueView.setHint("请输入");
        valueView.setText(model.getValue());

        // 底部bottom line
        View line = itemLayout.findViewById(R.id.v_line);
        line.setVisibility(View.VISIBLE);

        View lineTop = itemLayout.findViewById(R.id.tv_hint);
        lineTop.setVisibility(View.INVISIBLE);

        itemLayout.setTag(model.getKey());
        label.setText(model.getLabel());

    }


    /**
     * 构建要渲染的内容
     *
     * @return List<ItemModel> 要渲染的子项对象，@see {@link ItemModel}
     */
    private List<ItemModel> buildItemModels() {
        List<ItemModel> items = new ArrayList<>();
        // Each CloseDealItemModel supplies the key from valueType, the label from textValue and
        // the initial value from valueText; a null list from the model would throw here.
        List<CustomerDetailCloseDealModel.CloseDealItemModel> showCloseDealInfo = closeDealModel.getShowCloseDealInfo();
        for (int i = 0; i < showCloseDealInfo.size(); i++) {
            CustomerDetailCloseDealModel.CloseDealItemModel model = showCloseDealInfo.get(i);
            ItemModel itemModel = new ItemModel();
            itemModel.setKey(model.getValueType());
            itemModel.setLabel(model.getTextValue());
            itemModel.setValue(model.getValueText());
            items.add(itemModel);
        }
        return items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_customer_deal_linear_layout;
    }

    /**
     * 分组背景渲染类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface GroupBackground {
    }

    /*
     * 组信息类
     */
    private class ItemModel {

        // 标签
        private String label;
        // value's key
        private String key;
        // value
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
