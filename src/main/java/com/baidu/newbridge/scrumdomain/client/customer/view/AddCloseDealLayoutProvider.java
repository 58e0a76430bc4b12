/*
 * Builds a repeatable form section for closed-deal entries, where each numbered row holds a date
 * picker followed by four free-text inputs. bindView wires the add button and creates the first
 * row. Each row view is tagged with its creation number so that deletion can find it. Inside a
 * row, each field view is tagged with its field key, and validate and getResult walk that view
 * tree by those tags. Date selection is handed to an external ReferClickListener, which writes the
 * chosen text back into the row.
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
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCloseDealLayoutProvider implements LayoutProvider {
    private Context mContext;
    private LinearLayout addButton;
    private LinearLayout itemContainer;
    private ResultWatcher resultWatcher;

    /**
     * Reused by getResult, which clears it first, so the list a caller received earlier is emptied
     * and refilled by the next call.
     */
    private List<Map<String, Object>> results = new ArrayList<>();

    // 1 selects the filter background for the item headers
    private int mode = 0;

    /**
     * Only ever increments, so numbers are not reused: after adding rows 1, 2 and 3 and deleting
     * 2, the next row is labelled NO.4, and labels no longer match positions.
     */
    private int nextRowIndex = 1;

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface GroupBackground {

    }

    private ReferClickListener referClickListener;

    @Override
    public void setResultWatcher(ResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_add_close_deal_layout;
    }

    @Override
    public void bindView(View layout) {
        // mContext must be set before addItem below, because createItemView inflates rows with it.
        mContext = layout.getContext();
        itemContainer = layout.findViewById(R.id.itemContainer);
        addButton = layout.findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The section starts with one row, and the delete handler refuses to remove the last one.
        addItem();
    }


    private void addItem() {
        View itemView = createItemView(nextRowIndex);
        // The Integer tag is what removeItem matches against; it compares string forms, so 3
        // matches "3".
        itemView.setTag(nextRowIndex);
        itemContainer.addView(itemView);
        nextRowIndex++;
    }

    /**
     * Since row numbers never repeat, at most one child can carry the tag, and only that row is
     * removed.
     */
    private void removeItem(int index) {
        if (itemContainer.getChildCount() > 0) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View view = itemContainer.getChildAt(i);
                String tag = String.valueOf(view.getTag());
                if (tag.equals(String.valueOf(index))) {
                    itemContainer.removeView(view);
                }
            }
        }
    }

    @Override
    public void bindEntity(FormItemEntity entity) {

    }

    /**
     * Only the purchaseAmount input of each row is checked, and an empty amount passes. The break
     * leaves just the inner field loop, so later rows are still checked, and each bad row gets its
     * own error mark and toast. Returns false if any row failed.
     */
    public boolean validate() {
        boolean result = true;
        if (itemContainer.getChildCount() > 0) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                LinearLayout container = ((LinearLayout) itemContainer.getChildAt(i)).findViewById(R.id.ll_container);
                for (int j = 0; j < container.getChildCount(); j++) {
                    View childView = container.getChildAt(j);
                    String tag = String.valueOf(childView.getTag());
                    if (tag.equalsIgnoreCase("purchaseAmount")) {
                        EditText et = childView.findViewById(R.id.et_input);
                        String text = et.getText().toString();
                        if (!TextUtils.isEmpty(text) && !FormValidatorUtils.isNumeric(text)) {
                            et.setError("请填写有效金额，最多保留2位小数");
                            ToastUtil.showToast("请填写有效金额，最多保留2位小数");
                            result = false;
                            break;
                        }

                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds one map per row, in display order, keyed by each field view's tag. For example, a row
     * with no date picked and amount "12.5" yields a map without purchaseTime, with purchaseAmount
     * "12.5" and the other three keys mapped to their raw text, possibly "".
     */
    public List<Map<String, Object>> getResult() {
        results.clear();
        if (itemContainer.getChildCount() > 0) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                LinearLayout container = ((LinearLayout) itemContainer.getChildAt(i)).findViewById(R.id.ll_container);
                Map<String, Object> map = new HashMap<>();
                for (int j = 0; j < container.getChildCount(); j++) {
                    View view = container.getChildAt(j);
                    if ("purchaseTime".equals(String.valueOf(view.getTag()))) {
                        TextView title = view.findViewById(R.id.tv_select);
                        String value = title.getText().toString();
                        // -1 marks "no usable date". Empty text or text that does not parse as
                        // yyyy-MM-dd leaves it, and the check below then omits the key.
                        long timestamp = -1L;
                        if (!TextUtils.isEmpty(value)) {
                            Date date = DateUtil.stringtoDate(value, "yyyy-MM-dd");
                            if (date != null) {
                                timestamp = date.getTime();
                            }
                        }
                        // Any non-positive timestamp, including the epoch itself, is dropped
                        // rather than stored.
                        if (timestamp > 0) {
                            map.put(String.valueOf(view.getTag()), timestamp);

                        }
                    } else {
                        // Input values are stored untrimmed and unconverted, so the amount stays a
                        // String even after validate accepts it.
                        EditText et = view.findViewById(R.id.et_input);
                        String editValue = et.getText().toString();
                        map.put(String.valueOf(view.getTag()), editValue);
                    }
                }
                results.add(map);
            }
        }
        return results;
    }

    /**
     * The listener is read at tap time, so it can be set after rows exist. Without it, tapping the
     * date field only records the click.
     */
    public void setReferClickListener(ReferClickListener referClickListener) {
        this.referClickListener = referClickListener;
    }

    /**
     * mode is read only when a row is created, so calling this after bindView leaves existing
     * rows' headers unchanged.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private View createItemView(final int rowIndex) {
        View view = View.inflate(mContext, R.layout.item_add_close_deal_item_view, null);
        LinearLayout header = view.findViewById(R.id.adapterHeaderContainer);
        // Any mode other than 1 gets the white header.
        if (mode == 1) {
            header.setBackgroundColor(ResourcesManager.getColorByName("customer_tab_filter_bg"));
        } else {
            header.setBackgroundColor(ResourcesManager.getColorByName("white"));
        }
        final TextView index = view.findViewById(R.id.tv_index);
        TextView delete = view.findViewById(R.id.tv_delete);
        LinearLayout container = view.findViewById(R.id.ll_container);
        // rowIndex is captured by the delete listener below, so each row deletes itself by its own
        // number regardless of its current position.
        index.setText("NO." + rowIndex);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard that keeps at least one row on screen; on the last row a message is shown
                // instead.
                if (itemContainer.getChildCount() > 1) {
                    removeItem(rowIndex);
                } else {
                    ToastUtil.showMessage("请至少保留一项");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A fresh model list per row; its order fixes both the on-screen field order and the keys
        // the result maps use.
        List<ItemModel> models = buildItemModels();
        for (int i = 0; i < models.size(); i++) {
            final ItemModel model = models.get(i);
            View layout;
            // Only purchaseTime uses the picker layout (tv_select). getResult relies on this
            // split, reading tv_select for that key and et_input for every other key.
            if ("purchaseTime".equals(model.getKey())) {
                layout = View.inflate(mContext, R.layout.item_custom_field_item_view_pick_view, null);
                bindPickerRow(layout, model, rowIndex);
            } else {
                layout = View.inflate(mContext, R.layout.item_form_view_edit_view, null);
                bindInputRow(layout, model, rowIndex);
            }
            layout.setTag(model.getKey());
            container.addView(layout);
        }
        return view;
    }


    /**
     * The row does not open a picker itself. It passes the current text (empty before the first
     * choice), the key and the TextView, so the listener can set the chosen date. getResult only
     * accepts text in yyyy-MM-dd form.
     */
    private void bindPickerRow(View view, final ItemModel model, final int rowIndex) {
        TextView title = view.findViewById(R.id.tv_title);
        final TextView value = view.findViewById(R.id.tv_select);
        final View divider = view.findViewById(R.id.v_divider);
        final View dividerTail = view.findViewById(R.id.v_divider_tail);
        // Both dividers are hidden on the date row, unlike input rows, which show the main
        // divider.
        divider.setVisibility(View.INVISIBLE);
        dividerTail.setVisibility(View.INVISIBLE);
        view.setTag(model.getKey());
        title.setText(model.getLabel());
        value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (referClickListener != null) {
                    referClickListener.onReferClick(value.getText().toString(), model.getKey(), value);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * No input type or length limit is set here, so the amount field accepts any text until
     * validate runs.
     */
    private void bindInputRow(View view, final ItemModel model, final int rowIndex) {
        TextView title = view.findViewById(R.id.tv_title);
        EditText value = view.findViewById(R.id.et_input);
        value.setHint("请输入");
        final View divider = view.findViewById(R.id.v_divider);
        final View dividerTail = view.findViewById(R.id.v_divider_tail);
        divider.setVisibility(View.VISIBLE);
        dividerTail.setVisibility(View.INVISIBLE);
        view.setTag(model.getKey());
        title.setText(model.getLabel());
    }

    /**
     * key doubles as the field view's tag and as the result map key, so changing it changes what
     * callers receive.
     */
    private class ItemModel {
        private String key;
        private String label;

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
    }

    /**
     * Produces five fields: date, product, amount, person and discount.
     */
    private List<ItemModel> buildItemModels() {
        List<ItemModel> models = new ArrayList<>();
        ItemModel purchaseTM = new ItemModel();
        purchaseTM.setKey("purchaseTime");
        purchaseTM.setLabel("成单日期");
        models.add(purchaseTM);
        ItemModel purchaseNameM = new ItemModel();
        purchaseNameM.setKey("purchaseName");
        purchaseNameM.setLabel("已购买产品");
        models.add(purchaseNameM);
        ItemModel purchaseAmountM = new ItemModel();
        purchaseAmountM.setKey("purchaseAmount");
        purchaseAmountM.setLabel("成单金额");
        models.add(purchaseAmountM);
        ItemModel purchaseM = new ItemModel();
        purchaseM.setKey("purchaser");
        purchaseM.setLabel("成单人");
        models.add(purchaseM);
        ItemModel discountM = new ItemModel();
        discountM.setKey("discount");
        discountM.setLabel("优惠折扣");
        models.add(discountM);
        return models;
    }

    /**
     * Callback for the date field. select is the text currently shown, key is the field key, and
     * component is the TextView to update.
     */
    public interface ReferClickListener {
        void onReferClick(String select, String key, TextView component);
    }
}
