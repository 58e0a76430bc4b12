/*
 * Builds an Android form from a field template. Each template field becomes a group or row
 * view-model, and the list is sorted. Each row is then deep-copied under the nearest group before
 * it, default values are applied, and views are inflated and stacked in a vertical LinearLayout
 * inside a caller's container. The groupVms list built in prepareDictModels is the shared state
 * that view creation, row clicks, result output and validation all read, so it has to be filled
 * before any of them runs. Output is one DynamicResultModel per row, with fixed sentinel values
 * for empty numbers and dates, and it can be turned into JSON with fastjson.
 */
package com.baidu.newbridge.dynamicform.parse;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.baidu.newbridge.dynamicform.formjson.FormFieldModel;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.dynamicform.formjson.NumberValueType;
import com.baidu.newbridge.dynamicform.formjson.PhoneValueType;
import com.baidu.newbridge.dynamicform.utils.DynamicJavaTool;
import com.baidu.newbridge.dynamicform.validator.DynamicRowValidator;
import com.baidu.newbridge.dynamicform.validator.DynamicValidatorManager;
import com.baidu.newbridge.dynamicform.view.DynamicRowInputBaseLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicRowLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicRowReadBaseLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicRowResultWatcher;
import com.baidu.newbridge.dynamicform.view.InputLimit;
import com.baidu.newbridge.dynamicform.viewmodel.DictModel;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicGroupVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicRowVm;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.topsaler.customui.formmanager.manager.FormLayoutMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态表单解析管理器
 */
public class DynamicParseManager extends DynamicBaseParseManager {

    /**
     * Set from the template's display name in prepareRows; prepareValues passes it to
     * uiHandlerListener only when it is non-empty.
     */
    private String formName = "";

    @Override
    protected void prepareRows() {
        // With no template, rowVms and dictModels keep whatever they held before, because the
        // return comes ahead of the clears.
        if (formTemplate == null) {
            return;
        }
        // Clearing first makes a repeated call rebuild the lists instead of appending duplicates.
        rowVms.clear();
        dictModels.clear();
        formName = formTemplate.getDisplayName();
        LinkedHashMap<String, FormFieldModel> fields = formTemplate.getFields();
        if (fields == null || fields.size() <= 0) {
            return;
        }
        // LinkedHashMap keeps template order, but the real order comes from startIndex, which is
        // used both for the sort and for the place info.
        for (Map.Entry<String, FormFieldModel> entry : fields.entrySet()) {
            FormFieldModel value = entry.getValue();
            DynamicBaseVm vm = value.isGroupRow() ? createGroupVm(value) : createRowVm(value);
            // This place-info object is handed to the row's layout provider, and onRowClick finds
            // the clicked row by comparing these objects by identity, not by index.
            vm.setPlaceInfo(new DynamicRowPlaceInfo(value.getStartIndex()));
            registerDictModel(value);
            rowVms.add(vm);
        }
    }

    @Override
    protected void prepareGroups() {
        // Sorts rowVms in place. The grouping pass in prepareDictModels attaches each row to the
        // last group seen before it, so this order decides which group each row ends up in.
        Collections.sort(rowVms, new VmOrderComparator());
    }

    @Override
    protected void prepareDictModels() {
        // Rebuilt on every call. Only group rows are collected, in sorted order, so the n-th group
        // met in the next loop is groupVms.get(n).
        groupVms = new ArrayList<>();
        // groupVms 深度拷贝
        for (DynamicBaseVm vm : rowVms) {
            if (vm.isGroupRow()) {
                DynamicGroupVm groupVm = DynamicJavaTool.deepCopy((DynamicGroupVm) vm);
                groupVms.add(groupVm);
            }
        }
        // Starting at -1 means any rows sorted ahead of the first group are skipped and never
        // shown or output.
        int groupIndex = -1;
        List<DynamicBaseRowVm> rowList = new ArrayList<>();
        // Without any group row nothing is nested, and groupVms stays empty.
        if (groupVms.size() > 0) {
            for (int i = 0; i < rowVms.size(); i++) {
                DynamicBaseVm vm = rowVms.get(i);
                if (vm.isGroupRow()) {
                    groupIndex++;
                    // Each group gets a fresh list so rows are not shared between groups. For a
                    // sorted order [G1, a, b, G2, c], G1 gets [a, b] and G2 gets [c]; a group
                    // followed directly by another group never has setRows called here.
                    rowList = new ArrayList<>();
                } else {
                    if (groupIndex >= 0 && groupIndex < groupVms.size()) {
                        DynamicGroupVm groupVm = groupVms.get(groupIndex);
                        if (!vm.isGroupRow() && vm instanceof DynamicBaseRowVm) {
                            rowList.add(DynamicJavaTool.deepCopy((DynamicBaseRowVm) vm));
                            groupVm.setRows(rowList);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void processGroups(List<DynamicGroupVm> groups) {
        // Gives each nested row its own template default through setRowValue; null groups and
        // groups without rows are skipped.
        for (DynamicGroupVm groupVm : groups) {
            if (groupVm == null || groupVm.getRows() == null || groupVm.getRows().size() <= 0) {
                continue;
            }
            for (int i = 0; i < groupVm.getRows().size(); i++) {
                DynamicBaseRowVm rowVm = groupVm.getRows().get(i);
                //处理默认值。
                setRowValue(rowVm, rowVm.getDefaultValue());
            }
        }
    }

    @Override
    protected void fillDefaultValues(List<DynamicGroupVm> groups,
            List<FormFieldValueDefaultModel> defaultValues) {
        // Overwrites nested rows with values from the supplied default-value list by matching
        // field names in applyRowModel.
        for (DynamicGroupVm groupVm : groups) {
            if (groupVm == null || groupVm.getRows() == null || groupVm.getRows().size() <= 0) {
                continue;
            }
            for (int i = 0; i < groupVm.getRows().size(); i++) {
                DynamicBaseRowVm rowVm = groupVm.getRows().get(i);
                // rowVm集合中的值设置默认值。
                applyRowModel(rowVm, defaultValues);
            }
        }
    }

    /**
     * 设置内容默认值。
     *
     * @param rowVm
     * @param defaultValue
     */
    private void setRowValue(DynamicBaseRowVm rowVm, Object defaultValue) {
        // Picks the handling by row type; row types not tested here, such as phone rows, are left
        // unchanged.
        if (rowVm.isTextRow() || rowVm.isTextAreaRow()) {
            if (defaultValue != null && !TextUtils.isEmpty(defaultValue.toString())) {
                rowVm.setValue(defaultValue, String.valueOf(defaultValue));
            }
        } else if (rowVm.isNumberRow() && defaultValue != null && !TextUtils.isEmpty(defaultValue.toString())) {
            // Normalises the number to plain notation, for example "1E+3" becomes "1000". The
            // default must parse as a BigDecimal, since a NumberFormatException is not caught in
            // this branch.
            String value = new BigDecimal(defaultValue.toString()).toPlainString();
            rowVm.setValue(value, value);
        } else if (rowVm.isSelectRow() || rowVm.isMultiSelectRow() || rowVm.isRadioRow() || rowVm.isCheckBoxRow()) {
            // The saved value is stored as given, even when it is null, before any display text is
            // worked out.
            rowVm.setSaveValue(defaultValue);
            if (dictParseManager != null) {
                // Each code in a list is turned into a display name through the dictionary. Codes
                // that yield an empty name are dropped, and show values are set only when at least
                // one name remains.
                if (defaultValue instanceof List) {
                    List<String> list = (List<String>) defaultValue;
                    List<String> values = new ArrayList<>();
                    for (String s : list) {
                        String name = dictParseManager.buildDisplayText(rowVm.getDictType(), s);
                        if (!TextUtils.isEmpty(name)) {
                            values.add(name);
                        }
                    }
                    if (values.size() > 0) {
                        rowVm.setShowValues(values);
                    }
                } else {
                    // A non-list default, null included, goes through String.valueOf, so null is
                    // looked up as the text "null".
                    rowVm.setShowValue(dictParseManager.buildDisplayText(rowVm.getDictType(), String.valueOf(defaultValue)));
                }
            }
        } else if (rowVm.isDateRow()) {
            try {
                // A null or non-numeric default throws here, and the catch below leaves the date
                // row empty.
                long time = Long.valueOf(String.valueOf(defaultValue));
                // -2209017943000L 表示日期为空
                if (-2209017943000L != time) {
                    rowVm.setSaveValue(defaultValue);
                    String value = "";
                    try {
                        // If formatting fails, the saved value is still kept and the show value
                        // becomes an empty string.
                        value = DateUtil.longToStringTime(time, "yyyy-MM-dd");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rowVm.setShowValue(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 表单内容。
     *
     * @param rowVm
     * @param defaultValues
     */
    private void applyRowModel(DynamicBaseVm rowVm,
            List<FormFieldValueDefaultModel> defaultValues) {

        // Group rows are skipped, and so is every row when the passed list is null or empty. The
        // loop below reads the manager's defaultValues field.
        if (defaultValues == null || defaultValues.size() <= 0
                || rowVm.isGroupRow()) {
            return;
        }

        DynamicBaseRowVm vm = (DynamicBaseRowVm) rowVm;
        for (FormFieldValueDefaultModel defaultModel : this.defaultValues) {
            // Matching ignores case. The break at the end means the first matching entry wins.
            if (vm.getRowKey().equalsIgnoreCase(defaultModel.getFieldName())) {
                // Save and show values are copied as given. Enable flags are replaced only when
                // the entry has them, so existing flags survive a null.
                vm.setSaveValues(defaultModel.getSaveValue());
                vm.setShowValues(defaultModel.getShowValues());
                if (defaultModel.getEnables() != null) {
                    vm.setEnableValues(defaultModel.getEnables());
                }
                // 日期，特殊处理下
                if (vm.isDateRow()) {
                    // Each show value is read as epoch milliseconds and formatted as yyyy-MM-dd.
                    // The sentinel becomes "" so positions are kept, while an unparseable entry is
                    // skipped, making the list shorter. For example, ["x", sentinel] gives [""].
                    if (defaultModel.getShowValues() != null && defaultModel.getShowValues().size() > 0) {
                        List<String> values = new ArrayList<>();
                        for (int i = 0; i < defaultModel.getShowValues().size(); i++) {
                            try {
                                long time = Long.valueOf(defaultModel.getShowValues().get(i));
                                if (time != -2209017943000L) {
                                    values.add(DateUtil.longToStringTime(time, "yyyy-MM-dd"));
                                }else{
                                    values.add("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            vm.setShowValues(values);
                        }
                    }
                }

                // 数字，特殊处理下,如果不处理还是原来的值
                if (vm.isNumberRow()){
                    // Both lists are normalised with BigDecimal and empty strings are dropped.
                    // Because each try wraps a whole loop, the first unparseable entry ends that
                    // list, so ["1.50", "abc", "2"] gives ["1.50"]. The result replaces the values
                    // set above.
                    List<Object> res = new ArrayList<>();
                    List<String> values = new ArrayList<>();
                    if (defaultModel.getSaveValue() !=null && defaultModel.getSaveValue().size() >0){
                        try {
                            for (Object obj : defaultModel.getSaveValue()) {
                                if (!TextUtils.isEmpty(obj.toString())){
                                    String plainString = new BigDecimal(obj.toString()).toPlainString();
                                    res.add(plainString);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (defaultModel.getShowValues() != null && defaultModel.getShowValues().size() >0){
                        try {
                            for (String obj : defaultModel.getShowValues()) {
                                if (!TextUtils.isEmpty(obj.toString())){
                                    String plainString = new BigDecimal(obj.toString()).toPlainString();
                                    values.add(plainString);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Called even when both lists end up empty, which clears the number row.
                    vm.setValues(res,values);
                }
                break;
            }
        }
    }


    /**
     * 创建分组视图。
     *
     * @param context
     * @param groupVm
     * @return
     */
    private View createGroupView(Context context, DynamicGroupVm groupVm) {
        final DynamicRowLayoutProvider layoutProvider =
                groupVm.getLayoutProvider();
        // The layout is inflated without a parent; the caller adds it to the form's LinearLayout.
        // initViews has to run on the inflated view before bindVm fills it.
        final View groupView = View.inflate(context, layoutProvider.getLayoutResId(), null);
        layoutProvider.initViews(groupView);
        // The view model is stored as the view's tag so code holding only the View can reach its
        // data.
        groupView.setTag(groupVm);
        layoutProvider.setContentVisible(groupVm.isVisible());
        layoutProvider.bindVm(groupVm);
        return groupView;
    }

    /**
     * 创建行视图。
     *
     * @param context
     * @param rowVm
     * @return
     */
    private View createRowView(Context context, final DynamicBaseRowVm rowVm) {
        //创建布局
        final DynamicRowLayoutProvider layoutProvider = rowVm.getLayoutProvider();
        final View rowView = View.inflate(context, layoutProvider.getLayoutResId(), null);

        // The input limit is handed over before initViews runs. Input providers and read-only
        // providers are both checked, because either one may apply it.
        if (layoutProvider instanceof DynamicRowInputBaseLayoutProvider) {
            // 传递输入限制给子类
            ((DynamicRowInputBaseLayoutProvider) layoutProvider).setInputLimit(rowVm.getInputLimit());
        }

        if (layoutProvider instanceof DynamicRowReadBaseLayoutProvider) {
            ((DynamicRowReadBaseLayoutProvider) layoutProvider).setInputLimit(rowVm.getInputLimit());
        }

        layoutProvider.initViews(rowView);
        //给视图添加VM数据
        rowView.setTag(rowVm);
        //设置结果监听器
        layoutProvider.setResultWatcher(new DynamicRowResultWatcher() {
            @Override
            public void onResultsUpdated(List<Object> saveValues, List<String> showValues) {
                rowVm.setValues(saveValues, showValues);
            }

            @Override
            public void onResultsChanged(List<Object> ids, List<String> values, List<Boolean> status) {
                rowVm.setValuesWithEnables(ids, values, status);
            }
        });
        //设置列表内容可视
        layoutProvider.setContentVisible(rowVm.isVisible());
        //设置列表是否可编辑
        layoutProvider.setEditable2(rowVm.isReadOnly());
        //设置布局提供者的位置信息
        layoutProvider.setPlaceInfo(rowVm.getPlaceInfo());
        //设置UI事件监听
        layoutProvider.setFormUiHandlerListener(uiHandlerListener);

        //行点击事件
        layoutProvider.setRowEventListener(new DynamicRowLayoutProvider.RowEventListener() {
            @Override
            public void onRowClick(DynamicRowPlaceInfo placeInfo) {
                // Clicks are ignored until groups exist, the click carries place info, and a
                // rowClickListener is set.
                if (groupVms == null || groupVms.size() <= 0) {
                    return;
                }
                if (placeInfo == null) {
                    return;
                }
                if (null == rowClickListener) {
                    return;
                }
                // Looks for the row whose place info is the very same object as the clicked one,
                // then stops after the first match.
                for (final DynamicGroupVm groupVm : groupVms) {
                    if (groupVm == null || groupVm.getRows() == null
                            || groupVm.getRows().size() <= 0) {
                        continue;
                    }
                    for (final DynamicBaseRowVm vm : groupVm.getRows()) {
                        DynamicRowPlaceInfo info = vm.getPlaceInfo();
                        if (info != placeInfo) {
                            continue;
                        }
                        // Values the picker returns are written into the matched row.
                        RowValueListener listener = new RowValueListener() {
                            @Override
                            public void onValuesChanged(List<Object> ids, List<String> values) {
                                vm.setValues(ids, values);
                            }
                        };
                        List<Object> ids = vm.getSaveValues();
                        List<String> values = vm.getShowValues();
                        String title = vm.getLabel();
                        final String dictType = vm.getDictType();
                        // Date rows open a date picker that can respect the "previous day" flag,
                        // single- and multi-select rows open dictionary pickers, and any other row
                        // type does nothing on click.
                        if (vm.isDateRow()) {//日期类型
                            boolean isPreviousDay = vm.isPreviousForDate();
                            rowClickListener.onSwitchRowClick(title, ids, values, isPreviousDay, listener);
                        } else if (vm.isSelectRow()) {//普通字典类型
                            // Dictionary pickers need dictParseManager for the options; without it
                            // the click is dropped.
                            if (null != dictParseManager) {
                                rowClickListener.onDictRowClick(title, ids, values,
                                        dictParseManager.getDictModel(dictType), listener);
                            }
                        } else if (vm.isMultiSelectRow()) {
                            if (null != dictParseManager) {
                                rowClickListener.onDictRowChanged(title, ids, values,
                                        dictParseManager.getDictModel(dictType), listener);
                            }
                        }
                        return;
                    }
                }

            }

            @Override
            public void onValuesChanged(List<String> phones) {
                if (null != rowClickListener) {
                    // Phone lists are forwarded to onGroupRowClick with an empty callback, so any
                    // values passed back are discarded.
                    rowClickListener.onGroupRowClick(phones, new RowValueListener() {
                        @Override
                        public void onValuesChanged(List<Object> ids, List<String> values) {
                        }
                    });
                }
            }
        });
        //根据VM数据绑定UI内容
        layoutProvider.bindVm(rowVm);
        return rowView;
    }

    /**
     * Holds the views from the most recent collectRowViews call.
     */
    private List<View> rowViews;

    /**
     * 收集用于输出的行视图列表。
     *
     * @param container
     * @return
     */
    protected List<View> collectRowViews(ViewGroup container) {
        // Each group header view is followed by its rows' views, in group order. Groups with no
        // rows add no header at all.
        rowViews = new ArrayList<>();
        if (groupVms == null || groupVms.size() <= 0) {
            return rowViews;
        }
        for (int i = 0; i < groupVms.size(); i++) {
            DynamicGroupVm groupVm = groupVms.get(i);
            if (groupVm == null || groupVm.getRows() == null
                    || groupVm.getRows().size() <= 0) {
                continue;
            }
            // The container is used only for its Context; the caller adds the views.
            View groupView = createGroupView(container.getContext(), groupVm);
            rowViews.add(groupView);
            List<DynamicBaseRowVm> rows = groupVm.getRows();
            for (int j = 0; j < rows.size(); j++) {
                rowViews.add(createRowView(container.getContext(), rows.get(j)));
            }
        }
        return rowViews;
    }

    @Override
    protected void prepareValues() {
        // Reports the form name to the UI listener, and only when both the listener and the name
        // are present.
        if (null == uiHandlerListener) {
            return;
        }
        if (TextUtils.isEmpty(formName)) {
            return;
        }
        uiHandlerListener.onUiAction(formName);
    }

    public String toJsonString() {
        // The JSON is produced by fastjson, not by Gson, so the Gson @SerializedName annotations
        // on the model play no part here.
        List<DynamicResultModel> models = getResultModels();
        return convertObjectToJson(models).toString();
    }

    @Override
    public List<DynamicResultModel> getResultModels() {
        // Produces one result per nested row across all groups, in order. Group rows themselves
        // are not included.
        List<DynamicResultModel> results = new ArrayList<>();
        if (groupVms == null || groupVms.size() <= 0) {
            return results;
        }
        for (int i = 0; i < groupVms.size(); i++) {
            DynamicGroupVm groupVm = groupVms.get(i);
            if (groupVm == null || groupVm.getRows() == null
                    || groupVm.getRows().size() <= 0) {
                continue;
            }

            List<DynamicBaseRowVm> rowVms = groupVm.getRows();
            for (int j = 0; j < rowVms.size(); j++) {
                DynamicBaseRowVm vm = rowVms.get(j);
                DynamicResultModel resultModel = new DynamicResultModel();
                resultModel.setRowKey(vm.getRowKey());
                resultModel.setRetained(vm.isRetained());
                // An empty number is judged by its show text and an empty date by its save list.
                // In both cases only the sentinel save value is set, and the show value stays
                // null.
                if (vm.isNumberRow() && TextUtils.isEmpty(vm.getShowValueText())) {
                    // 数字为空时提交 -999999999L
                    List<Object> valuse = new ArrayList<>();
                    valuse.add(-999999999L);
                    resultModel.setSaveValue(valuse);
                } else if (vm.isDateRow() && vm.getSaveValues().isEmpty()) {
                    // 日期为空时提交 -2209017943000L
                    List<Object> valuse = new ArrayList<>();
                    valuse.add(-2209017943000L);
                    resultModel.setSaveValue(valuse);
                } else {
                    resultModel.setSaveValue(vm.getSaveValues());
                    resultModel.setShowValue(vm.getShowValues());
                }
                // Enable flags are copied only when there is at least one.
                if (vm.getEnableValues() != null && vm.getEnableValues().size() > 0) {
                    resultModel.setEnableValue(vm.getEnableValues());
                }
                results.add(resultModel);
            }
        }
        return results;
    }

    @Override
    public boolean validate() {
        // A form with no groups always passes.
        if (groupVms == null || groupVms.size() <= 0) {
            return true;
        }

        for (int i = 0; i < groupVms.size(); i++) {
            final DynamicGroupVm groupVm = groupVms.get(i);
            if (groupVm == null || groupVm.getRows() == null
                    || groupVm.getRows().size() <= 0) {
                continue;
            }
            List<DynamicBaseRowVm> rowVms = groupVm.getRows();
            for (int j = 0; j < rowVms.size(); j++) {
                DynamicBaseRowVm rowVm = rowVms.get(j);
                // Hidden rows are never checked.
                if (!rowVm.isVisible()) {
                    continue;
                }
                List<DynamicRowValidator> validators = rowVm.getValidators();
                for (int k = 0; k < validators.size(); k++) {
                    DynamicRowValidator validator = validators.get(k);
                    // Validators check the displayed values, in order. The first failure notifies
                    // the validator, when the row has a provider, and ends the whole check, so
                    // only one invalid row is reported at a time.
                    if (!validator.validate(rowVm.getShowValues())) {
                        if (rowVm.getLayoutProvider() != null) {
                            validator.onValidateFailed(rowVm,
                                    rowVm.getLayoutProvider());
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private ViewGroup mContainer;

    /**
     * If overable is false and the container already has children, this throws before changing
     * anything. Otherwise all children are removed and replaced by a single vertical LinearLayout
     * holding the form. Returns this for chaining.
     */
    public DynamicBaseParseManager attachToContainer(ViewGroup container, boolean overable) {
        mContainer = container;
        if (container.getChildCount() > 0 && !overable) {
            throw new IllegalStateException("Form 不能注入，因为 container 已经包含了 Child View");
        }
        // 每次都移除当前的子 View，这样可以动态添加布局，需要注意 Row 的隔离
        container.removeAllViews();

        LinearLayout linearLayout = new LinearLayout(mContainer.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        List<View> rows = collectRowViews(linearLayout);
        for (int i = 0; i < rows.size(); i++) {
            View rowView = rows.get(i);
            linearLayout.addView(rowView);
        }

        linearLayout.requestFocus();
        container.addView(linearLayout);

        return this;
    }

    /**
     * 根据表单的当前区域的实例创建成VM。
     *
     * @param param 当前的表单内容
     * @return Section的VM
     */
    private DynamicBaseVm createGroupVm(FormFieldModel param) {
        // The group view model is flagged as a group, so prepareDictModels and applyRowModel treat
        // it as a section header, not a data row.
        DynamicGroupVm groupVm = new DynamicGroupVm();
        groupVm.setGroupRow(true);

        //根据开关布局的可视化来判断，返回那种分组的样式
        DynamicRowLayoutProvider layoutProvider = FormLayoutMap.newInstance(
                DynamicFormLayoutMap.getGroupLayoutProvider(param.isSectionVisibility()));
        groupVm.setOrder(param.getStartIndex());
        groupVm.setLayoutProvider(layoutProvider);
        groupVm.setVisible(param.isSectionVisibility());
        groupVm.setGroupTitle(param.getDisplayName());
        // The group's key comes from the template field name, the same source used for row keys.
        groupVm.setRowKey(param.getFieldName());

        return groupVm;
    }

    /**
     * 根据表单的当前哪一个块的实例创建成VM。
     *
     * @param param 当前的表单内容
     * @return rowVm的VM
     */
    private DynamicBaseVm createRowVm(FormFieldModel param) {
        DynamicRowVm vm = new DynamicRowVm();
        vm.setGroupRow(false);
        // The component type is set first; the layout choice and the input-limit and validator
        // branches below depend on it.
        vm.setComponentType(DynamicFormLayoutMap.parseComponentType(param.getType()));

        //区分表单不同类型/状态 使用的内容
        DynamicRowLayoutProvider layoutProvider = rowLayoutProvider != null ? FormLayoutMap.newInstance(rowLayoutProvider) :
                (pageStatus == 2 ?
                        FormLayoutMap.newInstance(DynamicFormLayoutMap.getReadOnlyLayoutProvider(vm.getComponentType())) :
                        FormLayoutMap.newInstance(DynamicFormLayoutMap.getRowLayoutProvider(vm.getComponentType())));
        vm.setLayoutProvider(layoutProvider);

        vm.setOrder(param.getStartIndex());
        vm.setRowKey(param.getFieldName());
        // Row visibility follows the field's enabled flag, and validate skips rows that are not
        // visible.
        vm.setVisible(param.isEnabled());
        vm.setReadOnly(param.isReadOnly());
        vm.setRetained(param.isRetained());
        vm.setLabel(param.getDisplayName());
        vm.setRequired(param.isRequired());
        // A default is kept only if it is a non-empty list or a non-empty string. Any other type,
        // such as a number, is dropped and processGroups then has nothing to apply.
        if (param.getDefaultValue() instanceof List) {
            List<String> defaultValue = (List) param.getDefaultValue();
            if (defaultValue != null && defaultValue.size() > 0) {
                vm.setDefaultValue(param.getDefaultValue());
            }
        } else if (param.getDefaultValue() instanceof String) {
            if (!TextUtils.isEmpty(param.getDefaultValue().toString())) {
                vm.setDefaultValue(param.getDefaultValue());
            }
        }

        vm.setDictType(param.getDictType());
        vm.setPreviousForDate(param.isPreviousForDate());
        if (param.getStartIndex() != null) {
            vm.setOrder(param.getStartIndex());
        }

        // Only number, text, text-area and phone rows get an InputLimit carrying the template's
        // maximum length.
        if (vm.isNumberRow() || vm.isTextAreaRow() || vm.isTextRow() || vm.isPhoneRow()) {
            InputLimit limit = new InputLimit();
            limit.setMaxLength(param.getMaxLength());
            if (vm.isNumberRow()) {
                String valueTypeString = param.getValueType();
                NumberValueType valueType = ValueTypeParseManager.toNumberValueType(valueTypeString);
                limit.setNumberValueType(valueType);
                // Decimal places are set only for decimal and percentage numbers; integers get no
                // decimal limit.
                if (valueType == NumberValueType.DECIMALS
                        || valueType == NumberValueType.PERCENTAGE) {
                    InputLimit.DecimalInputLimit decimalInputLimit =
                            new InputLimit.DecimalInputLimit();
                    decimalInputLimit.setDecimalPlaces(param.getDecimalPoint());
                    limit.setDecimalInputLimit(decimalInputLimit);
                }
            }

            if (vm.isPhoneRow()) {
                String valueTypeString = param.getValueType();
                PhoneValueType phoneValueType = ValueTypeParseManager.toPhoneValueType(valueTypeString);
                limit.setPhoneValueType(phoneValueType);
            }
            vm.setInputLimit(limit);
        }

        // 电话类型，只传递电话类型
        if (vm.isPhoneRow()) {
            vm.setValidators(DynamicValidatorManager.createPhoneValidators(param.isRequired(),
                    vm.getInputLimit().getPhoneValueType()));
        } else {
            vm.setValidators(DynamicValidatorManager.createValidators(param.isRequired(),
                    param.getRules()));
        }
        return vm;
    }

    /**
     * 单选或者多选控件提取开关。
     *
     * @param param 当前表单数据
     */
    private void registerDictModel(FormFieldModel param) {
        // Only dictionary select fields are registered, carrying their dictionary type and
        // retained and enabled flags.
        if (param.isDictSelectRow()) {
            DictModel model = new DictModel();
            model.setDictType(param.getDictType());
            model.setRetained(param.isRetained());
            model.setEnabled(param.isEnabled());
            dictModels.add(model);
        }
    }


    /**
     * Uses fastjson's JSONObject.toJSON, so a list of models becomes a JSON array.
     */
    protected static Object convertObjectToJson(final Object model) {
        return JSONObject.toJSON(model);
    }

}
