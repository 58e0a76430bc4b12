/*
 * Shows a form row's phone values as read-only text, laid out by the PhoneValueType from
 * setInputLimit. initViews builds the single row for TELPHONE or MOBILE_TELPHONE. bindVm builds
 * MOBILE rows, one for each text value or one when there are none, and grows the per-row arrays as
 * needed. The singleBound, multiBound and mobileTelBound flags stop later bindVm calls from
 * filling the rows again. Tapping any row passes the last list of texts read from the view-model
 * to the row event listener, and the tap is also recorded by the click tracking helper.
 */
package com.baidu.newbridge.dynamicform.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.dynamicform.formjson.PhoneValueType;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicRowPlaceInfo;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表单联系方式行
 */
public class DynamicPhoneOnlyReadLayoutProvider extends DynamicInputLayoutProvider implements Serializable {
    /**
     * Sets the initial lengths of the arrays below, so it must stay declared above them.
     */
    private int itemCount = 3;

    private LinearLayout mContainer,rowLayout;
    private TextView mTitleTextView, singleValueView, errorView;
    /**
     * The three bound flags are set after the first successful fill of their layout type, so later
     * bindVm calls skip that fill.
     */
    private boolean visible = true, ready,singleBound,multiBound,mobileTelBound;
    private View dividerView;
    private TextView[] titleViews = new TextView[itemCount];
    private TextView[] valueViews = new TextView[itemCount];

    // 多个手机号
    private LinearLayout[] rowLayouts = new LinearLayout[itemCount];
    private View[] dividerViews = new View[itemCount];
    private TextView[] errorViews = new TextView[itemCount];
    /**
     * The most recent getTexts() list from a fill method. Row click listeners send this to the row
     * event listener.
     */
    private List<String> values;
    /**
     * Holds a fresh empty list per mobile row, set in fillMultiRow. It grows together with the
     * view arrays.
     */
    private ArrayList[] listValues = new ArrayList[itemCount];
    private PhoneValueType valueType;
    private View view;
    private DynamicRowResultWatcher resultWatcher;
    private DynamicRowLayoutProvider.RowEventListener rowListener;
    private Context mContext;
    private DynamicRowPlaceInfo placeInfo;
    private List<Object> objectList = new ArrayList<>();
    private int pendingIndex = -1;
    private static String errorColor = "#ff5b5b";
    private static String dividerColor = "#dbdbdb";
    private static String emptyErrorText = "表单项不能为空";
    private static String formatErrorText = "格式错误";

    @Override
    public void setInputLimit(InputLimit limit) {
        valueType = limit.getPhoneValueType();
    }

    @Override
    public void setRowEventListener(DynamicRowLayoutProvider.RowEventListener rowEventListener) {
        this.rowListener = rowEventListener;
    }

    @Override
    public void setFormUiHandlerListener(DynamicBaseParseManager.FormUiHandlerListener formUiHandlerListener) {

    }

    @Override
    public void setPlaceInfo(DynamicRowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.form_item_phone_input_layout;
    }

    @Override
    public void initViews(View rootView) {
        view = rootView;
        mContext = rootView.getContext();
        mContainer = rootView.findViewById(R.id.forminput_phone_layout_container);
        if (valueType == null) {
            return;
        }
        // Only the single-row types are built here. MOBILE rows are built in bindVm because their
        // number depends on the view-model's texts.
        if (valueType == PhoneValueType.TELPHONE) {
            // 单个电话号
            LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.form_item_phone_row_layout, mContainer, false);
            initSingleRow(rowLayout);
        }
        if (valueType == PhoneValueType.MOBILE_TELPHONE) {
            // 联系人电话、联系人手机号
            LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.form_item_phone_row_layout, mContainer, false);
            initSingleRow(rowLayout);
        }
        ready = true;
    }

    @Override
    public void bindVm(DynamicBaseVm dynamicBaseVm) {
        if (dynamicBaseVm instanceof DynamicBaseRowVm) {
            DynamicBaseRowVm vm = (DynamicBaseRowVm) dynamicBaseVm;
            // A null text list returns before any row is built or filled, and no bound flag is
            // set.
            List<String> valueResults = vm.getTexts();
            if (valueResults == null) {
                return;
            }
            // The rowLayout inflated first is used only when the list is empty. Otherwise each
            // value gets its own newly inflated row.
            if (valueType == PhoneValueType.MOBILE) {
                // 多个手机号
                LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.form_item_phone_row_layout, mContainer, false);
                if (valueResults.size() <= 0) {
                    initMultiRow(rowLayout, 0); // 初始化第一项
                } else {
                    for (int i = 0; i < valueResults.size(); i++) {
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext)
                                .inflate(R.layout.form_item_phone_row_layout, mContainer, false);
                        initMultiRow(layout, i); // 初始化每一项
                    }
                }
            }
            // multiBound becomes true only after a non-empty fill. With an empty list, row 0 is
            // filled with a dash and can be filled again on the next call.
            if (!multiBound) {
                if (valueType == PhoneValueType.MOBILE) {
                    // 多个手机号
                    if (valueResults.size() <= 0) {
                        fillMultiRow(vm, 0);
                    } else {
                        for (int i = 0; i < valueResults.size(); i++) {
                            fillMultiRow(vm, i);
                        }
                        multiBound = true;
                    }

                }
            }
            if (!singleBound) {
                if (valueType == PhoneValueType.TELPHONE) {
                    // 单个电话号
                    fillSingleRow(vm);
                }
                // Set even when the type is not TELPHONE, so this branch runs at most once for any
                // provider.
                singleBound = true;
            }
            if (!mobileTelBound) {
                if (valueType == PhoneValueType.MOBILE_TELPHONE) {
                    // 联系人电话、联系人手机号
                    fillMobileTelRow(vm);
                }
                mobileTelBound = true;
            }
        }

    }

    @Override
    public void setEditable2(boolean editable) {

    }

    @Override
    public void setExtraValue(Object extraValue, String message) {

    }

    private void initSingleRow(LinearLayout rowLayout) {
        this.rowLayout = rowLayout.findViewById(R.id.form_item_input_row);
        mTitleTextView = rowLayout.findViewById(R.id.form_item_title_textview);
        singleValueView = rowLayout.findViewById(R.id.form_item_edit);
        dividerView = rowLayout.findViewById(R.id.form_item_divider);
        errorView = rowLayout.findViewById(R.id.form_item_error_text);
        errorView.setVisibility(View.GONE);
        singleValueView.setTextColor(ResourcesManager.getColor(R.color.comm_color_13));
        if (visible) {
            this.rowLayout.setVisibility(View.VISIBLE);
        } else {
            this.rowLayout.setVisibility(View.GONE);
        }
        // Clicking the whole row hands the current values to the listener. A null listener only
        // skips that callback, and the click is still tracked.
        this.rowLayout.setOnClickListener(view -> {
            if (rowListener != null) {
                rowListener.onValuesChanged(values);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mContainer.addView(this.rowLayout);
    }

    private void fillSingleRow(DynamicBaseRowVm vm) {
        mTitleTextView.setText(vm.getLabel().trim());
        values = vm.getTexts();
        singleValueView.setHint(vm.getHint());
        String valueResults = vm.getTextJoined();
        // Any one of three cases shows a grey "-": null text, the literal "null", or text equal to
        // what is already shown. Only new, real text is written in the normal colour.
        if (valueResults != null && !TextUtils.equals(valueResults, "null")
                && !valueResults.equals(singleValueView.getText().toString())) {
            singleValueView.setText(valueResults);
            singleValueView.setTextColor(ResourcesManager.getColor(R.color.comm_color_13));
        }else{
            singleValueView.setText("-");
            singleValueView.setTextColor(ResourcesManager.getColor(R.color.comm_color_09));
        }
    }
    private void fillMobileTelRow(DynamicBaseRowVm vm) {
        // Same display rule as fillSingleRow, used for the combined contact phone / mobile type.
        mTitleTextView.setText(vm.getLabel().trim());
        values = vm.getTexts();
        singleValueView.setHint(vm.getHint());
        String valueResults = vm.getTextJoined();
        if (valueResults != null && !TextUtils.equals(valueResults, "null")
                && !valueResults.equals(singleValueView.getText().toString())) {
            singleValueView.setText(valueResults);
            singleValueView.setTextColor(ResourcesManager.getColor(R.color.comm_color_13));
        }else{
            singleValueView.setText("-");
            singleValueView.setTextColor(ResourcesManager.getColor(R.color.comm_color_09));
        }
    }

    private void initMultiRow(LinearLayout rowLayout, int i) {
        // Grows the arrays before writing at index i. For example, the fourth of four values (i=3)
        // needs size 4, one more than the starting three.
        ensureRowCapacity(i + 1);
        rowLayouts[i] = rowLayout.findViewById(R.id.form_item_input_row);
        titleViews[i] = rowLayout.findViewById(R.id.form_item_title_textview);
        valueViews[i] = rowLayout.findViewById(R.id.form_item_edit);
        dividerViews[i] = rowLayout.findViewById(R.id.form_item_divider);
        errorViews[i] = rowLayout.findViewById(R.id.form_item_error_text);
        errorViews[i].setVisibility(View.GONE);
        valueViews[i].setTextColor(ResourcesManager.getColor(R.color.comm_color_13));
        rowLayouts[i].setOnClickListener(view -> {
            if (rowListener != null) {
                rowListener.onValuesChanged(values);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mContainer.addView(rowLayouts[i]);
    }

    /**
     * Arrays.copyOf keeps the existing entries and pads the new slots with null. A size that
     * already fits leaves everything as it is, and itemCount follows the new length.
     */
    private void ensureRowCapacity(int size) {
        if (size <= rowLayouts.length) {
            return;
        }
        titleViews = Arrays.copyOf(titleViews, size);
        valueViews = Arrays.copyOf(valueViews, size);
        rowLayouts = Arrays.copyOf(rowLayouts, size);
        dividerViews = Arrays.copyOf(dividerViews, size);
        errorViews = Arrays.copyOf(errorViews, size);
        listValues = Arrays.copyOf(listValues, size);
        itemCount = size;
    }

    private void fillMultiRow(DynamicBaseRowVm vm, int i) {
        // A row whose views were never built is skipped, so filling a missing index does nothing.
        if (vm != null && titleViews[i] != null) {
            titleViews[i].setText(vm.getLabel().trim() + (i + 1));
            if (vm.getHint() != null && !TextUtils.isEmpty(vm.getHint())) {
                valueViews[i].setHint(vm.getHint());
            }
            listValues[i] = new ArrayList<String>();
            values = vm.getTexts();
            // With no value at this index, the dash and grey colour always go to the first row
            // rather than to row i.
            if (values != null && values.size() > i) {
                String value = values.get(i);
                if (!TextUtils.equals(value, valueViews[i].getText().toString())) {
                    valueViews[i].setText(value);
                }
            } else {
                valueViews[0].setText("-");
                valueViews[0].setTextColor(ResourcesManager.getColor(R.color.comm_color_09));
            }
        }
    }

    @Override
    public void setResultWatcher(DynamicRowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void setContentVisible(boolean visible) {
        if (visible && mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        if (!visible && mContainer != null) {
            mContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showHint(String hint) {

    }

    @Override
    public boolean isInitialized() {
        return ready;
    }
}
