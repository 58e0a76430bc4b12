/*
 * Supplies an auto-form section where the user enters one or more course purchase records, each
 * shown as a numbered card of seven fields. bindView wires the add button and creates the first
 * card. Every card is tagged with a running number from nextItemIndex, and its delete button uses
 * that number to find and remove it. Date fields pass their clicks to a ReferClickListener so the
 * host can pick a date and write it back, while the other fields are typed text. validate checks
 * the course fee fields, and getResult reads every card back into one map per card, keyed by field
 * key.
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

public class AddCloseDealEducationLayoutProvider implements LayoutProvider {


    private Context mContext;
    private LinearLayout itemContainer;
    private LinearLayout addButton;
    private ResultWatcher resultWatcher;
    /**
     * Reused by getResult, which clears and refills it on each call, so a list returned earlier
     * changes on the next call.
     */
    private List<Map<String, Object>> results = new ArrayList<>();
    private ReferClickListener referClickListener;
    /**
     * Read only when a card is created, so setStyleType must be called before bindView for the
     * first card to use it. Cards already shown keep their background.
     */
    private int styleType = 0;
    /**
     * Only grows, so numbers are never reused after a delete. With cards NO.1 and NO.2, deleting
     * NO.1 and adding again gives NO.3, which keeps tags unique.
     */
    private int nextItemIndex = 1;


    @Override
    public int getLayoutId() {
        return R.layout.layout_customer_add_close_deal_education;
    }

    @Override
    public void bindView(View view) {
        mContext = view.getContext();
        itemContainer = view.findViewById(R.id.item_container);
        addButton = view.findViewById(R.id.ll_add_button);
        TextView tvButtonName = view.findViewById(R.id.tv_button_name);
        tvButtonName.setText("添加更多购买课程记录");
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewItemRow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The section starts with one card, and the delete guard in createItemRow keeps at least
        // one.
        addNewItemRow();
    }

    /**
     * 添加课程item
     */
    private void addNewItemRow() {
        // 创建新的item布局并添加到课程布局
        View itemRow = createItemRow(nextItemIndex);
        // The card's number is its tag, which removeItemRow matches against. It is set here
        // because createItemRow does not tag the card root.
        itemRow.setTag(nextItemIndex);
        itemContainer.addView(itemRow);
        nextItemIndex++;

    }

    /**
     * 删除一项课程item
     * @param position 课程item的编号(tag)
     */
    private void removeItemRow(int position) {
        // Tags are compared as strings, so the Integer tag set in addNewItemRow matches the int
        // position. Because numbers are unique, at most one card matches.
        if(itemContainer.getChildCount() > 0){
            for (int i = 0; i < itemContainer.getChildCount(); i++){
                View view = itemContainer.getChildAt(i);
                if(String.valueOf(view.getTag()).equals(String.valueOf(position))){
                    itemContainer.removeView(view);
                }
            }

        }

    }

    /**
     * Checks only purchaseAmount fields. An empty fee passes. A non-empty fee that
     * FormValidatorUtils.isNumeric rejects gets an inline error and a toast, and makes the result
     * false.
     */
    public boolean validate() {
        boolean isValidate = true;
        if(itemContainer.getChildCount() > 0){
            for (int i = 0; i < itemContainer.getChildCount(); i++){
                LinearLayout parentView = (LinearLayout) itemContainer.getChildAt(i);
                LinearLayout view = parentView.findViewById(R.id.layout_item_list);
                for(int j = 0; j < view.getChildCount(); j++){
                    View childView = view.getChildAt(j);
                    if("purchaseAmount".equalsIgnoreCase(String.valueOf(childView.getTag()))){
                        EditText editText = childView.findViewById(R.id.et_item_value);
                        String value = editText.getText().toString();
                        if(!TextUtils.isEmpty(value) && !FormValidatorUtils.isNumeric(value)){
                            editText.setError("请填写有效金额，最多保留2位小数");
                            ToastUtil.showToast("请填写有效金额，最多保留2位小数");
                            isValidate = false;
                            // Leaves only this card's field loop. Later cards are still checked,
                            // so each bad fee is marked.
                            break;
                        }
                    }

                }
            }
        }
        return isValidate;
    }

    /**
     * 获取所有课程item的填写结果
     *
     * @return 每个课程item对应一个Map
     */
    public List<Map<String, Object>> getResult() {
        results.clear();
        if(itemContainer.getChildCount() > 0){
            for (int i = 0; i < itemContainer.getChildCount(); i++){
                LinearLayout parentView = (LinearLayout) itemContainer.getChildAt(i);
                LinearLayout view = parentView.findViewById(R.id.layout_item_list);
                // Map keys come from the child views' tags, which createItemRow sets to the
                // ItemModel keys.
                Map<String, Object> map = new HashMap<>();
                for(int j = 0; j < view.getChildCount(); j++){
                    View childView = view.getChildAt(j);
                    if("purchaseTime".equals(String.valueOf(childView.getTag())) ||
                            "classTime".equals(String.valueOf(childView.getTag()))){
                        TextView textView = childView.findViewById(R.id.tv_item_value);
                        String value = textView.getText().toString();
                        // -1 marks "no date". Empty text, or text that DateUtil cannot parse as
                        // yyyy-MM-dd, leaves the key out of the map instead of storing a
                        // timestamp.
                        long timestamp = -1L;
                        if(!TextUtils.isEmpty(value)){
                            Date date = DateUtil.stringtoDate(value, "yyyy-MM-dd");
                            if(date != null){
                                timestamp = date.getTime();
                            }
                        }
                        if(timestamp > 0){
                            map.put(String.valueOf(childView.getTag()), timestamp);
                        }
                    }else{
                        EditText editText = childView.findViewById(R.id.et_item_value);
                        String value = editText.getText().toString();
                        // Text fields are stored even when empty, so every card map holds all five
                        // text keys.
                        map.put(String.valueOf(childView.getTag()), value);
                    }

                }
                results.add(map);
            }
        }
        return results;
    }

    @Override
    public void bindEntity(FormItemEntity entity) {

    }

    @Override
    public void setResultWatcher(ResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    /**
     * 设置点击事件监听
     */
    public void setReferClickListener(ReferClickListener referClickListener) {
        this.referClickListener = referClickListener;
    }

    /**
     * 设置样式
     * @param styleType 1：customer_tab_filter_bg 背景色，其他：白色背景
     */
    public void setStyleType(@GroupBackground int styleType) {
        this.styleType = styleType;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    /**
     * Builds one card: background from styleType, the "NO.n" label, a delete handler, then one
     * child view per ItemModel in buildItemModels order. Each child is tagged with its key so
     * validate and getResult can find it.
     */
    private View createItemRow(int index) {
        View view = View.inflate(mContext, R.layout.layout_item_education_layout_provider, null);
        LinearLayout llBg = view.findViewById(R.id.ll_bg);
        if(styleType == 1){
            int bgColor = ResourcesManager.getColorByName("customer_tab_filter_bg");
            llBg.setBackgroundColor(bgColor);
        }else{
            int bgColor = ResourcesManager.getColorByName("white");
            llBg.setBackgroundColor(bgColor);
        }
        TextView tvNum = view.findViewById(R.id.tv_item_no);
        TextView tvDelete = view.findViewById(R.id.tv_item_delete);
        LinearLayout layoutList = view.findViewById(R.id.layout_item_list);
        tvNum.setText("NO."+index);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理删除按钮的点击事件
                if (itemContainer.getChildCount() > 1) {
                    removeItemRow(index);
                } else {
                    // 提示用户至少保留一项
                    ToastUtil.showText("请至少保留一项");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        List<ItemModel> itemModels = buildItemModels();
        for(int i = 0; i < itemModels.size(); i++){
            ItemModel itemModel = itemModels.get(i);
            View childView;
            // purchaseTime and classTime get the date layout with a TextView, and every other key
            // gets the text layout with an EditText. getResult repeats this same key test, so the
            // two places must change together when keys change.
            if("purchaseTime".equals(itemModel.getKey()) ||
                    "classTime".equals(itemModel.getKey())){
                childView = View.inflate(mContext, R.layout.layout_education_date_item, null);
                bindDateItem(childView, itemModel, index);
            }else{
                childView = View.inflate(mContext, R.layout.layout_customer_item_education, null);
                bindTextItem(childView, itemModel, index);
            }
            childView.setTag(itemModel.getKey());
            layoutList.addView(childView);
        }
        return view;
    }

    /**
     * Date fields are not typed into. A click on the value TextView passes its current text, the
     * field key and the TextView itself to referClickListener, so the listener can write the
     * chosen date back. The listener is read at click time, so it may be set after cards exist;
     * with none set, the click only gets tracked.
     */
    private void bindDateItem(View view, ItemModel itemModel, int index) {
        TextView tvTitle = view.findViewById(R.id.tv_item_title);
        TextView tvValue = view.findViewById(R.id.tv_item_value);
        View imgRequired = view.findViewById(R.id.iv_item_required);
        imgRequired.setVisibility(View.INVISIBLE);
        View tbToggle = view.findViewById(R.id.tb_item_toggle_btn);
        tbToggle.setVisibility(View.INVISIBLE);
        view.setTag(itemModel.getKey());
        tvTitle.setText(itemModel.getLabel());
        tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(referClickListener != null){
                    referClickListener.onReferClick(tvValue.getText().toString(), itemModel.getKey(), tvValue);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindTextItem(View view, ItemModel itemModel, int index) {
        TextView tvTitle = view.findViewById(R.id.tv_item_title);
        EditText etValue = view.findViewById(R.id.et_item_value);
        etValue.setHint("请输入");
        View imgRequired = view.findViewById(R.id.iv_item_required);
        imgRequired.setVisibility(View.VISIBLE);
        View tbToggle = view.findViewById(R.id.tb_item_toggle_btn);
        tbToggle.setVisibility(View.INVISIBLE);
        view.setTag(itemModel.getKey());
        tvTitle.setText(itemModel.getLabel());
    }


    /**
     * Source-only marker on setStyleType's parameter. It adds no runtime check, so any int is
     * accepted, and only 1 changes the background.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface GroupBackground {
    }

    /**
     * The order of this list sets the on-screen field order inside each card. Each key becomes
     * both a view tag and a result map key.
     */
    private List<ItemModel> buildItemModels(){
        List<ItemModel> itemModels = new ArrayList<>();
        ItemModel purchaseTime = new ItemModel();
        purchaseTime.setKey("purchaseTime");
        purchaseTime.setLabel("购买课程日期");
        itemModels.add(purchaseTime);
        ItemModel purchaseName = new ItemModel();
        purchaseName.setKey("purchaseName");
        purchaseName.setLabel("购买课程名称");
        itemModels.add(purchaseName);
        ItemModel purchaseAmount = new ItemModel();
        purchaseAmount.setKey("purchaseAmount");
        purchaseAmount.setLabel("课程费用");
        itemModels.add(purchaseAmount);
        ItemModel teacher = new ItemModel();
        teacher.setKey("teacher");
        teacher.setLabel("授课讲师");
        itemModels.add(teacher);
        ItemModel purchaser = new ItemModel();
        purchaser.setKey("purchaser");
        purchaser.setLabel("成单人");
        itemModels.add(purchaser);
        ItemModel discount = new ItemModel();
        discount.setKey("discount");
        discount.setLabel("优惠折扣");
        itemModels.add(discount);
        ItemModel classTime = new ItemModel();
        classTime.setKey("classTime");
        classTime.setLabel("开始上课时间");
        itemModels.add(classTime);
        return itemModels;
    }

    /**
     * Key/label pair used only to build card fields.
     */
    private class ItemModel{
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
     * Callback for date field clicks. The TextView is passed so the implementer can set the picked
     * value directly.
     */
    public interface ReferClickListener{
        /**
         * 时间点击
         * @param text 当前显示的文本内容
         * @param key 表单键值
         * @param textView 文本控件
         */
        void onReferClick(String text, String key, TextView textView);
    }
}
